package com.welviza.ccplaysdkv2;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
	public static final class anim {
		public static final int animation=0x7f040000;
	}
	public static final class color {
		public static final int ccp_color_black=0x7f0a002d;
        public static final int ccp_dowmApp_line=0x7f0a0027;
        /** 下载游戏的title颜色
         */
        public static final int ccp_dowmApp_title=0x7f0a0026;
        /** 下载游戏的字体色
         */
        public static final int ccp_dowm_app=0x7f0a0024;
        /** 下载游戏得积分颜色
         */
        public static final int ccp_dowm_jifen=0x7f0a0025;
        public static final int ccp_giftbag_desc_normal=0x7f0a0029;
        /** 礼包描述
             */
        	public static final int ccp_giftbag_desc_recommand=0x7f0a0028;
        	/** 可领取头标
             */
        	public static final int ccp_giftbag_enable_get=0x7f0a002a;
        	/** 不可领取头标
             */
        	public static final int ccp_giftbag_enable_get_false=0x7f0a002b;
        	/** 推荐
             */
            public static final int ccp_giftbag_receive=0x7f0a002f;
            /** 即将开始
             */
            public static final int ccp_giftbag_will_start=0x7f0a002c;
            /** 透明
             */
            public static final int ccp_transparent=0x7f0a002e;
            /** jf礼包标题
             */
            public static final int ccp_jf_giftbag=0x7f0a0030;
            
        public static final int ccp_integal_lb_huitext=0x7f0a0022;
        public static final int ccp_integal_lb_jintext=0x7f0a0023;
        public static final int ccp_integal_lb_yellowtext=0x7f0a0021;
        public static final int ccp_notic_bluetext=0x7f0a001e;
        public static final int ccp_notic_context=0x7f0a001a;
        public static final int ccp_notic_deftext=0x7f0a001f;
        public static final int ccp_notic_line=0x7f0a001d;
        public static final int ccp_notic_title=0x7f0a0019;
        public static final int ccp_notic_yellowtext=0x7f0a0020;
        public static final int ccp_sevice_context=0x7f0a001c;
        public static final int ccp_sevice_title=0x7f0a001b;
        public static final int ccp_title_text=0x7f0a0018;
        public static final int ccp_title_text_sel=0x7f0a0017;
        public static final int software_textColor_selected=0x7f0a0015;
        public static final int software_textColor_unselected=0x7f0a0016;
    }
    public static final class dimen {
	public static final int gift_icon_height_50=0x7f08005b;
	public static final int gift_item_bg_height_56=0x7f08005a;
	public static final int item_height_12=0x7f08005c;
	public static final int item_height_12_5=0x7f08005d;
	public static final int item_height_15=0x7f08005e;
	public static final int item_height_20=0x7f08005f;
	public static final int item_height_223=0x7f080068;
	public static final int item_height_237_5=0x7f080069;
	public static final int item_height_250=0x7f08006a;
	public static final int item_height_30=0x7f080060;
	public static final int item_height_34=0x7f080061;
	public static final int item_height_37_5=0x7f080062;
	public static final int item_height_50=0x7f080063;
	public static final int item_height_51_5=0x7f080064;
	public static final int item_height_54_5=0x7f080065;
	public static final int item_height_70=0x7f080066;
	public static final int item_height_80=0x7f080067;
	public static final int item_len_124=0x7f080096;
	public static final int item_len_128=0x7f080095;
	public static final int item_len_15=0x7f080097;
	public static final int item_len_18=0x7f080098;
	public static final int item_len_1_5=0x7f08009d;
	public static final int item_len_203=0x7f08009a;
	public static final int item_len_21=0x7f080099;
	public static final int item_len_28=0x7f08009f;
	public static final int item_len_4_5=0x7f08009e;
	public static final int item_len_54=0x7f0800a0;
	public static final int item_len_55=0x7f080093;
	public static final int item_len_58=0x7f080094;
	public static final int item_len_69=0x7f0800a1;
	public static final int item_len_7_5=0x7f08009b;
	public static final int item_len_8_5=0x7f08009c;
	public static final int item_width_116_5=0x7f080071;
	public static final int item_width_120=0x7f080072;
	public static final int item_width_240=0x7f080073;
	public static final int item_width_30=0x7f08006c;
	public static final int item_width_6=0x7f08006b;
	public static final int item_width_60=0x7f08006d;
	public static final int item_width_65=0x7f08006e;
	public static final int item_width_74_5=0x7f08006f;
	public static final int item_width_80=0x7f080070;
	public static final int layout_height_60=0x7f080059;
	public static final int layout_margin_0_5=0x7f08002d;
	public static final int layout_margin_1=0x7f08002e;
	public static final int layout_margin_1_5=0x7f08002f;
	public static final int layout_margin_2=0x7f080030;
	public static final int layout_margin_3=0x7f080031;
	public static final int layout_margin_3_5=0x7f080032;
	public static final int layout_margin_4=0x7f080033;
	public static final int layout_margin_4_5=0x7f080034;
	public static final int layout_margin_5=0x7f080035;
	public static final int layout_margin_5_=0x7f08002c;
	public static final int layout_margin_5_5=0x7f080036;
	public static final int layout_margin_6_5=0x7f080037;
	public static final int layout_margin_7=0x7f080038;
	public static final int layout_margin_7_5=0x7f080039;
	public static final int layout_margin_8=0x7f08003a;
	public static final int layout_margin_9=0x7f08003b;
	public static final int layout_margin_10=0x7f08003d;
	public static final int layout_margin_100=0x7f08007f;
	public static final int layout_margin_11=0x7f08003c;
	public static final int layout_margin_110=0x7f080080;
	public static final int layout_margin_113=0x7f080081;
	public static final int layout_margin_117_5=0x7f080082;
	public static final int layout_margin_118=0x7f080083;
	public static final int layout_margin_12=0x7f08003e;
	public static final int layout_margin_12_5=0x7f08003f;
	public static final int layout_margin_13_5=0x7f080040;
	public static final int layout_margin_145=0x7f080084;
	public static final int layout_margin_15=0x7f080041;
	public static final int layout_margin_17=0x7f080042;
	public static final int layout_margin_18=0x7f080043;
	public static final int layout_margin_20=0x7f080044;
	public static final int layout_margin_202=0x7f080085;
	public static final int layout_margin_22=0x7f080045;
	public static final int layout_margin_227=0x7f080086;
	public static final int layout_margin_25=0x7f080046;
	public static final int layout_margin_26=0x7f080074;
	public static final int layout_margin_265=0x7f080087;
	public static final int layout_margin_27=0x7f080075;
	public static final int layout_margin_29=0x7f080047;
	public static final int layout_margin_295=0x7f080088;
	public static final int layout_margin_30=0x7f080076;
	public static final int layout_margin_300=0x7f080089;
	public static final int layout_margin_32=0x7f080049;
	public static final int layout_margin_32_5=0x7f080048;
	public static final int layout_margin_33=0x7f08004a;
	public static final int layout_margin_34=0x7f08004b;
	public static final int layout_margin_360=0x7f080058;
	public static final int layout_margin_37=0x7f08004c;
	public static final int layout_margin_38=0x7f08004d;
	public static final int layout_margin_40=0x7f08004e;
	public static final int layout_margin_44=0x7f08004f;
	public static final int layout_margin_45=0x7f080050;
	public static final int layout_margin_50=0x7f080051;
	public static final int layout_margin_53=0x7f080077;
	public static final int layout_margin_54=0x7f080078;
	public static final int layout_margin_55=0x7f080079;
	public static final int layout_margin_58_5=0x7f08007a;
	public static final int layout_margin_60=0x7f080052;
	public static final int layout_margin_62=0x7f080053;
	public static final int layout_margin_63=0x7f080054;
	public static final int layout_margin_65=0x7f08007b;
	public static final int layout_margin_70=0x7f080055;
	public static final int layout_margin_79_5=0x7f08007c;
	public static final int layout_margin_85=0x7f080056;
	public static final int layout_margin_90=0x7f08007d;
	public static final int layout_margin_95=0x7f08007e;
	public static final int layout_margin_97_5=0x7f080057;
	public static final int text_font_10=0x7f08008c;
	public static final int text_font_11=0x7f08008d;
	public static final int text_font_12=0x7f08008e;
	public static final int text_font_13=0x7f08008f;
	public static final int text_font_14=0x7f080090;
	public static final int text_font_15=0x7f080091;
	public static final int text_font_19=0x7f080092;
	public static final int text_font_8=0x7f08008a;
	public static final int text_font_9=0x7f08008b;
    }
    public static final class drawable {
    	public static final int ccp_1bei		=0x7f020029;
		public static final int ccp_2bei=0x7f02002a;
		public static final int ccp_3bei=0x7f02002b;
    	public static final int app_download_bg=0x7f020000;
    	public static final int ccp_giftbag_ended_false=0x7f020034;
		public static final int ccp_giftbag_item_cover=0x7f020035;
		public static final int ccp_giftbag_item_normal=0x7f020036;
		public static final int ccp_giftbag_item_soon=0x7f020038;
		public static final int ccp_giftbag_recomd_false=0x7f020039;
		public static final int ccp_giftbag_will_start=0x7f02003a;
    	public static final int ccp_bear_new=0x7f02002c;
    	public static final int ccp_bear_newed=0x7f02002d;
    	public static final int ccp_bear_red=0x7f02002e;
    	public static final int ccp_bear_reded=0x7f02002f;
    	/** 背景
         */
        public static final int ccp_bg=0x7f020030;
        public static final int ccp_bg_giftbag_marker_today=0x7f020031;
        public static final int ccp_bg_giftbag_recommand_get=0x7f020032;
        
        public static final int ccp_giftbag_item_recommand=0x7f020037;
        public static final int ccp_hot=0x7f02003b;
        
        public static final int ccp_icon_no_network=0x7f02003c;
        public static final int ccp_icon_recommand=0x7f02003d;
        public static final int ccp_integal=0x7f02003e;
        public static final int ccp_integal_ed=0x7f02003f;
        public static final int ccp_jf_account			=0x7f020040;
        public static final int ccp_jf_get				=0x7f020041;
		public static final int ccp_jf_get_recommand	=0x7f020042;
		public static final int ccp_jf_get_soon			=0x7f020043;
        /** 默认背景图片
         */
        public static final int ccp_libao_bg=0x7f020044;
        public static final int ccp_new=0x7f020045;
        public static final int ccp_new_title=0x7f020046;
        public static final int ccp_smallreed=0x7f020047;
        /**
         * toast 背景图
         */
        public static final int ccp_toast_image=0x7f020048;
    
        public static final int ic_launcher=0x7f02008d;
    public static final int kt_all_bj=0x7f0200c6;
    public static final int kt_app_icon_default=0x7f0200c7;
    public static final int kt_bg_giftbag_recomd=0x7f0200c8;
    public static final int kt_bg_giftbag_recommand_get=0x7f0200c9;
    public static final int kt_button_closed=0x7f0200ca;
    public static final int kt_button_open=0x7f0200cb;
	public static final int kt_faq_telephone_icon = 0x7f0200cc;
    
    public static final int kt_gift_background=0x7f0200cd;
    public static final int kt_gift_bg_image=0x7f0200ce;
    public static final int kt_gift_button_get=0x7f0200cf;
    public static final int kt_gift_button_receive=0x7f0200d0;
    public static final int kt_gift_icon_small=0x7f0200d1;
    public static final int kt_h5_back=0x7f0200d2;
    public static final int kt_ic_giftbag_get_recommand=0x7f0200d3;
    public static final int kt_notic_blank=0x7f0200d4;
    public static final int kt_notice_bj_default=0x7f0200d5;
    public static final int kt_notice_default=0x7f0200d6;
    public static final int kt_slider_selected=0x7f0200d7;
    public static final int kt_telephone_button=0x7f0200d8;
    public static final int kt_telephone_icon=0x7f0200d9;
    public static final int kt_title_announcement=0x7f0200da;
    public static final int kt_title_announcement_pressed=0x7f0200db;
    public static final int kt_title_bg_gradient=0x7f0200dc;
    public static final int kt_title_gift=0x7f0200dd;
    public static final int kt_title_gift_pressed=0x7f0200de;
    public static final int kt_title_problem=0x7f0200df;
    public static final int kt_title_problem_pressed=0x7f0200e0;
    public static final int kt_title_strategy=0x7f0200e1;
    public static final int kt_title_strategy_pressed=0x7f0200e2;
    public static final int jalvatia_rec_icon_default=0x7f02018e;
   
    public static final int regist_u=0x7f020190;
}

    public static final class layout {
    public static final int ccp_giftbag_item=0x7f030007;
    public static final int ccp_layout_app_cross_promotion=0x7f030008;
    public static final int ccp_layout_giftbag_recommand=0x7f03000b;
    public static final int ccp_layout_giftbag_desc=0x7f030009;
    public static final int ccp_layout_giftbag_normal=0x7f03000a;
    public static final int ccp_layout_network_request=0x7f03000c;
    public static final int ccp_layout_network_state=0x7f03000d;
    public static final int ccp_layout_portait_listview=0x7f03000e;
    public static final int ccp_layout_promotion_item=0x7f03000f;
    public static final int ccp_layout_promotion_item_land=0x7f030010;
    public static final int ccpactivity=0x7f030011;
    public static final int ccpappfragment=0x7f030012;
	public static final int ccpcustomerservicefragment=0x7f030013;
    public static final int ccpfullscreen_loading_indicator=0x7f030014;
    public static final int ccpgiftbag_item_normal=0x7f030015;
    public static final int ccpgiftbagfragment=0x7f030016;
    public static final int ccpintegral_lb_gridview=0x7f030017;
    public static final int ccpintegral_li_gridviewitem=0x7f030018;
    public static final int ccpintegralappitem=0x7f030019;
    public static final int ccpintegralfragment=0x7f03001a;
    public static final int ccpintegralnoticitem=0x7f03001b;
    public static final int ccpnoticbuttonview=0x7f03001c;
    public static final int ccpnoticefragment=0x7f03001d;
    public static final int ccpnoticlistitem=0x7f03001e;
    public static final int ccpnoticnocontext=0x7f03001f;
    public static final int ccpnoticwebview=0x7f030020;
    public static final int ccpservicetypography=0x7f030021;
    public static final int ccpstrategyfragment=0x7f030022;
    public static final int ccptoast=0x7f030023;
    public static final int ccptoast_one=0x7f030024;
    public static final int crosspromotion_item_banner_f=0x7f030025;
    public static final int crosspromotion_item_banner_n=0x7f030026;
    public static final int crosspromotion_item_normal=0x7f030027;
}
  

    public static final class string {
    	public static final int MARKET_NAME=0x7f060168;
    	public static final int META_DATA_KEY=0x7f060167;
    	public static final int app_name=0x7f060122;
        public static final int ccp_announcement=0x7f060123;
        public static final int ccp_ann_end=0x7f06015a;
        /**消息加载失败，请稍后重试*/
        public static final int ccp_ann_fial=0x7f060152;
        public static final int  ccp_app_fial=0x7f060153;//app请求调用网络用的

        public static final int ccp_customerservice=0x7f060126;
        public static final int ccp_integral=0x7f060127;
        /**加载更多
         */
        public static final int ccp_loadmore=0x7f060128;
        public static final int ccp_minejf=0x7f060129;
        public static final int ccp_minejf_clickreceive=0x7f060130;
        public static final int ccp_minejf_endtime=0x7f060135;
        public static final int ccp_minejf_getintegal=0x7f060136;
        public static final int ccp_minejf_hd=0x7f06012b;
        public static final int ccp_minejf_integaled=0x7f060139;
        public static final int ccp_minejf_integaled_prompt=0x7f060165;
        public static final int ccp_minejf_lb=0x7f06012a;
        public static final int ccp_minejf_loadapp=0x7f06012c;
        public static final int ccp_minejf_loadgetintegal=0x7f060137;
        public static final int ccp_minejf_loadintegal=0x7f060138;
        public static final int ccp_minejf_receive=0x7f06012d;
        public static final int cpp_minejf_downloadintegral=0x7f06013a;
        public static final int ccp_down_jf=0x7f06012e;
        public static final int ccp_downApp_text=0x7f06012f;
        public static final int ccp_service=0x7f060131;
        public static final int ccp_service_phone=0x7f060132;
        public static final int ccp_service_text1=0x7f060133;
        public static final int ccp_service_text2=0x7f060134;
        public static final int ccp_service_fial=0x7f060155;
        /**游戏攻略*/
        public static final int ccp_strategy=0x7f060125;
        /**游戏礼包*/
        public static final int ccp_giftbag=0x7f060124;
        public static final int ccp_giftbag_fial=0x7f060154;
        public static final int cpp_page_loding=0x7f060150;
        /**攻略加载失败，请稍后重试
         */
        public static final int cpp_stratey_fial=0x7f060151;
        /**积分领取失败，请稍后重试
         */
        public static final int ccp_intge_fial=0x7f060156;
        public static final int ccp_intge_gift=0x7f060157;
        public static final int ccp_intge_event=0x7f060158;
        public static final int ccp_down_intge=0x7f060159;
        public static final int ccp_no_greed=0x7f06015b;
        public static final int ccp_confirm_click=0x7f060163;
        public static final int ccp_down=0x7f060161;
        public static final int ccp_flow_down=0x7f060162;
        public static final int ccp_get_integ=0x7f06015f;
        public static final int ccp_install=0x7f060160;
        public static final int ccp_user_id=0x7f06015e;
        public static final int ccp_down_game=0x7f06015d;
        public static final int ccp_intge_lack=0x7f06015c;
        public static final int ccp_image_placeholder=0x7f060166;
        /** 领取成功提示
         */
        public static final int ccp_giftbag_receive_succ=0x7f060148;
        /**领取失败
         */
        public static final int ccp_giftbag_receive_fail=0x7f060149;
        /** 正在领取
         */
        public static final int ccp_giftbag_receiving=0x7f060147;
        /** 点击领取  网络处理字样
         * 
         */
        public static final int ccp_giftbag_text_click_deal=0x7f06013c;
        /** 点击领取  大区处理字样
         * 
         */
        public static final int ccp_giftbag_text_click_dealed=0x7f06013e;
        /** 点击领取  普通字样
         * 
         */
        public static final int ccp_giftbag_text_click_get=0x7f06013b;
        /**点击领取  已经领取字样
         */
        public static final int ccp_giftbag_text_click_got=0x7f06013d;
        //marker 已经开始字样 今日开始
        public static final int ccp_text_gift_marker_today=0x7f06013f;
        public static final int cpp_giftbag_starttime=0x7f060140;
        //endtime 时间
        public static final int cpp_giftbag_endtime=0x7f060141;
        public static final int cpp_giftbag_obtain=0x7f060142;
        //已经领取字样
        public static final int cpp_giftbag_obtained=0x7f060143;
        public static final int cpp_giftbag_obtain_soon=0x7f060146;
        public static final int cpp_giftbag_obtain_soon_prompt=0x7f060164;
        public static final int cpp_giftbag_deal=0x7f060144;
        public static final int cpp_giftbag_dealed=0x7f060145;
        /**礼包默认描述
         */
        public static final int ccp_text_gift_default=0x7f06014a;
        /**礼包默认描述标题
         */
        public static final int ccp_text_gift_desc=0x7f06014b;
        /**正在加载中...
         */
        public static final int ccp_jifen_loding_text=0x7f06014c;
        public static final int ccp_jifen_loding_texted_s=0x7f06014d;
        public static final int ccp_jifen_loding_texted_f=0x7f06014e;
        /**网络异常，点击刷新
         */
        public static final int cpp_text_network_exception=0x7f06014f;
    }
    public static final class style {
        /**
         * Base application theme.
         */
        public static final int AppBaseTheme=0x7f09001a;
        /**
         * Application theme.
         */
        public static final int AppTheme=0x7f09001b;
    }
    public static final class id {
        public static final int btn_giftbag_get=0x7f0c0031;
        public static final int current_action=0x7f0c0080;
        public static final int framelayout_giftbag_recommand=0x7f0c0034;
        public static final int gift_list_view=0x7f0c008f;
        public static final int grid_image=0x7f0c00d7;
        public static final int imageview_app_icon=0x7f0c003d;
        public static final int imageview_app_icon_2=0x7f0c0044;
        public static final int imageview_label=0x7f0c0039;
        public static final int imageview_promote_icon=0x7f0c003f;
        public static final int imageview_promote_icon_2=0x7f0c0046;
        public static final int layout_con=0x7f0c007a;
        public static final int layout_giftbag_desc_exp=0x7f0c002a;
        public static final int layout_giftbag_main=0x7f0c008d;
        public static final int layout_giftbag_style_normal=0x7f0c0021;
        public static final int layout_giftbag_style_recommand=0x7f0c0020;
        public static final int layout_network_loading=0x7f0c0037;
        public static final int layout_network_request=0x7f0c0025;
        public static final int layout_network_state=0x7f0c0038;
        public static final int layout_portait=0x7f0c0023;
        public static final int layout_promotion_main=0x7f0c0022;
        public static final int layout_promotion_main_land=0x7f0c0026;
        public static final int layout_title=0x7f0c0078;
        public static final int linear_container=0x7f0c003b;
        public static final int linear_state=0x7f0c0090;
        public static final int linear_textview_get=0x7f0c0036;
        public static final int linearlayout_giftbag_recommand_get=0x7f0c0035;
        public static final int liner_giftbag_title=0x7f0c002e;
        public static final int listview_promotion=0x7f0c0027;
        public static final int main_top_l=0x7f0c0075;
        public static final int relative_app=0x7f0c003c;
        public static final int relative_app_2=0x7f0c0043;
        public static final int ccp_announcement=0x7f0c004f;
        public static final int ccp_announcement_image=0x7f0c0050;
        public static final int ccp_announcement_text=0x7f0c0051;
        public static final int ccp_app_desc=0x7f0c009e;
        public static final int ccp_bear_logo=0x7f0c004a;
        public static final int ccp_button_view=0x7f0c00c4;
        public static final int ccp_customerservice=0x7f0c005b;
        public static final int ccp_customerservice_image=0x7f0c005c;
        public static final int ccp_customerservice_text=0x7f0c005d;
        //公告的fragment id
        public static final int ccp_fragment_gg=0x7f0c006a;
        //游戏攻略的fragment id
        public static final int ccp_fragment_gl=0x7f0c006c;
        //推广列表
        public static final int ccp_fragment_jctg=0x7f0c006f;
        //积分的fragment id
        public static final int ccp_fragment_jf=0x7f0c006e;
        //游戏建议的fragment id
        public static final int ccp_fragment_kf=0x7f0c006d;
        public static final int ccp_fragment_lb=0x7f0c006b;
        public static final int ccp_giftbag=0x7f0c0053;
        public static final int ccp_giftbag_iamge=0x7f0c0054;
        public static final int ccp_giftbag_text=0x7f0c0055;
        public static final int ccp_grid_banner_f=0x7f0c0071;
        public static final int ccp_grid_banner_n=0x7f0c0072;
        public static final int ccp_grid_normal=0x7f0c0073;
        public static final int ccp_ilb_body1=0x7f0c0095;
        public static final int ccp_ilb_body2=0x7f0c0098;
        public static final int ccp_ilb_head=0x7f0c0093;
        public static final int ccp_integal_appheaad=0x7f0c009c;
        public static final int ccp_integal_grid_state=0x7f0c009f;
        public static final int ccp_integal_head=0x7f0c00a1;
        public static final int ccp_integal_line=0x7f0c00a5;
        public static final int ccp_integal_loding=0x7f0c00be;
        public static final int ccp_integal_no=0x7f0c00c0;
        public static final int ccp_integal_wv=0x7f0c00bf;
        public static final int ccp_integral=0x7f0c005f;
        public static final int ccp_integral_gv=0x7f0c0092;
        public static final int ccp_integral_image=0x7f0c0060;
        public static final int ccp_integral_scrollview=0x7f0c00a6;
        public static final int ccp_integral_text=0x7f0c0061;
        public static final int ccp_jf_account=0x7f0c00a3;
        public static final int ccp_jf_app=0x7f0c00bc;
        public static final int ccp_jf_app_banner=0x7f0c009d;
        public static final int ccp_jf_app_context=0x7f0c00a0;
        public static final int ccp_jf_applist=0x7f0c00bd;
        public static final int ccp_jf_context=0x7f0c00a4;
        public static final int ccp_jf_getjf=0x7f0c008c;
        public static final int ccp_jf_getjf2=0x7f0c00b7;
        public static final int ccp_jf_hd=0x7f0c00b8;
        public static final int ccp_jf_hdName=0x7f0c00b9;
        public static final int ccp_jf_hdlist=0x7f0c00bb;
        public static final int ccp_jf_lb=0x7f0c00a8;
        public static final int ccp_jf_lb_mode1=0x7f0c00a9;
        public static final int ccp_jf_lb_mode2=0x7f0c00ab;
        public static final int ccp_jf_libao_context=0x7f0c0082;
        public static final int ccp_jf_libao_context2=0x7f0c0085;
        public static final int ccp_jf_libao_context3=0x7f0c0088;
        public static final int ccp_jf_libao_contexttwo=0x7f0c00b3;
        public static final int ccp_jf_libao_contexttwo1=0x7f0c00ad;
        public static final int ccp_jf_libao_contexttwo2=0x7f0c00b0;
        public static final int ccp_jf_libao_money=0x7f0c0084;
        public static final int ccp_jf_libao_money2=0x7f0c0087;
        public static final int ccp_jf_libao_money_2=0x7f0c00af;
        public static final int ccp_jf_libao_moneytwo=0x7f0c00b2;
        public static final int ccp_jf_libao_name_2=0x7f0c00b1;
        public static final int ccp_jf_libao_receive=0x7f0c008a;
        public static final int ccp_jf_libao_receive_2=0x7f0c00b5;
        public static final int ccp_jf_libao_time=0x7f0c0089;
        public static final int ccp_jf_libao_time_2=0x7f0c00b4;
        public static final int ccp_jf_libao_title=0x7f0c0081;
        public static final int ccp_jf_libao_title_2=0x7f0c00ac;
        public static final int ccp_jf_notic_banner=0x7f0c00c2;
        public static final int ccp_jf_notic_context=0x7f0c00c3;
        public static final int ccp_jf_notic_title=0x7f0c00c1;
        public static final int ccp_jf_title=0x7f0c00a2;
        public static final int ccp_jf_tv=0x7f0c008b;
        public static final int ccp_jf_tv_2=0x7f0c00b6;
        public static final int ccp_jfli_text=0x7f0c0083;
        public static final int ccp_jfli_text2=0x7f0c0086;
        public static final int ccp_jfli_texttwo=0x7f0c00ae;
        public static final int ccp_jifen_lb_line=0x7f0c00aa;
        public static final int ccp_lb_more=0x7f0c00a7;
        public static final int ccp_libao_des1=0x7f0c0097;
        public static final int ccp_libao_des2=0x7f0c009a;
        public static final int ccp_libao_name1=0x7f0c0096;
        public static final int ccp_libao_name2=0x7f0c0099;
        public static final int ccp_libao_receive=0x7f0c009b;
        public static final int ccp_libao_title=0x7f0c0094;
        public static final int ccp_liner=0x7f0c0069;
        public static final int ccp_lines=0x7f0c00ba;
        public static final int ccp_littlebear=0x7f0c004b;
        public static final int ccp_loding=0x7f0c0077;
        public static final int ccp_newbutton=0x7f0c004d;
        public static final int ccp_no_notic_image=0x7f0c00ce;
        public static final int ccp_no_notic_text=0x7f0c00cf;
        public static final int ccp_noserateg=0x7f0c00d4;
        public static final int ccp_notic_banner=0x7f0c00ca;
        public static final int ccp_notic_context=0x7f0c00cc;
        public static final int ccp_notic_loding=0x7f0c00c7;
        public static final int ccp_notic_lv=0x7f0c00c6;
        public static final int ccp_notic_no=0x7f0c00c9;
        public static final int ccp_notic_nocontext=0x7f0c00cd;
        public static final int ccp_notic_title=0x7f0c00cb;
        public static final int ccp_notic_wv=0x7f0c00c8;
        public static final int ccp_phone=0x7f0c007b;
        public static final int ccp_progressBar1=0x7f0c00c5;
        public static final int ccp_red_gg=0x7f0c0052;
        public static final int ccp_red_gl=0x7f0c005a;
        public static final int ccp_red_jf=0x7f0c0062;
        public static final int ccp_red_kf=0x7f0c005e;
        public static final int ccp_red_lb=0x7f0c0056;
        public static final int ccp_redbutton=0x7f0c004c;
        public static final int ccp_scroll=0x7f0c0070;
        public static final int ccp_serateg=0x7f0c00d3;
        public static final int ccp_serviceteg=0x7f0c0076;
        public static final int ccp_strategy=0x7f0c0057;
        public static final int ccp_strategy_image=0x7f0c0058;
        public static final int ccp_strategy_text=0x7f0c0059;
        public static final int ccp_sv_list=0x7f0c007d;
        public static final int ccp_sv_no=0x7f0c007e;
        public static final int ccp_sv_title=0x7f0c0079;
        public static final int ccp_tabs=0x7f0c004e;
        public static final int ccp_text_phone=0x7f0c007c;
        public static final int ccp_triangle=0x7f0c0063;
        public static final int ccp_triangle_gg=0x7f0c0064;
        public static final int ccp_triangle_gl=0x7f0c0066;
        public static final int ccp_triangle_jf=0x7f0c0068;
        public static final int ccp_triangle_kf=0x7f0c0067;
        public static final int ccp_triangle_lb=0x7f0c0065;
        public static final int ccp_webview=0x7f0c00d2;
        public static final int ccp_wv_back=0x7f0c00d0;
        public static final int ccp_wv_title=0x7f0c00d1;
        public static final int current_loding=0x7f0c007f;
        public static final int floatview=0x7f0c0041;
        public static final int floatview2=0x7f0c0048;
        public static final int grid_icon=0x7f0c00d8;//积分推送apk的icon
        public static final int grid_state=0x7f0c00da;//各种状态 查看 下载 领取
        public static final int grid_tag=0x7f0c00d9;//游戏推荐的tag
        public static final int grid_text=0x7f0c0074;
        public static final int text_toast=0x7f0c00d5;//toast
        public static final int text_toast_two=0x7f0c00d6;//两行toast
        public static final int textview_action=0x7f0c003a;
        public static final int textview_giftbag_marker=0x7f0c0030;
        public static final int textview_giftbag_title=0x7f0c002f;
        public static final int textview_integral=0x7f0c008e;
        public static final int textview_name=0x7f0c003e;
        public static final int textview_name_2=0x7f0c0045;
        public static final int textview_promote=0x7f0c0024;
        public static final int textview_state=0x7f0c0040;
        public static final int textview_state_2=0x7f0c0047;
        public static final int textview_state_show=0x7f0c0091;
        public static final int tv_desc1_num=0x7f0c0029;
        public static final int tv_desc1_unit=0x7f0c0028;
        public static final int tv_desc2_num=0x7f0c002c;
        public static final int tv_desc2_unit=0x7f0c002b;
        public static final int tv_giftbag_integral=0x7f0c0033;
        public static final int tv_giftbag_integral_label=0x7f0c0032;
        public static final int tv_integral=0x7f0c0042;
        public static final int tv_integral2=0x7f0c0049;
        public static final int tv_time=0x7f0c002d;
    }
}
