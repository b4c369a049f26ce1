/*
 * Builds the default payment dialog in code from PaymentLayoutModel's helpers: getCardPanel makes
 * the titled card, getLabel and getRow add the text lines, and getButtonPanel adds the button row.
 * The confirmation layouts reuse these package-level helpers, so changing them alters all three
 * dialogs. Each getView call builds new views.
 */
package com.valriza.gui;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The default skin's payment dialog, loaded by name from paylayout/customtheme.jar. PaymentDialog
 * finds its views by id: 0 content, 1 item name, 2 price, 3 OK, 4 cancel.
 */
public class CustomPaymentLayout extends PaymentLayoutModel {

	@Override
	protected View getView() {
		LinearLayout root = getCardPanel();
		// Content line with no caption; the dialog fills it through id 0.
		root.addView(getLabel(0, "#888888", 14));
		root.addView(getRow("商品：", getLabel(1, "#131413", 16)));
		root.addView(getRow("价格：", getLabel(2, "#131413", 16)));
		// Cancel, id 4, sits on the left and OK, id 3, on the right.
		root.addView(getButtonPanel(4, "取消", 3, "确认"));
		return root;
	}

	@Override
	protected String getThemeVersion() {
		return "DEFAULT_1";
	}

	/**
	 * The 300dp card: carrier icon and title over a grey rule. Panels are added below in order.
	 */
	LinearLayout getCardPanel() {
		LinearLayout root = new LinearLayout(mContext);
		// Fixed 300dp width; the height wraps the panels added later.
		root.setLayoutParams(new LinearLayout.LayoutParams(dp2px(300), LayoutParams.WRAP_CONTENT));
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(dp2px(13), 0, dp2px(13), dp2px(10));
		// Nine-patch background, so it stretches with the content's height.
		root.setBackgroundDrawable(getDrawable("background.9.png"));

		LinearLayout title = new LinearLayout(mContext);
		title.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(50)));
		title.setGravity(Gravity.CENTER);
		// An unknown or absent operator matches none of the cases below and leaves the title
		// without an icon.
		String mccmnc = String.valueOf(getSimOperator());
		// 46000, 46002 and 46007 pick the mobile icon, 46001 the unicom one and 46003 the telecom
		// one; "46007" matches 4600[027], while a code such as "46011" gets no icon.
		String icon = mccmnc.matches("4600[027]") ? "mobile_icon.png" : mccmnc.equals("46001") ? "unicom_icon.png"
				: mccmnc.equals("46003") ? "telecom_icon.png" : null;
		if (icon != null) {
			ImageView iconImage = new ImageView(mContext);
			iconImage.setImageBitmap(getBitmap(icon));
			title.addView(iconImage);
		}
		TextView titleText = new TextView(mContext);
		// Green 19sp title, beside the icon when one is shown.
		titleText.setTextColor(Color.parseColor("#46b200"));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
		titleText.setText("话费支付中心");
		title.addView(titleText);
		root.addView(title);

		View divide = new View(mContext);
		// A 1dp grey rule under the 50dp title row.
		divide.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(1)));
		divide.setBackgroundColor(Color.parseColor("#b2b2b2"));
		root.addView(divide);
		return root;
	}

	/** A text view of the given id (-1: none), colour and size in sp. */
	TextView getLabel(int id, String color, int sp) {
		TextView label = new TextView(mContext);
		// With -1 no setId call is made, leaving the view's default id.
		if (id != -1) {
			label.setId(id);
		}
		// 8dp top padding spaces the stacked labels.
		label.setPadding(0, dp2px(8), 0, 0);
		label.setTextColor(Color.parseColor(color));
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		return label;
	}

	/**
	 * Caption on the left and value on the right, in LinearLayout's default horizontal
	 * orientation.
	 */
	private View getRow(String caption, TextView value) {
		LinearLayout row = new LinearLayout(mContext);
		TextView captionView = getLabel(-1, "#888888", 16);
		captionView.setText(caption);
		row.addView(captionView);
		row.addView(value);
		return row;
	}

	/** Two buttons sharing a 40dp row: the left one grey, the right one green. */
	View getButtonPanel(int leftId, String leftText, int rightId, String rightText) {
		LinearLayout buttonLayout = new LinearLayout(mContext);
		// 40dp high with a 12dp gap above.
		LinearLayout.LayoutParams lpButtonLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(40));
		lpButtonLayout.topMargin = dp2px(12);
		buttonLayout.setLayoutParams(lpButtonLayout);
		// The margins leave a 10dp gap between the buttons: 5dp right of the left one and 5dp left
		// of the right one.
		buttonLayout.addView(getButton(leftId, leftText, "button_cancel.9.png", 0, dp2px(5)));
		buttonLayout.addView(getButton(rightId, rightText, "button_ok.9.png", dp2px(5), 0));
		return buttonLayout;
	}

	private Button getButton(int id, String text, String background, int left, int right) {
		Button button = new Button(mContext);
		button.setId(id);
		// Width 0 with weight 1 splits the row equally between the two buttons.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		lp.setMargins(left, 0, right, 0);
		button.setLayoutParams(lp);
		button.setBackgroundDrawable(getDrawable(background));
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		button.setText(text);
		return button;
	}
}
