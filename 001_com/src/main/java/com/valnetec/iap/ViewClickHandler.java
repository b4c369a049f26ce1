/*
 * Handles clicks on the view with id 1000 by forcing a prompt for the owner's pending prompt
 * items, and skips this when none are queued.
 */
package com.valnetec.iap;

import android.view.View;

final class ViewClickHandler implements View.OnClickListener {
	final PayApiImpl owner;

	ViewClickHandler(PayApiImpl owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case 1000:
				if (owner.promptItems.size() > 0) {
					owner.invokeOnForcePrompt(owner.appContext,
							owner.promptItems);
				}
				break;
		}
	}
}
