package com.cyledor.coco_dj;

import android.os.Handler;
import android.view.View;

class JoyMainActivity$1$1 implements android.view.View.OnClickListener {
	final Handler outer;

	JoyMainActivity$1$1(Handler outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		// Closes the loading dialog before showing a fresh input dialog, so the two are never
		// stacked.
		if (JoyMainActivity.dlg != null) {
			JoyMainActivity.dlg.cancel();
		}
		JoyMainActivity.showExitGameAlert(JoyMainActivity.ctx,
				JoyMainActivity.appid, JoyMainActivity.channel,
				JoyMainActivity.text_c, JoyMainActivity.title);
	}
}
