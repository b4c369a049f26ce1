/*
 * Runs a full-screen translucent panel with five navigation tabs, plus an extra fragment shown
 * beside the selected tab unless it is configured off. Every icon, label, triangle marker and red
 * dot is looked up by resource name at runtime. onCreate builds the views, and initViews wires
 * them in a fixed order: fragments, tab views and red dots first, then CcpConfig flags decide
 * which tabs are hidden and which one opens first. Touches on a tab's layout, icon or text go
 * through onTouch to selectTab, which swaps the highlighted artwork and triangle and commits one
 * transaction that shows that tab's fragment and hides the rest. Closing through the littlebear
 * view or the back key reports a red-dot state code to FloatController before finishing, and the
 * static instance, open2 and redLbImage are shared with callers outside the activity.
 */
package com.welviza.ccplaysdkv2;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welviza.ccplaysdkv2.fragment.CcpAppFragment;
import com.welviza.ccplaysdkv2.fragment.CcpCustomerServiceFragment;
import com.welviza.ccplaysdkv2.fragment.CcpGiftbagFragment;
import com.welviza.ccplaysdkv2.fragment.CcpIntegralFragment;
import com.welviza.ccplaysdkv2.fragment.CcpNoticeFragment;
import com.welviza.ccplaysdkv2.fragment.CcpStrategyFragment;
import com.welviza.ccplaysdkv2.utils.Analytics;
import com.welviza.ccplaysdkv2.utils.AppUtils;

/**
 * The activity is its own OnTouchListener, so every tab view shares one onTouch dispatcher, which
 * tells the views apart by their resource entry name rather than by object reference.
 */
public class CCPActivity extends FragmentActivity implements View.OnTouchListener{
	/*------------------------
	 * 消息定义				
	 *------------------------*/
	public static final int MSG_PROMOTION = 18;
	/**
	 * Set in onCreate and cleared in closeNoDataActivity, so outside code can reach the live
	 * activity through it.
	 */
	public static CCPActivity instance = null;
	/**
	 * True while the littlebear red dot is off. SetLbOpen and applyTabSettings keep it the inverse
	 * of that dot's visibility, and both close paths combine it with redJfHidden to choose the
	 * report code.
	 */
	public static boolean open2 = true;
	//标题栏图标
	private ImageView redButton;
	private ImageView newButton;
	private ImageView redGgImage;
	/**
	 * Static so that SetLbOpen can reach it without an instance. It stays null until initRedDots
	 * has run once, so calling SetLbOpen before the first onCreate throws a NullPointerException.
	 */
	private static ImageView redLbImage;
	private ImageView redGlImage;
	private ImageView redKfImage;
	private ImageView redJfImage;
	// 标志某个tab内容是否被隐藏
	boolean appHidden = false;
	private boolean announcementHidden = false;
	private boolean giftbagHidden = false;
	private boolean strategyHidden = false;
	private boolean customerServiceHidden = false;
	private boolean integralHidden = false;
	// 红点是否隐藏
	private boolean redGgHidden = true;
	private boolean redJfHidden = true;
	/**
	 * Handed to the extra fragment in initFragments, but only when that fragment is a
	 * CcpAppFragment.
	 */
	private Handler messageHandler = new ActivityMessageHandler(this);
	
	/**
	 * onTouch compares this against 0, where 0 means no tab is being timed; in that case residence
	 * reporting is skipped.
	 */
	private int currentTab; //当前计时的标签页
	private long residenceStartTime; //记录进入各个标签页的开始时间
	/**
	 * Holds the last tab touched, in onTouch's own numbering (announcement 1, strategy 2, customer
	 * service 3, giftbag 4, integral 5), which differs from hideTab's. It starts at 0, so the
	 * first touch on any tab always runs selectTab, even if restoreSelectedTab already opened that
	 * tab.
	 */
	private int lastTab = 0;
	/**
	 * Marker under each tab: VISIBLE for the selected tab, INVISIBLE (keeps its width) for the
	 * other tabs, and GONE for hidden tabs.
	 */
	private ImageView triangleGg;
	private ImageView triangleLb;
	private ImageView triangleGl;
	private ImageView triangleKf;
	private ImageView triangleJf;
	
	/*------------------------
	 * tab页定义				
	 *------------------------*/
	private RelativeLayout littleBearLayout;
	private LinearLayout tabsLayout;
	// tab页导航按钮
	private RelativeLayout announcementLayout;
	private RelativeLayout giftbagLayout;
	private RelativeLayout strategyLayout;
	private RelativeLayout customerServiceLayout;
	private RelativeLayout integralLayout;	
	// 互推广告按钮
	private LinearLayout crossPromotionLayout;
	
	/*------------------------
	 * fragment相关定义				
	 *------------------------*/
	Fragment appFragment;
	private Fragment announcementFragment;
	private Fragment giftbagFragment;
	private Fragment strategyFragment;
	private Fragment customerServiceFragment;
	private Fragment integralFragment;
	/**
	 * Reused as a holder only. Every change begins a fresh transaction from fragmentManager,
	 * because a committed FragmentTransaction cannot be committed a second time.
	 */
	FragmentTransaction transaction;
	FragmentManager fragmentManager;
	
	/*------------------------
	 * tab页按钮 				
	 *------------------------*/
	private ImageButton announcementImage;
	private TextView  announcementText;
	private ImageButton giftbagImage;
	private TextView  giftbagText;
	private ImageButton strategyImage;
	private TextView  strategyText;
	private ImageButton customerServiceImage;
	private TextView  customerServiceText;
	private ImageButton integralImage;
	private TextView  integralText;
	
	/**
	 * Turns the littlebear red dot on or off from outside the activity, and sets open2 to the
	 * inverse. Turning it off also writes "0" to CcpConfig.littleBearOpen, so a later
	 * applyTabSettings keeps the dot off. Example: SetLbOpen(false) leaves open2 true; if the
	 * integral dot is also off, closing then reports "3".
	 */
	public static void SetLbOpen(boolean open){
		open2 = !open;
		if(open){
			redLbImage.setVisibility(View.VISIBLE);
		}else{
			redLbImage.setVisibility(View.GONE);
			CcpConfig.littleBearOpen = "0";			
		}
	}

	/*---------------------*
	 * @title 控件初始化
	 *---------------------*/
	private void initViews(){
		// 获取tabs布局
		tabsLayout = (LinearLayout) findViewById(getResources().getIdentifier("ccp_tabs", "id", getPackageName()));
		// 获取各tab按钮布局
		announcementLayout = (RelativeLayout) findViewById(getResources().getIdentifier("ccp_announcement", "id", getPackageName()));
		// Each id is resolved by name with getIdentifier, which returns 0 when the name is
		// missing. findViewById then yields null and the setOnTouchListener calls below throw, so
		// the layout ids must match these names exactly.
		giftbagLayout = (RelativeLayout) findViewById(getResources().getIdentifier("ccp_giftbag", "id", getPackageName()));
		strategyLayout = (RelativeLayout) findViewById(getResources().getIdentifier("ccp_strategy", "id", getPackageName()));
		customerServiceLayout = (RelativeLayout) findViewById(getResources().getIdentifier("ccp_customerservice", "id", getPackageName()));
		integralLayout = (RelativeLayout) findViewById(getResources().getIdentifier("ccp_integral", "id", getPackageName()));
		littleBearLayout = (RelativeLayout) findViewById(getResources().getIdentifier("ccp_littlebear", "id", getPackageName()));
		//获取互推广告按钮
		crossPromotionLayout = (LinearLayout) findViewById(getResources().getIdentifier("ccp_crosspromotion", "id", getPackageName()));
		// 设置点击事件
		announcementLayout.setOnTouchListener(this);
		// Touch on the whole tab layout goes to onTouch, as do the icon and text registered in
		// initTabViews.
		giftbagLayout.setOnTouchListener(this);
		strategyLayout.setOnTouchListener(this);
		customerServiceLayout.setOnTouchListener(this);
		integralLayout.setOnTouchListener(this);
		littleBearLayout.setOnTouchListener(this);
		// 初始化数据
		initFragments();
		initTabViews();
		initRedDots();
		// 根据配置设置标签页状态
		applyTabSettings();
		// A tab whose auto flag is "1" is never hidden by applyTabSettings, since hiding requires
		// "0". The tab opened here is therefore always visible.
		restoreSelectedTab();
	}

	/*---------------------*
	 * @title fragment初始化
	 *---------------------*/
	private void initFragments(){
		// The fragments are taken from the inflated layout by container id rather than created
		// here, so this only works after setContentView.
		fragmentManager = this.getSupportFragmentManager();
		announcementFragment = fragmentManager.findFragmentById(getResources().getIdentifier("ccp_fragment_gg", "id", getPackageName()));
		giftbagFragment = fragmentManager.findFragmentById(getResources().getIdentifier("ccp_fragment_lb", "id", getPackageName()));
		strategyFragment = fragmentManager.findFragmentById(getResources().getIdentifier("ccp_fragment_gl", "id", getPackageName()));
		customerServiceFragment = fragmentManager.findFragmentById(getResources().getIdentifier("ccp_fragment_kf", "id", getPackageName()));
		integralFragment = fragmentManager.findFragmentById(getResources().getIdentifier("ccp_fragment_jf", "id", getPackageName()));
		// Any other fragment type is still shown and hidden with the tabs, but it receives no
		// handler.
		appFragment = fragmentManager.findFragmentById(getResources().getIdentifier("ccp_fragment_jctg", "id", getPackageName()));
		//设置handler
		if(appFragment instanceof CcpAppFragment){
			((CcpAppFragment)appFragment).setMessageHandler(this.messageHandler);
		}
	}

	/*---------------------------------------
	 *隐藏标签页内容、fragment  （公告：1 礼包：2 攻略：3 客户：4  积分：5 联运：6）
	 *---------------------------------------*/
	private void hideTab(int id){
		// Each branch sets its hidden flag and removes the nav layout and triangle with GONE, so
		// the remaining tabs close the gap. It then commits its own transaction hiding the
		// content. Ids outside 1 to 6 change nothing.
		if(1 == id){
			announcementHidden = true;
			announcementLayout.setVisibility(View.GONE);
			triangleGg.setVisibility(View.GONE);
			//隐藏内容
			transaction = fragmentManager.beginTransaction();
			//设置隐藏
			transaction.hide(announcementFragment);
			//更新UI
			transaction.commit();
		}else if(2 == id){
			giftbagHidden = true;
			giftbagLayout.setVisibility(View.GONE);
			triangleLb.setVisibility(View.GONE);
			transaction = fragmentManager.beginTransaction();
			transaction.hide(giftbagFragment);
			transaction.commit();
		}else if(3 == id){
			strategyHidden = true;
			strategyLayout.setVisibility(View.GONE);
			triangleGl.setVisibility(View.GONE);
			transaction = fragmentManager.beginTransaction();
			transaction.hide(strategyFragment);
			transaction.commit();
		}else if(4 == id){
			customerServiceHidden = true;
			customerServiceLayout.setVisibility(View.GONE);
			triangleKf.setVisibility(View.GONE);
			transaction = fragmentManager.beginTransaction();
			transaction.hide(customerServiceFragment);
			transaction.commit();
		}else if(5 == id){
			integralHidden = true;
			integralLayout.setVisibility(View.GONE);
			triangleJf.setVisibility(View.GONE);
			transaction = fragmentManager.beginTransaction();
			transaction.hide(integralFragment);
			transaction.commit();
		}else if(6 == id){
			// The extra fragment has no nav layout or triangle, so only its flag and its fragment
			// change.
			appHidden = true;
			transaction = fragmentManager.beginTransaction();
			transaction.hide(appFragment);
			transaction.commit();
		}
	}

	/*---------------------
	 * @title 显示指定的fragment，同时隐藏其他fragment
	 * 	0：重置所有标签，1：点击公告 2：点击礼包 3：点击攻略 4：点击客户 5：点击积分
	 *---------------------*/
	private void selectTab(int index) {
		// Cases follow the hideTab numbering; any index other than 0 to 5 leaves all views
		// unchanged. Each of cases 1 to 5 rewrites all five icons and colours before marking the
		// chosen one, so it never needs to know which tab was selected before.
		switch (index) {
		// Resets the artwork and sets every triangle INVISIBLE, including those of hidden tabs. It
		// touches neither the fragments nor the red dots.
		case 0: //初始化所有页面状态
			//置换按钮所有图片
			announcementImage.setImageResource(getResources().getIdentifier("kt_title_announcement", "drawable", getPackageName()));
			announcementText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text", "color", this.getPackageName())));
			giftbagImage.setImageResource(getResources().getIdentifier("kt_title_gift", "drawable", getPackageName()));
			giftbagText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text", "color", this.getPackageName())));
			strategyImage.setImageResource(getResources().getIdentifier("kt_title_strategy", "drawable", getPackageName()));
			strategyText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text", "color", this.getPackageName())));
			customerServiceImage.setImageResource(getResources().getIdentifier("kt_title_problem", "drawable", getPackageName()));
			customerServiceText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text", "color", this.getPackageName())));
			integralImage.setImageResource(getResources().getIdentifier("ccp_integal", "drawable", getPackageName()));
			integralText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text", "color", this.getPackageName())));
			//隐藏所有小三角
			triangleGg.setVisibility(View.INVISIBLE);
			triangleLb.setVisibility(View.INVISIBLE);
			triangleGl.setVisibility(View.INVISIBLE);
			triangleKf.setVisibility(View.INVISIBLE);
			triangleJf.setVisibility(View.INVISIBLE);
			break;
		case 1:
			//统计
			Analytics.onEvent("CCP_AN_TITLE");
			//更换按钮图片
			announcementImage.setImageResource(getResources().getIdentifier("kt_title_announcement_pressed", "drawable", getPackageName()));
			announcementText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text_sel", "color", this.getPackageName())));
			giftbagImage.setImageResource(getResources().getIdentifier("kt_title_gift", "drawable", getPackageName()));
			giftbagText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text", "color", this.getPackageName())));
			strategyImage.setImageResource(getResources().getIdentifier("kt_title_strategy", "drawable", getPackageName()));
			strategyText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text", "color", this.getPackageName())));
			customerServiceImage.setImageResource(getResources().getIdentifier("kt_title_problem", "drawable", getPackageName()));
			customerServiceText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text", "color", this.getPackageName())));
			integralImage.setImageResource(getResources().getIdentifier("ccp_integal", "drawable", getPackageName()));
			integralText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text", "color", this.getPackageName())));
			//显示正确的小三角
			if(announcementHidden){
				triangleGg.setVisibility(View.GONE);
			}else{
				triangleGg.setVisibility(View.VISIBLE);
			}
			if(giftbagHidden){
				triangleLb.setVisibility(View.GONE);
			}else{
				triangleLb.setVisibility(View.INVISIBLE);
			}
			if(strategyHidden){
				triangleGl.setVisibility(View.GONE);
			}else{
				triangleGl.setVisibility(View.INVISIBLE);
			}
			if(customerServiceHidden){
				triangleKf.setVisibility(View.GONE);
			}else{
				triangleKf.setVisibility(View.INVISIBLE);
			}
			if(integralHidden){
				triangleJf.setVisibility(View.GONE);
			}else{
				triangleJf.setVisibility(View.INVISIBLE);
			}
			//隐藏/显示相应内容
			transaction = fragmentManager.beginTransaction();
			transaction.show(announcementFragment);
			transaction.hide(giftbagFragment);
			transaction.hide(strategyFragment);
			transaction.hide(customerServiceFragment);
			transaction.hide(integralFragment);
			if(!appHidden){
				transaction.show(appFragment);
			}else{
				transaction.hide(appFragment);
			}
			transaction.commit();
			//取消红点
			redGgImage.setVisibility(View.GONE);
			redGgHidden = true;
			break;
		case 2:
			//统计
			Analytics.onEvent("CCP_GIFT_TITLE");
			//更换按钮图片
			announcementImage.setImageResource(getResources().getIdentifier("kt_title_announcement", "drawable", getPackageName()));
			announcementText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text", "color", this.getPackageName())));
			giftbagImage.setImageResource(getResources().getIdentifier("kt_title_gift_pressed", "drawable", getPackageName()));
			giftbagText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text_sel", "color", this.getPackageName())));
			strategyImage.setImageResource(getResources().getIdentifier("kt_title_strategy", "drawable", getPackageName()));
			strategyText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text", "color", this.getPackageName())));
			customerServiceImage.setImageResource(getResources().getIdentifier("kt_title_problem", "drawable", getPackageName()));
			customerServiceText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text", "color", this.getPackageName())));
			integralImage.setImageResource(getResources().getIdentifier("ccp_integal", "drawable", getPackageName()));
			integralText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text", "color", this.getPackageName())));
			//显示正确的小三角
			if(announcementHidden){
				triangleGg.setVisibility(View.GONE);
			}else{
				triangleGg.setVisibility(View.INVISIBLE);
			}
			if(giftbagHidden){
				triangleLb.setVisibility(View.GONE);
			}else{
				triangleLb.setVisibility(View.VISIBLE);
			}
			if(strategyHidden){
				triangleGl.setVisibility(View.GONE);
			}else{
				triangleGl.setVisibility(View.INVISIBLE);
			}
			if(customerServiceHidden){
				triangleKf.setVisibility(View.GONE);
			}else{
				triangleKf.setVisibility(View.INVISIBLE);
			}
			if(integralHidden){
				triangleJf.setVisibility(View.GONE);
			}else{
				triangleJf.setVisibility(View.INVISIBLE);
			}
			//隐藏/显示相应内容
			transaction = fragmentManager.beginTransaction();
			transaction.hide(announcementFragment);
			// Only the content changes for the giftbag case; no red dot is cleared here.
			transaction.show(giftbagFragment);
			transaction.hide(strategyFragment);
			transaction.hide(customerServiceFragment);
			transaction.hide(integralFragment);
			if(!appHidden){
				transaction.show(appFragment);
			}else{
				transaction.hide(appFragment);
			}
			transaction.commit();
			break;
		case 3:
			//统计
			Analytics.onEvent("CCP_ST_TITLE");
			//更换按钮图片
			announcementImage.setImageResource(getResources().getIdentifier("kt_title_announcement", "drawable", getPackageName()));
			announcementText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text", "color", this.getPackageName())));
			giftbagImage.setImageResource(getResources().getIdentifier("kt_title_gift", "drawable", getPackageName()));
			giftbagText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text", "color", this.getPackageName())));
			strategyImage.setImageResource(getResources().getIdentifier("kt_title_strategy_pressed", "drawable", getPackageName()));
			strategyText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text_sel", "color", this.getPackageName())));
			customerServiceImage.setImageResource(getResources().getIdentifier("kt_title_problem", "drawable", getPackageName()));
			customerServiceText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text", "color", this.getPackageName())));
			integralImage.setImageResource(getResources().getIdentifier("ccp_integal", "drawable", getPackageName()));
			integralText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text", "color", this.getPackageName())));
			//显示正确的小三角
			if(announcementHidden){
				triangleGg.setVisibility(View.GONE);
			}else{
				triangleGg.setVisibility(View.INVISIBLE);
			}
			if(giftbagHidden){
				triangleLb.setVisibility(View.GONE);
			}else{
				triangleLb.setVisibility(View.INVISIBLE);
			}
			if(strategyHidden){
				triangleGl.setVisibility(View.GONE);
			}else{
				triangleGl.setVisibility(View.VISIBLE);
			}
			if(customerServiceHidden){
				triangleKf.setVisibility(View.GONE);
			}else{
				triangleKf.setVisibility(View.INVISIBLE);
			}
			if(integralHidden){
				triangleJf.setVisibility(View.GONE);
			}else{
				triangleJf.setVisibility(View.INVISIBLE);
			}
			//隐藏/显示相应内容
			transaction = fragmentManager.beginTransaction();
			transaction.hide(announcementFragment);
			transaction.hide(giftbagFragment);
			transaction.show(strategyFragment);
			transaction.hide(customerServiceFragment);
			transaction.hide(integralFragment);
			if(!appHidden){
				transaction.show(appFragment);
			}else{
				transaction.hide(appFragment);
			}
			transaction.commit();
			break;
		case 4:
			//统计
			Analytics.onEvent("CCP_SE_TITLE");
			//更换按钮图片
			announcementImage.setImageResource(getResources().getIdentifier("kt_title_announcement", "drawable", getPackageName()));
			announcementText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text", "color", this.getPackageName())));
			giftbagImage.setImageResource(getResources().getIdentifier("kt_title_gift", "drawable", getPackageName()));
			giftbagText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text", "color", this.getPackageName())));
			strategyImage.setImageResource(getResources().getIdentifier("kt_title_strategy", "drawable", getPackageName()));
			strategyText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text", "color", this.getPackageName())));
			customerServiceImage.setImageResource(getResources().getIdentifier("kt_title_problem_pressed", "drawable", getPackageName()));
			customerServiceText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text_sel", "color", this.getPackageName())));
			integralImage.setImageResource(getResources().getIdentifier("ccp_integal", "drawable", getPackageName()));
			integralText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text", "color", this.getPackageName())));
			//显示正确的小三角
			if(announcementHidden){
				triangleGg.setVisibility(View.GONE);
			}else{
				triangleGg.setVisibility(View.INVISIBLE);
			}
			if(giftbagHidden){
				triangleLb.setVisibility(View.GONE);
			}else{
				triangleLb.setVisibility(View.INVISIBLE);
			}
			if(strategyHidden){
				triangleGl.setVisibility(View.GONE);
			}else{
				triangleGl.setVisibility(View.INVISIBLE);
			}
			if(customerServiceHidden){
				triangleKf.setVisibility(View.GONE);
			}else{
				triangleKf.setVisibility(View.VISIBLE);
			}
			if(integralHidden){
				triangleJf.setVisibility(View.GONE);
			}else{
				triangleJf.setVisibility(View.INVISIBLE);
			}
			//隐藏/显示相应内容
			transaction = fragmentManager.beginTransaction();
			transaction.hide(announcementFragment);
			transaction.hide(giftbagFragment);
			transaction.hide(strategyFragment);
			transaction.show(customerServiceFragment);
			transaction.hide(integralFragment);
			if(!appHidden){
				transaction.show(appFragment);
			}else{
				transaction.hide(appFragment);
			}
			transaction.commit();
			break;
		case 5:
			//统计
			Analytics.onEvent("CCP_IN_TITLE");
			//更换按钮图片
			announcementImage.setImageResource(getResources().getIdentifier("kt_title_announcement", "drawable", getPackageName()));
			announcementText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text", "color", this.getPackageName())));
			giftbagImage.setImageResource(getResources().getIdentifier("kt_title_gift", "drawable", getPackageName()));
			giftbagText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text", "color", this.getPackageName())));
			strategyImage.setImageResource(getResources().getIdentifier("kt_title_strategy", "drawable", getPackageName()));
			strategyText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text", "color", this.getPackageName())));
			customerServiceImage.setImageResource(getResources().getIdentifier("kt_title_problem", "drawable", getPackageName()));
			customerServiceText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text", "color", this.getPackageName())));
			integralImage.setImageResource(getResources().getIdentifier("ccp_integal_ed", "drawable", getPackageName()));
			integralText.setTextColor(this.getResources().getColor(getResources().getIdentifier("ccp_title_text_sel", "color", this.getPackageName())));
			//显示正确的小三角
			if(announcementHidden){
				triangleGg.setVisibility(View.GONE);
			}else{
				triangleGg.setVisibility(View.INVISIBLE);
			}
			if(giftbagHidden){
				triangleLb.setVisibility(View.GONE);
			}else{
				triangleLb.setVisibility(View.INVISIBLE);
			}
			if(strategyHidden){
				triangleGl.setVisibility(View.GONE);
			}else{
				triangleGl.setVisibility(View.INVISIBLE);
			}
			if(customerServiceHidden){
				triangleKf.setVisibility(View.GONE);
			}else{
				triangleKf.setVisibility(View.INVISIBLE);
			}
			if(integralHidden){
				triangleJf.setVisibility(View.GONE);
			}else{
				triangleJf.setVisibility(View.VISIBLE);
			}
			//隐藏/显示相应内容
			transaction = fragmentManager.beginTransaction();
			transaction.hide(announcementFragment);
			transaction.hide(giftbagFragment);
			transaction.hide(strategyFragment);
			transaction.hide(customerServiceFragment);
			transaction.show(integralFragment);
			if(!appHidden){
				transaction.show(appFragment);
			}else{
				transaction.hide(appFragment);
			}
			transaction.commit();
			//去掉积分标签红点
			redJfImage.setVisibility(View.GONE);
			redJfHidden = true;
			break;
		}
	}
	
	/**
	 * Looks up each tab's icon, label and triangle, and registers this activity as their touch
	 * listener so that touching any part of a tab reaches onTouch. It must run before
	 * applyTabSettings, which hides triangles through hideTab.
	 */
	private void initTabViews(){
		announcementImage = (ImageButton) findViewById(getResources().getIdentifier("ccp_announcement_image", "id", getPackageName()));
		announcementText = (TextView) findViewById(getResources().getIdentifier("ccp_announcement_text", "id", getPackageName()));
		// This resource name is matched letter for letter in onTouch; both places must change
		// together.
		giftbagImage = (ImageButton) findViewById(getResources().getIdentifier("ccp_giftbag_iamge", "id", getPackageName()));
		giftbagText=(TextView) findViewById(getResources().getIdentifier("ccp_giftbag_text", "id", getPackageName()));
		strategyImage=(ImageButton) findViewById(getResources().getIdentifier("ccp_strategy_image", "id", getPackageName()));
		strategyText = (TextView) findViewById(getResources().getIdentifier("ccp_strategy_text", "id", getPackageName()));
		customerServiceImage = (ImageButton) findViewById(getResources().getIdentifier("ccp_customerservice_image", "id", getPackageName()));
		customerServiceText=(TextView) findViewById(getResources().getIdentifier("ccp_customerservice_text", "id", getPackageName()));
		integralImage=(ImageButton) findViewById(getResources().getIdentifier("ccp_integral_image", "id", getPackageName()));
		integralText = (TextView) findViewById(getResources().getIdentifier("ccp_integral_text", "id", getPackageName()));
		triangleGg = (ImageView) findViewById(getResources().getIdentifier("ccp_triangle_gg", "id", getPackageName()));
		triangleLb = (ImageView) findViewById(getResources().getIdentifier("ccp_triangle_lb", "id", getPackageName()));
		triangleGl =(ImageView) findViewById(getResources().getIdentifier("ccp_triangle_gl", "id", getPackageName()));
		triangleKf = (ImageView) findViewById(getResources().getIdentifier("ccp_triangle_kf", "id", getPackageName()));
		triangleJf =(ImageView) findViewById(getResources().getIdentifier("ccp_triangle_jf", "id", getPackageName()));
		//设置点击事件
		announcementImage.setOnTouchListener(this);
		announcementText.setOnTouchListener(this);
		giftbagImage.setOnTouchListener(this);
		giftbagText.setOnTouchListener(this);
		strategyImage.setOnTouchListener(this);
		strategyText.setOnTouchListener(this);
		customerServiceImage.setOnTouchListener(this);
		customerServiceText.setOnTouchListener(this);
		integralImage.setOnTouchListener(this);
		integralText.setOnTouchListener(this);
	}

	/*---------------------
	 * 显示自动弹出的tab页面
	 *---------------------*/
	private void restoreSelectedTab(){
		// Checks the auto flags in a fixed priority (announcement, giftbag, strategy, customer
		// service, integral) and opens only the first one set to "1". If none is "1", no tab is
		// selected and the fragments keep the visibility left by the layout and hideTab. Only the
		// announcement auto-open logs an extra event.
		if(TextUtils.equals(CcpConfig.announcementAuto, "1")){ //自动公告
			Analytics.onEvent("CCP_AN_AUTO");
			selectTab(CcpConfig.announcementTab);
		}else if(TextUtils.equals(CcpConfig.giftbagAuto, "1")){ //自动礼包
			selectTab(CcpConfig.giftbagTab);
		}else if(TextUtils.equals(CcpConfig.strategyAuto, "1")){ //自动攻略
			selectTab(CcpConfig.strategyTab);
		}else if(TextUtils.equals(CcpConfig.customerServiceAuto, "1")){ //自动客服
			selectTab(CcpConfig.customerServiceTab);
		}else if(TextUtils.equals(CcpConfig.integralAuto, "1")){ //自动积分
			selectTab(CcpConfig.integralTab);
		}
	}
	
	/*--------------------------------------------
	 * 设置所有tab页状态（隐藏、显示）、设置红点
	 --------------------------------------------*/
	private void applyTabSettings(){
		// Only the exact string "0" hides a tab. "1", any other value, or null (TextUtils.equals
		// treats null as unequal to "0") leaves the tab visible.
		if(TextUtils.equals(CcpConfig.announcementAuto, "0")){ //公告是否隐藏
			hideTab(CcpConfig.announcementTab);
		}
		if(TextUtils.equals(CcpConfig.giftbagAuto, "0")){ //礼包是否隐藏
			hideTab(CcpConfig.giftbagTab);
		}
		if(TextUtils.equals(CcpConfig.strategyAuto, "0")){ //攻略是否隐藏
			hideTab(CcpConfig.strategyTab);
		}
		if(TextUtils.equals(CcpConfig.customerServiceAuto, "0")){ //客服是否隐藏
			hideTab(CcpConfig.customerServiceTab);
		}
		if(TextUtils.equals(CcpConfig.integralAuto, "0")){ //积分是否隐藏
			hideTab(CcpConfig.integralTab);
		}
		if(TextUtils.equals(CcpConfig.appAuto, "0")){ //联运是否隐藏
			hideTab(CcpConfig.appTab);
		}
		//公告红点
		if(TextUtils.equals(CcpConfig.redAnnouncement, "1")){
			// The announcement dot follows CcpConfig.redAnnouncement at each setup; selectTab case
			// 1 later turns it off.
			redGgImage.setVisibility(View.VISIBLE);
			redGgHidden = false;
		}else{
			redGgImage.setVisibility(View.GONE);
			redGgHidden = true;
		}
		//小熊红点
		if(TextUtils.equals(CcpConfig.littleBearOpen, "1")){
			// The littlebear dot mirrors littleBearOpen, and open2 is kept as its inverse, the
			// same pairing SetLbOpen uses.
			redLbImage.setVisibility(View.VISIBLE);
			open2 = false;
		}else{
			redLbImage.setVisibility(View.GONE);
			open2 = true;
		}
		//积分红点
		updateIntegralRedDot();
	}

	/*--------------------
	 * 根据配置表，获取积分红点状态，用于更新红点显示状态
	 --------------------*/
	private void updateIntegralRedDot(){
		// Called at setup and again on every integral touch, after onTouch writes "0" to
		// integralRed. Example: integralRed "1" shows the dot and sets redJfHidden false; after
		// one touch it reads "0", and the dot goes GONE with redJfHidden true.
		if(TextUtils.equals(CcpConfig.integralRed, "1")){
			redJfHidden = false;
			redJfImage.setVisibility(View.VISIBLE);
		}else{
			redJfHidden = true;
			redJfImage.setVisibility(View.GONE);
		}
	}
	
	/*---------------------
	 * 红点初始化
	 *---------------------*/
	private void initRedDots(){
		// 获取红点图片
		redButton = (ImageView) findViewById(getResources().getIdentifier("ccp_newbutton", "id", getPackageName()));
		newButton = (ImageView) findViewById(getResources().getIdentifier("ccp_redbutton", "id", getPackageName()));
		
		// 选项卡红点
		redGgImage = (ImageView) findViewById(getResources().getIdentifier("ccp_red_gg", "id", getPackageName()));
		// Assigning the static field here is what makes SetLbOpen usable. Its visibility is left
		// for applyTabSettings to set.
		redLbImage = (ImageView) findViewById(getResources().getIdentifier("ccp_red_lb", "id", getPackageName()));
		redGlImage = (ImageView) findViewById(getResources().getIdentifier("ccp_red_gl", "id", getPackageName()));
		redKfImage = (ImageView) findViewById(getResources().getIdentifier("ccp_red_kf", "id", getPackageName()));
		redJfImage = (ImageView) findViewById(getResources().getIdentifier("ccp_red_jf", "id", getPackageName()));
		// 设置初始值
		redGgImage.setVisibility(View.GONE);
		redGlImage.setVisibility(View.INVISIBLE);
		redKfImage.setVisibility(View.INVISIBLE);
		redJfImage.setVisibility(View.INVISIBLE);
		redButton.setVisibility(View.GONE);
		newButton.setVisibility(View.GONE);
	}
	
	/*---------------------
	 * @title 存储未进入游戏的页面
	 *---------------------*/
	private void reportNoDataState() {
		// Reports code "3" when both the littlebear and the integral dots are off, and "2"
		// otherwise. Example: open2 true, but integralRed was "1" and the integral tab was never
		// touched, gives "2".
		if(open2 && redJfHidden){
			FloatController.getInstance(this).setNoData("3");
		}else{
			FloatController.getInstance(this).setNoData("2");
		}
	}
	
	/*---------------------
	 * 手动关闭界面
	 *---------------------*/
	public void closeNoDataActivity(){
		// Sends the same report as reportNoDataState, then clears instance before finishing so
		// that outside callers stop reaching this activity.
		if(open2 && redJfHidden){
			FloatController.getInstance(this).setNoData("3");
		}else{
			FloatController.getInstance(this).setNoData("2");
		}
		instance = null;
		this.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, and setTheme before
		// super.onCreate, for the title-less translucent fullscreen window to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		super.onCreate(savedInstanceState);
		instance = this;
		// The layout is also found by name; initViews depends on it being inflated first.
		setContentView(getResources().getIdentifier("ccpactivity", "layout", getPackageName()));
		this.initViews();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		PunchLog.i("LanvaRioActivity onKeyDown" +keyCode);
		// Back closes with the same report and instance reset as closeNoDataActivity. Returning
		// true consumes every key, not only back, while this activity is in front.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			this.closeNoDataActivity();
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 点击事件接管
	 */
	@Override
	public boolean onTouch(View touchView, MotionEvent event) {
		// The view's id is turned back into its resource entry name. The layout, icon and text of
		// one tab then share a branch, and the comparisons ignore case.
		String touchViewIdName = AppUtils.getWidgetName(this, touchView.getId());
		// onTouch runs for each MotionEvent of a gesture, so the first event on this view already
		// reports and finishes the activity.
		if("ccp_littlebear".equalsIgnoreCase(touchViewIdName)){
			this.reportNoDataState(); 
			this.finish();
		}else if("ccp_announcement".equalsIgnoreCase(touchViewIdName)
				|| "ccp_announcement_image".equalsIgnoreCase(touchViewIdName)
				|| "ccp_announcement_text".equalsIgnoreCase(touchViewIdName)){
			// Residence time is reported only when a different, non-zero tab is being timed. With
			// currentTab 0 the report and the timer restart are skipped.
			if(currentTab == 1 || currentTab == 0){
			
			}else{
				Analytics.ageResidenceTimeAnaly(currentTab+"", this.residenceStartTime, false);
				this.currentTab = 1;
				this.residenceStartTime = System.currentTimeMillis();
			}
			// lastTab absorbs the repeated events of one gesture and touches on the already open
			// tab, so selectTab and the refresh message run once per tab change.
			if(lastTab != 1){
				this.selectTab(CcpConfig.announcementTab); //设置公告页
				// Sends CcpConfig.messageWhat to the static handler the fragment exposes. That
				// field must already be set by the fragment, or this line throws a
				// NullPointerException.
				CcpNoticeFragment.handler.sendEmptyMessage(CcpConfig.messageWhat);
			}
			lastTab = 1;
		}else if("ccp_giftbag".equalsIgnoreCase(touchViewIdName)
				|| "ccp_giftbag_iamge".equalsIgnoreCase(touchViewIdName)
				|| "ccp_giftbag_text".equalsIgnoreCase(touchViewIdName)){
			if(currentTab == 4 || currentTab == 0){
				
			}else{
				Analytics.ageResidenceTimeAnaly(currentTab+"", this.residenceStartTime, false);
				// The giftbag branch resets currentTab to 0 without restarting residenceStartTime,
				// unlike the announcement, strategy and customer service branches.
				this.currentTab = 0;
			}
			// 4 is onTouch's number for the giftbag tab, even though hideTab and selectTab use 2
			// for it.
			if(lastTab != 4){
				this.selectTab(CcpConfig.giftbagTab); //设置礼包页
				CcpGiftbagFragment.handler.sendEmptyMessage(CcpConfig.messageWhat);
			}
			lastTab = 4;
		}else if ("ccp_strategy".equalsIgnoreCase(touchViewIdName)
				|| "ccp_strategy_image".equalsIgnoreCase(touchViewIdName)
				|| "ccp_strategy_text".equalsIgnoreCase(touchViewIdName)){
			if(currentTab == 2 || currentTab == 0){
				
			}else{
				Analytics.ageResidenceTimeAnaly(currentTab+"", this.residenceStartTime, false);
				this.residenceStartTime = System.currentTimeMillis();
				this.currentTab = 2;
			}
			// This guard follows the same once-per-change rule as the announcement branch, with
			// lastTab 2 for strategy.
			if(lastTab != 2){
				this.selectTab(CcpConfig.strategyTab); //设置攻略页
				CcpStrategyFragment.handler.sendEmptyMessage(CcpConfig.messageWhat);
			}
			lastTab = 2;
		}else if("ccp_customerservice".equalsIgnoreCase(touchViewIdName)
				|| "ccp_customerservice_image".equalsIgnoreCase(touchViewIdName)
				|| "ccp_customerservice_text".equalsIgnoreCase(touchViewIdName)){
			if(currentTab == 3 || currentTab == 0){
				
			}else{
				Analytics.ageResidenceTimeAnaly(currentTab+"", this.residenceStartTime, false);
				this.residenceStartTime = System.currentTimeMillis();
				this.currentTab = 3;
			}
			// Here lastTab 3 stands for customer service.
			if(lastTab != 3){
				this.selectTab(CcpConfig.customerServiceTab); //设置客服
				CcpCustomerServiceFragment.handler.sendEmptyMessage(CcpConfig.messageWhat);
			}
			lastTab = 3;
		}else if("ccp_integral".equalsIgnoreCase(touchViewIdName)
				|| "ccp_integral_image".equalsIgnoreCase(touchViewIdName)
				|| "ccp_integral_text".equalsIgnoreCase(touchViewIdName)){
			//将积分红点已点击标志修改
			CcpConfig.integralRed = "0";
			// Runs on every integral touch event, before the tab-change check, so the dot clears
			// even if the tab is already open. integralRed is written first so that
			// updateIntegralRedDot reads "0".
			updateIntegralRedDot();
			if(currentTab == 5 || currentTab == 0){
				
			}else{
				Analytics.ageResidenceTimeAnaly(currentTab+"", this.residenceStartTime, false);
				// Like the giftbag branch, this resets currentTab to 0 without restarting the
				// timer.
				this.currentTab = 0;
			}
			if(lastTab != 5){
				this.selectTab(CcpConfig.integralTab); //设置积分页
				CcpIntegralFragment.handler.sendEmptyMessage(CcpConfig.messageWhat);
			}
			lastTab = 5;
		}
		// Returns false so the touch is not consumed and the view's own touch handling still runs
		// after this listener.
		return false;
	}
	
}
