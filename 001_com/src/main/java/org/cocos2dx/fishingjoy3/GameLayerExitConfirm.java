/*
 * Shows non-cancelable confirm dialogs on the UI thread and turns each button press into an int
 * answer. toNative maps that answer to one native call on the GL thread. exitGame expects to be on
 * the UI thread already, while the other two post themselves there, so they can be called from the
 * GL thread.
 */
package org.cocos2dx.fishingjoy3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valnetec.iap.OnExitListener;
import com.valnetec.iap.PayProxy;

/**
 * The exit, back-to-main-scene and offline dialogs; each answer goes to the native game on the GL
 * thread. A reporting carrier SDK shows its own exit dialog through the payment SDK.
 */
public class GameLayerExitConfirm {

	/** Called on the UI thread. */
	public static void exitGame() {
		Activity activity = DeviceWrapper.getActivity();
		// When the SDK is reporting, its exit listener sends CONFIRM_EXIT_GAME directly; the
		// return keeps the game's own dialog from also appearing.
		if (PayProxy.getSdkInterface().isReporting()) {
			PayProxy.exit(activity, new OnExitListener() {
				@Override
				public void onExit() {
					toNative(CONFIRM_EXIT_GAME);
				}
			});
			return;
		}
		show("确定要退出游戏吗？", "退出", CONFIRM_EXIT_GAME, "取消", CANCEL_EXIT_GAME);
	}

	public static void showOnMainScene() {
		DeviceWrapper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				show("确定要返回主界面吗？", "确定", CONFIRM_EXIT_LAYER, "取消", CANCEL_EXIT_LAYER);
			}
		});
	}

	public static void offlineTip() {
		DeviceWrapper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// cancel is null here, so only one button exists and the 0 passed as cancelAnswer
				// is never sent.
				show("网络连接已断开，请检查网络后重试。", "确定", CONFIRM_OFFLINE, null, 0);
			}
		});
	}

	private static final int CONFIRM_EXIT_GAME = 1;
	private static final int CANCEL_EXIT_GAME = 2;
	private static final int CONFIRM_EXIT_LAYER = 3;
	private static final int CANCEL_EXIT_LAYER = 4;
	private static final int CONFIRM_OFFLINE = 5;

	private static void show(String message, String ok, final int okAnswer, String cancel, final int cancelAnswer) {
		// Not cancelable, so neither back nor an outside tap can dismiss it, and native always
		// gets exactly one answer per dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(DeviceWrapper.getActivity())
				.setMessage(message).setCancelable(false)
				.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						toNative(okAnswer);
					}
				});
		if (cancel != null) {
			builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					toNative(cancelAnswer);
				}
			});
		}
		builder.create().show();
	}

	private static void toNative(final int answer) {
		// queueEvent moves the native call onto the GL thread; setGLSurfaceView must have been
		// called before any button is pressed.
		DeviceWrapper.getGLSurfaceView().queueEvent(new Runnable() {
			@Override
			public void run() {
				switch (answer) {
				case CONFIRM_EXIT_GAME:
					NativeWrapper.nativeConfirmExitGame();
					break;
				case CANCEL_EXIT_GAME:
					NativeWrapper.nativeCancelExitGame();
					break;
				case CONFIRM_EXIT_LAYER:
					NativeWrapper.nativeConfirmExitGameLayer();
					break;
				case CANCEL_EXIT_LAYER:
					NativeWrapper.nativeCancelExitGameLayer();
					break;
				// The default branch covers CONFIRM_OFFLINE (5) and any other code.
				default:
					NativeWrapper.nativeConfirmOffline();
				}
			}
		});
	}
}
