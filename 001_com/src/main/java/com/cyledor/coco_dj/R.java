package com.cyledor.coco_dj;

public final class R
{
	public static final class drawable
	{
		public static final int cc_b_closenormal = 2130837517;
		public static final int cc_b_closenress = 2130837518;
		public static final int cc_biankuan_dark = 2130837519;
		public static final int cc_btn_green_yellow = 2130837520;
		public static final int cc_btn_green_yellow_cs = 2130837521;
		public static final int cc_btn_green_yellow_guanbi = 2130837522;
		public static final int cc_button_ax = 2130837523;
		public static final int cc_buuton = 2130837524;
		public static final int cc_chongsi_ax = 2130837525;
		public static final int cc_chongsi_ct = 2130837526;
		public static final int cc_f_back_l = 2130837527;
		public static final int cc_f_back_m = 2130837528;
		public static final int cc_f_back_r = 2130837529;
		public static final int cc_f_backimage_l = 2130837530;
		public static final int cc_f_backimage_m = 2130837531;
		public static final int cc_f_backimage_r = 2130837532;
		public static final int cc_f_input_l = 2130837533;
		public static final int cc_f_input_m = 2130837534;
		public static final int cc_f_input_r = 2130837535;
		public static final int cc_f_title_l = 2130837536;
		public static final int cc_f_title_m = 2130837537;
		public static final int cc_f_title_r = 2130837538;
		public static final int cc_ic_action_search = 2130837539;
		public static final int cc_loding = 2130837540;
		public static final int cc_login_dialog = 2130837541;
		public static final int cc_logsuccess = 2130837542;
		public static final int cc_progress_small_cg = 2130837543;
		public static final int cc_progress_small_tz = 2130837544;
	}

	public static final class dimen
	{
        public static final int activity_layout_width= 2131230894;
        public static final int activity_layout_height = 2131230893;
        public static final int activity_layout_hight_1 = 2131230902;
        public static final int activity_layout_width_1= 2131230901;
        public static final int activity_layout_width_tijiao= 2131230897;
        public static final int activity_layout_height_tijiao = 2131230896;
        public static final int activity_layout_height_titile= 2131230895;
        public static final int activity_Img_width_tijiao= 2131230899;
        public static final int activity_Img_height_tijiao = 2131230900;
        public static final int activity_tv_size_tijiao = 2131230898;
        
        public static final int activity_item_layout_width_1 = 2131230905;
        public static final int activity_item_layout_width_2 = 2131230906;
        public static final int activity_item_layout_hight = 2131230904;
        public static final int activity_item_layout_right_2 = 2131230907;
        public static final int activity_item_layout_width_03= 2131230912;
        public static final int activity_item_layout_width_03_01= 2131230922;
        public static final int activity_item_layout_width= 2131230903;
        public static final int activity_item_layout_hight_left = 2131230914;
        public static final int activity_item_layout_hight_top = 2131230915;
        public static final int activity_item_layout_ph_size = 2131230916;
        public static final int activity_item_layout_width_04= 2131230917;
        public static final int activity_item_layout_hight_04 = 2131230918;
        public static final int activity_item_layout_width_05= 2131230919;
        public static final int activity_item_layout_hight_05 = 2131230920;
        public static final int activity_item_layout_hight_05_top = 2131230921;
        public static final int activity_item_scrollView1_right = 2131230909;
        public static final int activity_item_scrollView1_top = 2131230910;
        public static final int activity_item_scrollView1_width = 2131230908;
        public static final int activity_item_show_tv = 2131230911;

        public static final int loding_item_layout_width= 2131230923;
        public static final int loding_item_layout_hight = 2131230924;
        public static final int loding_item_layout_width_ll= 2131230925;
        public static final int loding_item_layout_hight_ll = 2131230926;

        public static final int loding_ll_layout_width= 2131230927;
        public static final int loding_ll_layout_hight = 2131230928;
        public static final int loding_ll_layout_left = 2131230929;
        public static final int loding_ll_layout_right = 2131230930;
        public static final int loding_ll_layout_top = 2131230931;
        public static final int loding_ll_layout_left_item = 2131230933;
        public static final int loding_ll_layout_top_item = 2131230932;
        public static final int loding_ll_top = 2131230934;
        public static final int loding_ll_tev = 2131230935;
        public static final int loding_ll_widt = 2131230936;
        
        public static final int cc_lly_layout_width = 2131230940;
        public static final int cc_lly_layout_height = 2131230943;
        public static final int cc_lly_layout_width_left = 2131230941;
        public static final int cc_lly_layout_width_right = 2131230942;
        public static final int cc_lly_layout_width_title = 2131230945;
        public static final int cc_lly_layout_height_titile = 2131230944;
        public static final int cc_lly_right_height_title = 2131230947;
        public static final int cc_lly_right_width_title = 2131230946;

        public static final int lly_layout_height = 2131230888;
        public static final int lly_layout_height_titile = 2131230889;
        public static final int lly_layout_width = 2131230885;
        public static final int lly_layout_width_left = 2131230886;
        public static final int lly_layout_width_right = 2131230887;
        public static final int lly_layout_width_title = 2131230890;
        public static final int lly_right_height_title = 2131230892;
        public static final int lly_right_width_title = 2131230891;

        public static final int cc_activity_layout_width = 2131230949;
        public static final int cc_activity_layout_height = 2131230948;
        public static final int cc_activity_layout_height_titile= 2131230950;
        public static final int cc_activity_layout_width_tijiao= 2131230952;
        public static final int cc_activity_layout_height_tijiao= 2131230951;
        public static final int cc_padding_small=2131230937;
        public static final int cc_padding_medium=2131230938;
        public static final int cc_padding_large=2131230939;

        public static final int padding_small=2131230882;
        public static final int padding_medium=2131230883;
        public static final int padding_large=2131230884;

    }
	public static final class layout{
		public static final int cc_activity = 2130903043; 
		public static final int cc_activity_itme3 = 2130903044; 
		public static final int cc_initactivity = 2130903045; 
		public static final int cc_loding = 2130903046; 
}
	public static final class id{
        public static final int linearLayout1 = 2131492874;
        public static final int title_img = 2131492873;
        public static final int title_tv = 2131492872;
        public static final int scrollView1=2131492877;
        public static final int show_tv=2131492878;
        public static final int nihao =2131492879;
        public static final int ph_tv=2131492880;
        public static final int ph_edt = 2131492881;
        public static final int textView1 = 2131492882;
        public static final int submit = 2131492883;
        public static final int left1= 2131492884;
        public static final int right1=2131492885;
        public static final int loding_back_left=2131492886;
        public static final int loding_back_right=2131492887;
        public static final int progressBar1 = 2131492888;
        public static final int progressBar2 = 2131492889;
        public static final int progressBar3 = 2131492890;
        public static final int coco_tv=2131492892;
        public static final int coco_tv1=2131492891;
        public static final int yicang =2131492893;
        public static final int coco_but1 = 2131492894;
        public static final int coco_but2 = 2131492895;
        public static final int f_backimage_l=2131492875;
        public static final int f_backimage_r=2131492876;
       
	}
	public static final class string{
		 public static final int title_activity_main = 2131165545;
        
	}
	public static final class style{
        public static final int cc_custom_dialog = 2131296284;
        
	}
}
