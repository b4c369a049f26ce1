/*
 * Builds a centered vertical column in code: the hotline label, a dial button and a back button.
 * Both buttons finish the activity, and the dial button hands the number to DataTransfer first.
 */
package org.cocos2dx.fishingjoy3;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.cocos2d.fishingjoy3.DataTransfer;

/**
 * The feedback screen: shows the service hotline (string "feedback_tel") and dials it through
 * DataTransfer.feedBackCall.
 */
public class GameFeedback extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The string is looked up by name at runtime; if the package has no such string,
		// getIdentifier gives 0 and getString throws.
		final String tel = getString(getResources().getIdentifier("feedback_tel", "string", getPackageName()));
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		TextView text = new TextView(this);
		text.setText("客服电话：" + tel);
		layout.addView(text);
		Button call = new Button(this);
		call.setText("拨打");
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataTransfer.feedBackCall(tel);
				// Finishing right after the hand-off leaves this screen, whatever DataTransfer
				// does with the number.
				finish();
			}
		});
		layout.addView(call);
		Button back = new Button(this);
		back.setText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(back);
		setContentView(layout);
	}
}
