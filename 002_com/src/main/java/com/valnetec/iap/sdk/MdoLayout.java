/*
 * Builds the same payment dialog structure as a PaymentLayout subclass that is constructed with a
 * Context. createView makes a 300dp by 240dp vertical root and adds a title row, a 1dp divider, an
 * 80dp content panel, the button row and an about panel, in that top-to-bottom order. Images are
 * loaded from asset paths under paylayout/res/ through the inherited getDrawableFromAssets and
 * getBitmapFromAssets. The content label's id is exposed as ITEM_CONTENT and the buttons carry ids
 * 4 and 3, so all three can be found in the returned tree. Each call to createView or to a public
 * panel method builds new views.
 */
package com.valnetec.iap.sdk;

import android.annotation.SuppressLint;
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

import com.valriza.gui.PaymentLayout;

public class MdoLayout extends PaymentLayout {
	/**
	 * Public id for the content label, so other code can look the label up without repeating the
	 * literal 5.
	 */
	public static final int ITEM_CONTENT = 5;

	/**
	 * The Context goes to PaymentLayout; views below are built with mContext, which this class
	 * never assigns itself.
	 */
	public MdoLayout(Context c) {
		super(c);
	}

	/**
	 * The annotation only silences the ResourceAsColor lint check; every colour here comes from
	 * Color.parseColor, not from resources.
	 */
	@SuppressLint("ResourceAsColor")
	public View createView() {
		// The cast holds because getRootPanel always returns a LinearLayout, and the root must
		// exist before any panel is added to it.
		LinearLayout root = (LinearLayout)getRootPanel();
		// 添加内容到根布局
		// 标题栏
		root.addView(getTitlePanel());
		// 一横线
		View divide = new View(mContext);
		LinearLayout.LayoutParams lpDivide = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(1));
		divide.setLayoutParams(lpDivide);
		divide.setBackgroundColor(Color.parseColor("#b2b2b2"));
		// Later addView calls set the top-to-bottom order. getAboutPanel goes last because its
		// MATCH_PARENT height takes what is left: 240 - (50 + 1 + 80 + 40) = 69dp, before any
		// background padding.
		root.addView(divide);
		// Content
		root.addView(getContentPanel());
		// 按钮
		root.addView(getButtonPanel());
		// 尾部
		root.addView(getAboutPanel());
		return root;
	}

	private View getRootPanel() {
		// 主界面
		LinearLayout rootLayout = new LinearLayout(mContext);
		// Fixed at 300dp by 240dp; the panel heights below are chosen to fit inside it.
		LinearLayout.LayoutParams lpRoot = new LinearLayout.LayoutParams(dp2px(300), dp2px(240));
		rootLayout.setLayoutParams(lpRoot);
		rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// Asset paths here include the paylayout/res/ folder, unlike the bare file names passed to
		// getDrawable in the CustomLayout subclasses.
		rootLayout.setBackgroundDrawable(getDrawableFromAssets("paylayout/res/background.9.png"));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		return rootLayout;
	}

	@SuppressLint("ResourceAsColor")
	public View getTitlePanel() {
		// 标题栏
		LinearLayout titleLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams lpTitleLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(50));
		titleLayout.setLayoutParams(lpTitleLayout);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER);
		// 运营商标
		ImageView iconImage = new ImageView(mContext);
		LinearLayout.LayoutParams lpIconImage = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconImage.setLayoutParams(lpIconImage);
		String mccmnc = getSimOperator();
		// The operator string is matched against fixed codes. With no match, the ImageView gets no
		// bitmap but is still added, so the heading stands alone in the centred title row.
		if (mccmnc.equals("46000") || mccmnc.equals("46002") || mccmnc.equals("46007")) {
			iconImage.setImageBitmap(getBitmapFromAssets("paylayout/res/mobile_icon.png"));// 移动
		} else if (mccmnc.equals("46001")) {
			iconImage.setImageBitmap(getBitmapFromAssets("paylayout/res/unicom_icon.png"));// 联通
		} else if (mccmnc.equals("46003")) {
			iconImage.setImageBitmap(getBitmapFromAssets("paylayout/res/telecom_icon.png"));// 电信
		}

		titleLayout.addView(iconImage);

		// 标题
		TextView titleText = new TextView(mContext);
		LinearLayout.LayoutParams lpTitleText = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpTitleText.setMargins(0, 0, 0, 0);
		titleText.setLayoutParams(lpTitleText);
		titleText.setTextColor(Color.parseColor("#46b200"));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
		titleText.setText("话费支付中心");
		titleLayout.addView(titleText);

		return titleLayout;
	}

	@SuppressLint("ResourceAsColor")
	public View getContentPanel() {

		// 内容区域
		LinearLayout contentLayout = new LinearLayout(mContext);
		// 80dp, shorter than the 110dp and 120dp areas of the other dialogs, which gives the about
		// panel more of the remaining height.
		LinearLayout.LayoutParams lpContentLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(80));
		// The params gravity centres this panel within the root, while setGravity below centres
		// its label inside the panel.
		lpContentLayout.gravity = Gravity.CENTER;
		lpContentLayout.setMargins(dp2px(13), 0, dp2px(13), 0);
		contentLayout.setLayoutParams(lpContentLayout);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER);

		TextView contentNameLabel = new TextView(mContext);
		// The label gets no text here; ITEM_CONTENT is the id by which it can be found to fill it.
		contentNameLabel.setId(ITEM_CONTENT);
		LinearLayout.LayoutParams lpContentNameLabel = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentNameLabel.setLayoutParams(lpContentNameLabel);
		contentNameLabel.setGravity(Gravity.CENTER_VERTICAL);
		contentNameLabel.setTextColor(Color.parseColor("#131413"));
		// The one-argument setTextSize uses SP, so this matches the 16sp that setTextSize(2, 16)
		// gives elsewhere; the colour is darker than the grey message text of the other dialogs.
		contentNameLabel.setTextSize(16);
		contentLayout.addView(contentNameLabel);

		return contentLayout;
	}

	@SuppressLint("ResourceAsColor")
	public View getButtonPanel() {
		LinearLayout buttonLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams lpButtonLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(40));
		buttonLayout.setLayoutParams(lpButtonLayout);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

		// 取消
		Button btnCancel = new Button(mContext);
		// Cancel is added first with id 4, so it sits on the left; confirm follows with id 3 on
		// the right.
		btnCancel.setId(4);
		// Width 0 and weight 1 on both buttons share the 300dp row equally: after margins of 10 +
		// 5 + 5 + 10, each button gets about 135dp.
		LinearLayout.LayoutParams lpBtnCancel = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		lpBtnCancel.weight = 1;
		lpBtnCancel.gravity = Gravity.CENTER;
		lpBtnCancel.setMargins(dp2px(10), 0, dp2px(5), 0);
		btnCancel.setLayoutParams(lpBtnCancel);
		btnCancel.setBackgroundDrawable(getDrawableFromAssets("paylayout/res/button_cancel.9.png"));
		btnCancel.setTextColor(Color.parseColor("#ffffff"));
		btnCancel.setTextSize(2, 18);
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
		btnOk.setBackgroundDrawable(getDrawableFromAssets("paylayout/res/button_ok.9.png"));
		btnOk.setTextColor(Color.parseColor("#ffffff"));
		btnOk.setTextSize(2, 18);
		btnOk.setText("确认");
		buttonLayout.addView(btnOk);

		return buttonLayout;
	}

	@SuppressLint("ResourceAsColor")
	public View getAboutPanel() {
		// 关于
		LinearLayout telephoneLayout = new LinearLayout(mContext);
		// Measured last in the root, this MATCH_PARENT height comes to about 69dp.
		LinearLayout.LayoutParams lpTelephoneLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		telephoneLayout.setGravity(Gravity.CENTER);
		telephoneLayout.setLayoutParams(lpTelephoneLayout);
		telephoneLayout.setOrientation(LinearLayout.VERTICAL);

		// 描述
		TextView notice = new TextView(mContext);
		// Height 0 with weight 1 on both this notice and the service row splits the about panel in
		// half, about 34.5dp each out of 69dp.
		LinearLayout.LayoutParams lpNotice = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		lpNotice.weight = 1;
		lpNotice.gravity = Gravity.CENTER;
		notice.setLayoutParams(lpNotice);
		notice.setGravity(Gravity.CENTER);
		notice.setTextColor(Color.parseColor("#b2b2b2"));
		notice.setText("将通过短信从您的手机话费中支付(不含通讯费)");
		notice.setTextSize(2, 11);
		telephoneLayout.addView(notice);
		// 客服
		LinearLayout serviceLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams lpServiceLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		lpServiceLayout.weight = 1;
		lpServiceLayout.gravity = Gravity.CENTER;
		serviceLayout.setLayoutParams(lpServiceLayout);
		serviceLayout.setGravity(Gravity.CENTER);
		// Horizontal so the label and number share one line, centred together by the CENTER
		// gravity.
		serviceLayout.setOrientation(LinearLayout.HORIZONTAL);
		telephoneLayout.addView(serviceLayout);
		// 客服电话
		TextView serviceLabel = new TextView(mContext);
		LinearLayout.LayoutParams lpServiceLabel = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpServiceLabel.gravity = Gravity.CENTER;
		serviceLabel.setLayoutParams(lpServiceLabel);
		serviceLabel.setTextColor(Color.parseColor("#b2b2b2"));
		serviceLabel.setText("客服电话：");
		serviceLabel.setTextSize(2, 11);
		serviceLayout.addView(serviceLabel);
		// 电话号码
		TextView phoneLabel = new TextView(mContext);
		LinearLayout.LayoutParams lpPhoneLabel = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpPhoneLabel.gravity = Gravity.CENTER;
		phoneLabel.setLayoutParams(lpPhoneLabel);
		phoneLabel.setTextColor(Color.parseColor("#589bca"));
		phoneLabel.setText("4000000000");
		phoneLabel.setTextSize(2, 16);
		serviceLayout.addView(phoneLabel);

		return telephoneLayout;
	}
}
