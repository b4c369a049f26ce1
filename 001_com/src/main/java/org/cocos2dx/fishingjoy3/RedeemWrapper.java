/*
 * Shows modal dialogs for entering a redemption code and for showing a result, plus a shared
 * loading spinner. Each method posts its dialog work to the activity's UI thread and returns true
 * at once, so the return value never reports whether a dialog appeared. openLoading and
 * closeLoading share the static m_dialog, which is created once and reused.
 */
package org.cocos2dx.fishingjoy3;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import org.cocos2d.fishingjoy3.R;

public class RedeemWrapper {

	/**
	 * Created by the first openLoading with that call's context; later calls reuse it even if they
	 * pass a different context.
	 */
	public static ProgressDialog m_dialog = null;

	public static void init() {

	}

	static public boolean showRedeemView(final Context context,
			final String title, final String ok, final String cancel) {
		DeviceWrapper.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// The runnable runs on the UI thread, so this renames that existing thread, not a
				// new one.
				Thread.currentThread().setName("RedeemWrapper showRedeemView thread");
				final EditText edText = new EditText(context);
				// Not cancelable, so only the two buttons close it; the negative button just
				// dismisses, and nothing reaches native code.
				new AlertDialog.Builder(context).setIcon(R.drawable.icon)
						.setMessage(title).setView(edText).setCancelable(false)
						.setPositiveButton(ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								// The text is sent as typed, including an empty string if the
								// field was left blank.
								NativeWrapper.setCodString(edText.getEditableText()
										.toString());
							}
				}).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
			}
		});
		return true;
	}

	static public boolean showRedeemResultView(final Context context,
			final String title, final String content, final String cancel) {
		DeviceWrapper.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				Thread.currentThread().setName("RedeemWrapper showRedeemResultView thread");
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// The single button, labelled with the cancel argument, only dismisses the dialog.
				builder.setTitle(title).setMessage(content).setCancelable(false)
						.setPositiveButton(cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).create().show();
			}
		});
		return true;
	}

	static public boolean openLoading(final Context context) {
		DeviceWrapper.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (m_dialog == null) {
					m_dialog = new ProgressDialog(context);
					m_dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					m_dialog.setCancelable(false);
				}
				m_dialog.show();
			}
		});
		return true;
	}

	static public boolean closeLoading() {
		DeviceWrapper.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// Calling closeLoading before any openLoading does nothing; the dialog is
				// dismissed but kept for the next openLoading.
				if (m_dialog != null) {
					m_dialog.dismiss();
				}
			}
		});
		return true;
	}
}
