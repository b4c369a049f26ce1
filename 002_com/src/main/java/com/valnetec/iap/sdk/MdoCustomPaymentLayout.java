/*
 * Builds the payment dialog in code, split into panel methods that getView calls in a fixed order.
 * getRootPanel makes the 300dp by 240dp vertical container. The title row, a 1dp divider, the
 * content panel, the button row and the about panel are then added in that sequence, which is also
 * their top-to-bottom order on screen. Each panel method creates new views with the inherited
 * mContext and CustomLayout's dp2px, getDrawable, getBitmap and getSimOperator. The empty content
 * label has id 5 and the buttons ids 4 and 3, so they can be found in the returned tree.
 */
package com.valnetec.iap.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MdoCustomPaymentLayout extends CustomLayout{
	
	/**
	 * A pass-through to CustomLayout.createView with no added behaviour.
	 */
	@Override
	public View createView(Context context) {
		return super.createView(context);
	}

	@Override
	public View getView() {
		// The root is made first because every later panel is added to it; the cast holds because
		// getRootPanel always returns a LinearLayout.
		LinearLayout root = (LinearLayout)getRootPanel();
		
		// 添加内容到根布局
		// 标题栏
		root.addView(getTitlePanel());		
		// 一横线	
		View divide=new View(mContext);
		LinearLayout.LayoutParams lpDivide=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(1));
		divide.setLayoutParams(lpDivide);
		divide.setBackgroundColor(Color.parseColor("#b2b2b2"));
		// From here the order of addView calls sets the vertical order. getAboutPanel must come
		// last because its MATCH_PARENT height takes what the fixed rows leave: 240 - (50 + 1 +
		// 110 + 40) = 39dp, before any background padding. Added earlier, it would claim the space
		// the later fixed rows need.
		root.addView(divide);		
		// Content
		root.addView(getContentPanel());
		// 按钮
		root.addView(getButtonPanel());
		// 尾部
		root.addView(getAboutPanel());
		
		return root;
	}
	private View getRootPanel(){
		//主界面
		LinearLayout rootLayout = new LinearLayout(mContext);
		// Every panel height below is sized to fit inside this fixed 240dp.
		LinearLayout.LayoutParams lpRoot = new LinearLayout.LayoutParams(dp2px(300), dp2px(240));
		rootLayout.setLayoutParams(lpRoot);
		rootLayout.setGravity(Gravity.CENTER_HORIZONTAL); 
		rootLayout.setBackgroundDrawable(getDrawable("background.9.png"));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		return rootLayout;
	}
	/**
	 * 创建Title面板
	 * 
	 * @return View
	 */
	public View getTitlePanel(){
		//标题栏
		LinearLayout titleLayout=new LinearLayout(mContext);
		LinearLayout.LayoutParams lpTitleLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(50));
		titleLayout.setLayoutParams(lpTitleLayout);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER);
		
		//运营商标
    	ImageView iconImage=new ImageView(mContext);
    	LinearLayout.LayoutParams lpIconImage=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	iconImage.setLayoutParams(lpIconImage);
    	String mccmnc=getSimOperator();
    	
		// The operator string is compared with fixed codes; with no match the icon stays empty but
		// is still added, taking no space beside the heading.
		if (mccmnc.equals("46000") || mccmnc.equals("46002") || mccmnc.equals("46007")) {
			iconImage.setImageBitmap(getBitmap("mobile_icon.png"));//移动
		}else if (mccmnc.equals("46001")) {
			iconImage.setImageBitmap(getBitmap("unicom_icon.png"));//联通
		}else if (mccmnc.equals("46003")) {
			iconImage.setImageBitmap(getBitmap("telecom_icon.png"));//电信
		}
    	
		titleLayout.addView(iconImage);
    	
		//标题
		TextView titleText=new TextView(mContext);
		LinearLayout.LayoutParams lpTitleText=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lpTitleText.setMargins(0, 0, 0, 0);
		titleText.setLayoutParams(lpTitleText);
		titleText.setTextColor(Color.parseColor("#46b200"));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
		titleText.setText("话费支付中心");
		titleLayout.addView(titleText);		
		
		return titleLayout;
	}
	/**
	 * 创建内容面板
	 * 
	 * @return View
	 */
	public View getContentPanel(){
		//内容区域
		LinearLayout contentLayout = new LinearLayout(mContext);
		// 110dp here, 10dp less than the confirm dialog's message area, which leaves room for the
		// about panel at the bottom.
		LinearLayout.LayoutParams lpContentLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(110));
		lpContentLayout.setMargins(dp2px(13), 0, dp2px(13), 0);

		contentLayout.setLayoutParams(lpContentLayout);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		
		//msg
		TextView notice=new TextView(mContext);
		// -1 is MATCH_PARENT in both directions, so the label fills the content area and is
		// centred vertically in it.
		LinearLayout.LayoutParams lpNotice=new LinearLayout.LayoutParams(-1,-1);
		notice.setLayoutParams(lpNotice);
		notice.setGravity(Gravity.CENTER_VERTICAL);
		notice.setTextColor(Color.parseColor("#888888"));
		// No text is set here, so as built the label is blank; id 5 is the handle by which it can
		// be found in the returned tree.
		notice.setId(5);
		// Unit 2 is TypedValue.COMPLEX_UNIT_SP.
		notice.setTextSize(2,16);
		contentLayout.addView(notice);
		
		
		return contentLayout;
	}
	/**
	 * 尾部信息面板
	 * 
	 * @return View
	 */
	public View getAboutPanel(){
		LinearLayout telephoneLayout = new LinearLayout(mContext);
		// This MATCH_PARENT height is resolved against what remains in the root when the panel is
		// measured last, about 39dp.
		LinearLayout.LayoutParams lpTelephoneLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		telephoneLayout.setGravity(Gravity.CENTER); 
		telephoneLayout.setLayoutParams(lpTelephoneLayout);
		telephoneLayout.setOrientation(LinearLayout.VERTICAL);

		TextView notice = new TextView(mContext);
		// Height 0 with weight 1 on both this notice and the service row below splits the about
		// panel in half, about 19.5dp each out of the 39dp left.
		LinearLayout.LayoutParams lpNotice = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		lpNotice.weight = 1; 
		lpNotice.gravity = Gravity.CENTER;
		notice.setLayoutParams(lpNotice);
		notice.setGravity(Gravity.CENTER); 
		notice.setTextColor(Color.parseColor("#b2b2b2"));
		notice.setText("将通过短信从您的手机话费中支付(不含通讯费)");
		notice.setTextSize(2,11);
		telephoneLayout.addView(notice);
			

		LinearLayout serviceLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams lpServiceLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		lpServiceLayout.weight = 1;
		lpServiceLayout.gravity = Gravity.CENTER;
		serviceLayout.setLayoutParams(lpServiceLayout);
		serviceLayout.setGravity(Gravity.CENTER); 
		// Horizontal so the label and the number sit side by side, centred together by the CENTER
		// gravity.
		serviceLayout.setOrientation(LinearLayout.HORIZONTAL);
		telephoneLayout.addView(serviceLayout);
		
		TextView serviceLabel = new TextView(mContext);
		LinearLayout.LayoutParams lpServiceLabel = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpServiceLabel.gravity = Gravity.CENTER;
		serviceLabel.setLayoutParams(lpServiceLabel);
		serviceLabel.setTextColor(Color.parseColor("#b2b2b2"));
		serviceLabel.setText("客服电话：");
		serviceLabel.setTextSize(2,11);
		serviceLayout.addView(serviceLabel);
		
		TextView phoneLabel = new TextView(mContext);
		LinearLayout.LayoutParams lpPhoneLabel = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpPhoneLabel.gravity = Gravity.CENTER;
		phoneLabel.setLayoutParams(lpPhoneLabel);
		phoneLabel.setTextColor(Color.parseColor("#589bca"));
		phoneLabel.setText("4000000000");
		// 16sp against the label's 11sp makes the number the larger text in the row.
		phoneLabel.setTextSize(2,16);
		serviceLayout.addView(phoneLabel);
		
		return telephoneLayout;
	}
	/**
	 * 创建底部按钮面板
	 * 
	 * @return View
	 */
	public View getButtonPanel(){


		LinearLayout buttonLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams lpButtonLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(40));
		buttonLayout.setLayoutParams(lpButtonLayout);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		
		// 取消
		Button btnCancel = new Button(mContext);
		// Cancel gets id 4 and is added first, so it sits on the left; confirm gets id 3 on the
		// right, the reverse of the confirm dialog.
		btnCancel.setId(4);
		// Width 0 with weight 1 on both buttons shares the row equally: 300dp minus 10 + 5 + 5 +
		// 10 of margins gives about 135dp per button.
		LinearLayout.LayoutParams lpBtnCancel = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		lpBtnCancel.weight = 1; 
		lpBtnCancel.gravity = Gravity.CENTER;
		lpBtnCancel.setMargins(dp2px(10), 0, dp2px(5), 0); 
		btnCancel.setLayoutParams(lpBtnCancel);
		btnCancel.setBackgroundDrawable(getDrawable("button_cancel.9.png"));
		btnCancel.setTextColor(Color.parseColor("#ffffff"));
		btnCancel.setTextSize(2,18);
		btnCancel.setText("取消");
		buttonLayout.addView(btnCancel);

		// 确认
		Button btnOk = new Button(mContext);
		btnOk.setId(3);
		LinearLayout.LayoutParams lpBtnOk = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		lpBtnOk.weight = 1; 
		lpBtnOk.gravity = Gravity.CENTER;
		lpBtnOk.setMargins(dp2px(5), 0, dp2px(10), 0);
		btnOk.setLayoutParams(lpBtnOk);
		btnOk.setBackgroundDrawable(getDrawable("button_ok.9.png"));
		btnOk.setTextColor(Color.parseColor("#ffffff"));
		btnOk.setTextSize(2,18);
		btnOk.setText("确认");
		buttonLayout.addView(btnOk);
		
		return buttonLayout;
	}
}
