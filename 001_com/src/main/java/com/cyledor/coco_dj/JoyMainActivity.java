/*
 * Shows a dialog that loads notice text from a server or a local cache, asks for a phone number,
 * then shows a loading dialog while the number is sent and reports the outcome. Builder.create
 * stores its arguments in static fields and opens the input dialog through showExitGameAlert,
 * whose submit button leads to showLoding. Both methods run network calls on new threads and
 * report back only by posting numbered messages to the static handler, which updates the views on
 * the handler's thread. All widgets and server values live in static fields shared by every call,
 * so each newly built dialog replaces the references the handler works on.
 */
package com.cyledor.coco_dj;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyledor.coco_dj.http.Joyhttp;
import com.jalvatia.hailstone.HSUtils.Utils;
import com.lanvario.uniqid.UniqIdProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Dialog, yet the dialogs actually shown are plain Dialog instances built in
 * showExitGameAlert and showLoding; the constructors here only record the context in savedContext.
 */
public class JoyMainActivity extends Dialog {

	private static Context savedContext = null;
	static String ph;
	static String code;
	/**
	 * The loading dialog from showLoding; it stays null until the first valid submit, which is why
	 * handler case 5 and the retry listener check it before cancelling.
	 */
	static Dialog dlg;
	static EditText ph_edt;// 电话文本框
	static ProgressBar progressbar;// 进度条背
	static ProgressBar progressbar2;// 进度条背
	static ProgressBar progressbar3;// 进度条背
	static LinearLayout lly;
	static LinearLayout laly;
	static ImageView imb;
	static TextView coco_tv;// 提示文本内容
	static TextView coco_tv1;// 提示文本内容
	static Button coco_but1;// 重试
	static Button coco_but2;// 取消
	static TextView ph_tv;
	static TextView title_tv;
	static Button submit;
	static TextView show_tv;
	/**
	 * Set by Builder.create and read back whenever the handler or the retry listener reopens the
	 * input dialog, so create must run before either of those paths.
	 */
	static String appid;
	static String channel;
	static String ckid;
	static String username;
	static String title;// 标题内容
	static Context ctx;
	static JoyMainActivity dtc_dialog;
	/**
	 * Written by the fetch threads in showExitGameAlert or from the cached list, and read by the
	 * handler in case 3.
	 */
	static String notice_title;
	static String notice_content;
	static String show_input;
	static String input_name;
	static String submit_button_name;
	static List list;
	static SharedPreferences sharedPreferences;
	static Joyhttp joy = new Joyhttp();
	/**
	 * Only the value "1" makes handler case 3 fill the notice views.
	 */
	static String data_status;
	static CharSequence text_c;

	/**
	 * Created during class initialization with the no-argument constructor, so it is bound to the
	 * looper of the thread that first loads the class; worker threads post here rather than
	 * touching views themselves.
	 */
	private static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted only by showLoding's thread, after dlg has been assigned, so dlg is cancelled
			// without a null check before the input dialog reopens for another try.
			case 2:
				Toast.makeText(ctx, "网络异常", Toast.LENGTH_SHORT).show();
				dlg.cancel();
				showExitGameAlert(ctx, appid, channel, text_c, title);
				break;
			case 3:
				// Both laly and show_tv are reassigned by showExitGameAlert and showLoding, so
				// this case updates whichever window looked them up last.
				if ("1".equals(data_status)) {
					title_tv.setText(notice_title);
					laly.setVisibility(View.VISIBLE);
					show_tv.setText(notice_content);
					ph_edt.setHint(input_name);
					submit.setText(submit_button_name);
				}
				break;
			// Posted when the notice fetch returns code "2"; that fetch can run before any loading
			// dialog exists, hence the null check.
			case 5:
				Toast.makeText(ctx, "网络异常", Toast.LENGTH_SHORT).show();
				if (dlg != null) {
					dlg.cancel();
				}
				showExitGameAlert(ctx, appid, channel, text_c, title);
				break;
			case 4:
				// Reached when setview finds that list position 2 is not "0"; tapping the shown
				// layout reopens the input dialog.
				lly.setVisibility(View.VISIBLE);
				lly.setOnClickListener(new RetryClickListener(this));
				break;
			case 11:
				// Success path: the flag is set before the countdown starts, and the toast appears
				// at once rather than when the dialog closes.
				JoyInterface.web = true;
				MyCount m = new MyCount(2000, 1000);
				m.start();
				Toast.makeText(ctx, "领取成功", Toast.LENGTH_SHORT).show();
				break;

			}

		}
	};

	public JoyMainActivity(Context context, int theme) {
		super(context, theme);
		savedContext = context;
	}

	public JoyMainActivity(Context context) {
		super(context);
		savedContext = context;
	}

	public static class Builder {

		private Context context;
		private String app_id;
		private String chaner_l;
		private CharSequence text_l;
		private String title_l;
		private View contentView;

		public Builder(Context context, String app_id, String channe,
				CharSequence text, String title) {
			this.context = context;
			this.app_id = app_id;
			chaner_l = channe;
			text_l = text;
			title_l = title;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public JoyMainActivity create() {
			// The builder's values are copied into the static fields first because the later
			// reopen paths read them from there; the dialog is shown as a side effect and the
			// method returns null.
			appid = app_id;
			channel = chaner_l;
			ctx = context;
			text_c = text_l;
			title = title_l;
			showExitGameAlert(context, appid, channel, text_l, title_l);
			return null;
		}

	}

	/**
	 * 设置标题内容文本框内容 以及电话输入是否显示
	 * 
	 * @param ctx
	 * @param appId
	 * @param channelId
	 * @param text
	 * @param title
	 */
	static void showExitGameAlert(final Context ctx, final String appId,
			final String channelId, CharSequence text, String title) {
		// Each view is resolved by name through MResource, and each call reassigns the shared
		// static view fields.
		LayoutInflater inflater = LayoutInflater.from(ctx);

		final View window = inflater.inflate(MResource.getIdByName(ctx,
				"layout", "cc_initactivity"), null);
		final Dialog dialog = new Dialog(ctx, MResource.getIdByName(ctx,
				"style", "cc_custom_dialog"));
		dialog.setContentView(window);
		dialog.show();
		ph_tv = (TextView) window.findViewById(MResource.getIdByName(ctx, "id",
				"ph_tv"));
		lly = (LinearLayout) window.findViewById(MResource.getIdByName(ctx,
				"id", "nihao"));
		title_tv = (TextView) window.findViewById(MResource.getIdByName(ctx,
				"id", "title_tv"));
		// A null title or text leaves the layout's own text in place.
		if (title != null) {
			title_tv.setText(title);
		}

		ImageButton title_img = (ImageButton) window.findViewById(MResource
				.getIdByName(ctx, "id", "title_img"));
		title_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		show_tv = (TextView) window.findViewById(MResource.getIdByName(ctx,
				"id", "show_tv"));
		if (text != null) {
			show_tv.setText(text);
		}
		ph_edt = (EditText) window.findViewById(MResource.getIdByName(ctx,
				"id", "ph_edt"));
		laly = (LinearLayout) window.findViewById(MResource.getIdByName(ctx,
				"id", "yicang"));

		submit = (Button) window.findViewById(MResource.getIdByName(ctx, "id",
				"submit"));
		submit.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ph = ph_edt.getText().toString();
				// Accepts exactly 11 characters starting with '1': "13912345678" passes, while a
				// 10-character entry or one starting with '2' only shows the toast and keeps the
				// dialog open.
				if (ph.length() == 11 && ph.charAt(0) == '1') {
					showLoding(ctx, appId, channelId, ph);
					dialog.cancel();
				} else {
					Toast.makeText(ctx, "请输入正确的手机号", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		// 使用内存判断是否保存输入框为true 存储内容 false 读取内容
		if (Joyhttp.note_Intent(ctx)) {
			// The first stored element chooses between two fetch threads; both ask the server for
			// notice data, store it through ShardPerfer and call setview, and the second also
			// URL-decodes data_status.
			List list_shf = ShardPerfer.getShardPerferences(ctx);
			System.out.println(list_shf.get(0) + "=1");
			if (list_shf.get(0) == "") {
				new Thread(new Runnable() {

					@Override
					public void run() {
						String strs = joy.setEntity(appId, channelId);
						if (strs == null) {
							System.out.println(strs + "strs");
						} else {
							try {
								JSONObject json = new JSONObject(strs);
								String strjson = json.getString("code");
								System.out.println(strjson);

								// Code "2" is treated as a network failure through message 5; any
								// other code expects a data object, and a missing key ends in the
								// JSONException catch with no message posted, so the views keep
								// their layout text.
								if ("2".equals(strjson)) {
									Message msg = handler.obtainMessage();
									msg.what = 5;
									handler.sendMessage(msg);
								} else {

									JSONObject jsondata = new JSONObject(json
											.getString("data"));
									// Each field is URL-decoded as UTF-8, so a value such as
									// "a%20b" is kept as "a b".
									notice_title = URLDecoder.decode(jsondata
											.getString("notice_title"),
											"UTF-8");

									notice_content = URLDecoder
											.decode(jsondata
													.getString("notice_content"),
													"UTF-8");
									show_input = URLDecoder.decode(jsondata
											.getString("show_input"), "UTF-8");
									input_name = URLDecoder.decode(jsondata
											.getString("input_name"), "UTF-8");

									submit_button_name = URLDecoder
											.decode(jsondata
													.getString("submit_button_name"),
													"UTF-8");
									data_status = jsondata
											.getString("data_status");

									System.out.println(notice_title + " "
											+ notice_content + " " + show_input
											+ " " + input_name + " "
											+ submit_button_name);
									// Stored before setview runs because setview reads its
									// decision from the stored list rather than from show_input.
									ShardPerfer.setShardPerferences(ctx,
											notice_title, notice_content,
											show_input, input_name,
											submit_button_name, data_status);
									setview(ctx);
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}

						}
					}
				}).start();
			} else {
				new Thread(new Runnable() {

					@Override
					public void run() {
						String ss = joy.setEntity(appId, channelId);

						if (ss == null) {
							System.out.println("网络异常");
						} else {
							try {
								JSONObject json = new JSONObject(ss);
								if ("2".equals(json.getString("code"))) {
									Message msg = handler.obtainMessage();
									msg.what = 5;
									handler.sendMessage(msg);
								} else {
									JSONObject jsondata = new JSONObject(json
											.getString("data"));
									notice_title = URLDecoder.decode(jsondata
											.getString("notice_title"),
											"UTF-8");

									notice_content = URLDecoder
											.decode(jsondata
													.getString("notice_content"),
													"UTF-8");
									show_input = URLDecoder.decode(jsondata
											.getString("show_input"), "UTF-8");
									input_name = URLDecoder.decode(jsondata
											.getString("input_name"), "UTF-8");

									submit_button_name = URLDecoder
											.decode(jsondata
													.getString("submit_button_name"),
													"UTF-8");
									data_status = jsondata
											.getString("data_status");
									System.out.println(notice_title + " "
											+ notice_content + " " + show_input
											+ " " + input_name + " "
											+ submit_button_name);
									data_status = URLDecoder
											.decode(jsondata
													.getString("data_status"),
													"UTF-8");
									ShardPerfer.setShardPerferences(ctx,
											notice_title, notice_content,
											show_input, input_name,
											submit_button_name, data_status);
									setview(ctx);
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}).start();
			}
		} else {
			// Cached path: fills the static fields from list positions 0, 1, 3, 4 and 5, leaving
			// position 2 for setview to read on its own.
			List lts = ShardPerfer.getShardPerferences(ctx);
			if (lts.get(0) != "") {
				notice_title = (String) lts.get(0);
				notice_content = (String) lts.get(1);
				input_name = (String) lts.get(3);
				submit_button_name = (String) lts.get(4);
				data_status = (String) lts.get(5);
				setview(ctx);
			}
		}

	}

	/**
	 * 根据接口查询状态返回 页面显示
	 * 
	 * @param ctx
	 */
	public static void setview(Context ctx) {
		System.out.println(ctx + "=ctx");
		// Posts a message instead of touching views because it is called from the fetch threads as
		// well as the UI thread: "0" at list position 2 leads to case 3, any other value to case
		// 4.
		List lst = ShardPerfer.getShardPerferences(ctx);

		System.out.println();
		// Position 2 must exist and be non-null, since toString is called on it.
		String s = lst.get(2).toString();
		if ("0".equals(s)) {
			Message msg = handler.obtainMessage();
			msg.what = 3;
			handler.sendMessage(msg);
		} else {
			Message msg = handler.obtainMessage();
			msg.what = 4;
			handler.sendMessage(msg);
		}
	}

	static void showLoding(Context ctx, String appId, String channelId,
			String ph) {

		LayoutInflater inflater = LayoutInflater.from(ctx);
		final View window = inflater.inflate(MResource.getIdByName(ctx,
				"layout", "cc_loding"), null);
		// Stored in the static dlg so that handler case 2 and MyCount can later close this loading
		// dialog.
		dlg = new Dialog(ctx, MResource.getIdByName(ctx, "style",
				"cc_custom_dialog"));
		dlg.setContentView(window);
		dlg.show();
		progressbar = (ProgressBar) window.findViewById(MResource
				.getIdByName(ctx, "id", "progressBar1"));
		progressbar2 = (ProgressBar) window.findViewById(MResource
				.getIdByName(ctx, "id", "progressBar2"));
		progressbar3 = (ProgressBar) window.findViewById(MResource
				.getIdByName(ctx, "id", "progressBar3"));

		coco_tv = (TextView) window.findViewById(MResource.getIdByName(ctx,
				"id", "coco_tv"));
		coco_tv1 = (TextView) window.findViewById(MResource.getIdByName(ctx,
				"id", "coco_tv1"));
		coco_but1 = (Button) window.findViewById(MResource.getIdByName(ctx,
				"id", "coco_but1"));
		coco_but2 = (Button) window.findViewById(MResource.getIdByName(ctx,
				"id", "coco_but2"));
		laly = (LinearLayout) window.findViewById(MResource.getIdByName(ctx,
				"id", "yicang"));
		// Sends the phone number together with app id, channel, ckid and the device id from
		// UniqIdProvider on a new thread, then reports through the handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 获取ckid
				String ckid = Utils.ckId();
				UniqIdProvider dvid = new UniqIdProvider();
				// 获取领取状态
				String sbt = joy.setEntityButton(appId, channelId, ckid, ph,
						dvid.getUniqId(ctx));

				// A null reply waits three seconds so the loading dialog stays visible, then
				// message 2 closes it and reopens the input dialog.
				if (sbt == null) {
					// 如果是null显示网络异常
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = handler.obtainMessage();
					msg.what = 2;
					handler.sendMessage(msg);
				} else {
					try {
						JSONObject json = new JSONObject(sbt);
						code = json.getString("code");
						System.out.println(code + "=code");
						// Code "0" waits two seconds before message 11, while "1" and "2" each
						// wait three seconds and take the same message-2 path as a null reply.
						if ("0".equals(code)) {
							Thread.sleep(2000);
							// Message 11 starts the two-second countdown that cancels the loading
							// dialog.
							handler.sendEmptyMessage(11);

						} else if ("1".equals(code)) {

							Thread.sleep(3000);
							Message msg = handler.obtainMessage();
							msg.what = 2;
							handler.sendMessage(msg);
						} else if ("2".equals(code)) {

							Thread.sleep(3000);
							Message msg = handler.obtainMessage();
							msg.what = 2;
							handler.sendMessage(msg);
						} else if (code.equals(null)) {
							Message msg = handler.obtainMessage();
							msg.what = 3;
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		}).start();

	}

	/** The retry view's listener (handler case 4). */
	static class RetryClickListener implements View.OnClickListener {
		final Handler outer;

		RetryClickListener(Handler outer) {
			this.outer = outer;
		}

		/**
		 * Closes any loading dialog and builds a fresh input dialog from the values saved by
		 * Builder.create.
		 */
		@Override
		public void onClick(View v) {
			if (dlg != null) {
				dlg.cancel();
			}
			showExitGameAlert(ctx, appid, channel, text_c, title);
		}
	}

	/**
	 * Started by handler case 11 with 2000 ms and a 1000 ms interval; onFinish closes dlg, which
	 * showLoding assigned before message 11 could be posted.
	 */
	static class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			dlg.cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division logs whole seconds left, so 1999 ms remaining prints 1.
			Log.e("TAG",
					"prepare exec JoyInterface.login "
							+ millisUntilFinished / 1000 + " s after ");
		}
	}

}
