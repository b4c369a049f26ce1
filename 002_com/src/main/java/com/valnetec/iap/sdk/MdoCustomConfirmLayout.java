/*
 * Builds a fixed-size confirmation dialog in code, without XML. getView creates a vertical
 * LinearLayout 300dp by 240dp and stacks four rows in this order, top to bottom: a title row with
 * a SIM-operator icon and heading, a 1dp divider, a 120dp message area and a 40dp row of two
 * buttons. Sizes go through the inherited dp2px and images through getDrawable and getBitmap, so
 * the code relies on CustomLayout's helpers and its mContext. Each getView call builds a new tree,
 * and the two buttons carry ids 1 and 0 so they can be found in it.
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

public class MdoCustomConfirmLayout extends CustomLayout{
	
	/**
	 * Adds nothing of its own; the call goes straight to CustomLayout.createView.
	 */
	@Override
	public View createView(Context context) {
		return super.createView(context);
	}

	@Override
	public View getView() {
		
		//主界面
		LinearLayout rootLayout=new LinearLayout(mContext);
		// The child heights add up to 50 + 1 + 120 + 40 = 211dp, so about 29dp of the 240dp stays
		// empty below the buttons, before any padding the background drawable brings.
		LinearLayout.LayoutParams lpRoot=new LinearLayout.LayoutParams(dp2px(300), dp2px(240));
		rootLayout.setLayoutParams(lpRoot);
		rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		rootLayout.setBackgroundDrawable(getDrawable("background.9.png"));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		
			//标题栏
			LinearLayout titleLayout=new LinearLayout(mContext);
			LinearLayout.LayoutParams lpTitleLayout=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(50));
			titleLayout.setLayoutParams(lpTitleLayout);
			titleLayout.setOrientation(LinearLayout.HORIZONTAL);
			titleLayout.setGravity(Gravity.CENTER);
			rootLayout.addView(titleLayout);
			
				//运营商标
	        	ImageView iconImage=new ImageView(mContext);
	        	LinearLayout.LayoutParams lpIconImage=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        	iconImage.setLayoutParams(lpIconImage);
	        	String mccmnc=getSimOperator();
				// The operator string is matched against fixed codes. When none matches, the
				// ImageView gets no bitmap but is still added, so it measures to no size and the
				// heading sits alone in the centred row.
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
			
			//分割线
			View divide=new View(mContext);
			LinearLayout.LayoutParams lpDivide=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(1));
			divide.setLayoutParams(lpDivide);
			divide.setBackgroundColor(Color.parseColor("#b2b2b2"));
			rootLayout.addView(divide);
			
			//内容区域
			LinearLayout contentLayout=new LinearLayout(mContext);
			LinearLayout.LayoutParams lpContentLayout=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(120));
			lpContentLayout.setMargins(dp2px(13), 0, dp2px(13), 0);
			contentLayout.setLayoutParams(lpContentLayout);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			rootLayout.addView(contentLayout);
			{
				//msg
				TextView notice=new TextView(mContext);
				// -1 is MATCH_PARENT both ways, so the message fills the 120dp area and
				// CENTER_VERTICAL centres it within that height.
				LinearLayout.LayoutParams lpNotice=new LinearLayout.LayoutParams(-1,-1);
				notice.setLayoutParams(lpNotice);
				notice.setGravity(Gravity.CENTER_VERTICAL);
				notice.setTextColor(Color.parseColor("#888888"));
				notice.setText("若不进行支付，您将无法获得更多应用体验，是否确认？");
				// Unit 2 is TypedValue.COMPLEX_UNIT_SP, the same unit the heading sets by name.
				notice.setTextSize(2,16);
				contentLayout.addView(notice);
			}
			
			//支付按钮
			LinearLayout buttonLayout=new LinearLayout(mContext);
			LinearLayout.LayoutParams lpButtonLayout=new LinearLayout.LayoutParams(-1,dp2px(40));
			buttonLayout.setLayoutParams(lpButtonLayout);
			buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
			rootLayout.addView(buttonLayout);
			{
				//确认
				Button btnOk=new Button(mContext);
				// The ids are how the two buttons are told apart once the tree is returned; the
				// back button below gets 0, and every getView call reuses the same pair.
				btnOk.setId(1);
				// Width 0 with weight 1 on both buttons splits the row evenly: 300dp less margins
				// of 10 + 5 + 5 + 10 leaves 270dp, so each button is about 135dp wide.
				LinearLayout.LayoutParams lpBtnOk=new LinearLayout.LayoutParams(0, -1);
				lpBtnOk.weight=1;
				lpBtnOk.gravity=Gravity.CENTER;
				lpBtnOk.setMargins(dp2px(10), 0, dp2px(5), 0);
				btnOk.setLayoutParams(lpBtnOk);
				btnOk.setBackgroundDrawable(getDrawable("button_ok.9.png"));
				btnOk.setTextColor(Color.parseColor("#ffffff"));
				btnOk.setTextSize(2,18);
				btnOk.setText("确认");
				// Added first, so confirm sits on the left; both payment layouts put cancel on the
				// left instead.
				buttonLayout.addView(btnOk);
				
				//返回
				Button btnBack=new Button(mContext);
				btnBack.setId(0);
				LinearLayout.LayoutParams lpBtnBack=new LinearLayout.LayoutParams(0, -1);
				lpBtnBack.weight=1;
				lpBtnBack.gravity=Gravity.CENTER;
				lpBtnBack.setMargins(dp2px(5), 0, dp2px(10), 0);
				btnBack.setLayoutParams(lpBtnBack);
				btnBack.setBackgroundDrawable(getDrawable("button_cancel.9.png"));
				btnBack.setTextColor(Color.parseColor("#ffffff"));
				btnBack.setTextSize(2,18);
				btnBack.setText("返回");
				buttonLayout.addView(btnBack);
			}
			
		return rootLayout;
	}
}
