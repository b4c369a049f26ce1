/*
 * Binds a list of gift items to rows of one layout that holds two alternative sub-layouts: a
 * recommended card and a normal row. Each bind shows one of them and hides the other. getView
 * picks the card only for a GiftBag whose isRecommand is true; every other item goes through
 * bindNormalItem, which splits PreheatGift entries from the rest. Button labels, state and size
 * follow the needed integral and isCanObtain. Clicks go to GiftBagItemClickListener or
 * GiftBagRecommendClickListener, which call back through the shared itemClickListener. Times
 * arrive as second-based strings and are turned into text by formatStopTime and formatReceiveTime.
 */
package com.welviza.ccplaysdkv2.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import com.welviza.ccplaysdkv2.interfaces.ItemClickListener;
import com.welviza.ccplaysdkv2.model.GiftBag;
import com.welviza.ccplaysdkv2.model.GiftContent;
import com.welviza.ccplaysdkv2.model.GiftItem;
import com.welviza.ccplaysdkv2.model.PreheatGift;
import com.welviza.ccplaysdkv2.utils.AppUtils;

public class GiftBagAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Package-visible because both click listener classes read it at click time, so changing the
	 * list changes which item a pending click refers to.
	 */
	List<GiftItem> items;
	/**
	 * Stays null until setOnClickListener is called; rows bound while it is null get no click
	 * handler on their button or recommend layout.
	 */
	ItemClickListener<Integer> itemClickListener;
	/**
	 * These three pixel sizes are loaded lazily by setButtonSize; a zero in any of them means they
	 * have not yet been read from the dimen resources.
	 */
	private int buttonHeight;
	private int normalButtonWidth;
	private int enabledButtonWidth;

	public GiftBagAdapter(Context context, List<GiftItem> items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list rather than failing.
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no null check here; the list view only asks for positions below getCount, which
		// is zero for a null list.
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a reused convertView keeps every visibility, text and listener from
		// its previous binding, so each bind path overwrites what it shows.
		if (null == convertView) {
			convertView = LayoutInflater.from(this.context).inflate(
					AppUtils.getViewid(this.context, "ccp_giftbag_item",
							"layout"), parent, false);
		}
		// 根据数据决定绑定不同的view
		GiftItem item = (GiftItem) this.getItem(position);

		boolean bindNormal = true;

		// Only a recommended GiftBag gets the card layout; a null item, a PreheatGift or a
		// non-recommended GiftBag falls through to the normal row.
		if (null != item
				&& (item instanceof GiftBag)
				&& GiftBag.class.cast(item).isRecommand()) {
			bindNormal = false;
			this.bindRecommendItem(position, convertView);
		}

		if (bindNormal) {
			this.bindNormalItem(position, convertView);
		}

		return convertView;
	}

	/**
	 * Caches child lookups in a SparseArray stored as the parent's tag, keyed by view id, so
	 * repeated binds of a recycled row skip findViewById. The row's tag is therefore reserved for
	 * this cache; any other tag object would make the cast fail.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends View> T findViewWithCache(View parent, int id) {
		SparseArray<View> cache = (SparseArray<View>) parent.getTag();
		if (cache == null) {
			cache = new SparseArray<View>();
			parent.setTag(cache);
		}
		View child = cache.get(id);
		if (child == null) {
			child = parent.findViewById(id);
			cache.put(id, child);
		}
		return (T) child;
	}

	/**
	 * Fills the normal row: hides the card, writes the title and up to two descriptions, then sets
	 * the marker, time, integral and button for the item's kind. bindButtonClick turns false when
	 * the button is disabled, so only clickable buttons get a listener.
	 */
	private void bindNormalItem(int position, View container) {
		boolean bindButtonClick = true;
		findViewWithCache(
				container,
				AppUtils.getViewid(this.context,
						"layout_giftbag_style_recommand", "id")).setVisibility(
				View.GONE);
		final View normalView = findViewWithCache(
				container,
				AppUtils.getViewid(this.context,
						"layout_giftbag_style_normal", "id"));
		normalView.setVisibility(View.VISIBLE);

		final GiftItem item = (GiftItem) this.getItem(position);
		// 标题
		TextView title = (TextView) normalView.findViewById(AppUtils.getViewid(
				this.context, "textview_giftbag_title", "id"));
		title.setText(item.getTitle());

		// 描述 1，2
		View descExpView = normalView.findViewById(AppUtils.getViewid(
				this.context, "layout_giftbag_desc_exp", "id"));
		// The description block and the first texts are reset before filling, so a recycled row
		// with fewer entries does not show old values.
		descExpView.setVisibility(View.GONE);
		((TextView) normalView.findViewById(AppUtils.getViewid(
				this.context, "tv_desc1_unit", "id"))).setText("");
		((TextView) normalView.findViewById(AppUtils.getViewid(
				this.context, "tv_desc1_num", "id"))).setText("");
		if (null != item.getDescList()) {
			int descSize = item.getDescList().size();
			// descExpView is shown only when a second description exists. With an empty list
			// neither branch runs and the row keeps the cleared texts.
			// 第一条
			if (descSize >= 1) {
				descExpView.setVisibility(View.GONE);
				// 描述 1
				TextView desc1 = (TextView) normalView
						.findViewById(AppUtils.getViewid(this.context,
								"tv_desc1_unit", "id"));
				TextView desc1Num = (TextView) normalView
						.findViewById(AppUtils.getViewid(this.context,
								"tv_desc1_num", "id"));
				// Entries are cast to GiftContent; units go into the unit view, and getNum is
				// concatenated with an empty string to turn the number into text.
				desc1.setText(((GiftContent) item.getDescList().get(0)).getUnits());
				desc1Num.setText(((GiftContent) item.getDescList().get(0)).getNum() + "");
			}
			// 第二条
			if (descSize >= 2) {
				descExpView.setVisibility(View.VISIBLE);
				// 描述 2
				TextView desc2 = (TextView) normalView
						.findViewById(AppUtils.getViewid(this.context,
								"tv_desc2_unit", "id"));
				TextView desc2Num = (TextView) normalView
						.findViewById(AppUtils.getViewid(this.context,
								"tv_desc2_num", "id"));
				desc2.setText(((GiftContent) item.getDescList().get(1)).getUnits());
				desc2Num.setText(((GiftContent) item.getDescList().get(1)).getNum() + "");
			}
		}


		// 1: 普通礼包, 2: 预告礼包
		int kind;
		// Kind 2 is chosen only for PreheatGift; GiftBag and any other GiftItem subtype are bound
		// as kind 1.
		if (item instanceof GiftBag) {
			kind = 1;
		} else if (item instanceof PreheatGift) {
			kind = 2;
		} else {
			kind = 1;
		}

		TextView time = (TextView) normalView.findViewById(AppUtils.getViewid(
				this.context, "tv_time", "id"));

		final Button button = (Button) normalView.findViewById(AppUtils
				.getViewid(this.context, "btn_giftbag_get", "id"));

		TextView integral = (TextView) normalView.findViewById(AppUtils
				.getViewid(this.context, "tv_giftbag_integral", "id"));

		TextView integralHint = (TextView) normalView.findViewById(AppUtils
				.getViewid(this.context, "tv_giftbag_integral_label", "id"));

		if (kind == 1) {
			GiftBag gift = (GiftBag) item;
			// The marker visibility is set in both branches because a recycled row may still show
			// it from an earlier day gift.
			if (gift.isDayGift()) {
				findViewWithCache(
						container,
						AppUtils.getViewid(this.context,
								"textview_giftbag_marker", "id")).setVisibility(
						View.VISIBLE);
			} else {
				findViewWithCache(
						container,
						AppUtils.getViewid(this.context,
								"textview_giftbag_marker", "id")).setVisibility(
						View.GONE);
			}
			time.setText(AppUtils.getResString(this.context, "cpp_giftbag_endtime")
					+ this.formatStopTime(gift.getStopTime()));
			// A positive integral shows the cost and uses the deal labels; zero or less hides the
			// cost views and uses the obtain labels. Example: a cost of 50 on an obtainable gift
			// shows 50 and an enabled cpp_giftbag_deal button.
			if (item.getNeededIntegral() > 0) {
				integralHint.setVisibility(View.VISIBLE);
				integral.setVisibility(View.VISIBLE);
				integral.setText(item.getNeededIntegral() + "");
				if (item.isCanObtain()) {
					button.setText(AppUtils.getResString(this.context, "cpp_giftbag_deal"));
					this.setButtonState(button, true);
				} else {
					button.setText(AppUtils.getResString(this.context, "cpp_giftbag_dealed"));
					this.setButtonState(button, false);
					bindButtonClick = false;
				}
			} else {
				integralHint.setVisibility(View.GONE);
				integral.setVisibility(View.GONE);
				if (item.isCanObtain()) {
					button.setText(AppUtils.getResString(this.context, "cpp_giftbag_obtain"));
					this.setButtonState(button, true);
				} else {
					button.setText(AppUtils.getResString(this.context, "cpp_giftbag_obtained"));
					this.setButtonState(button, false);
					bindButtonClick = false;
				}
			}
			// Kind 1 buttons always take the narrower item_len_54 width, whatever their enabled
			// state.
			this.setButtonSize(button, false);
		} else if (kind == 2) {
			findViewWithCache(
					container,
					AppUtils.getViewid(this.context,
							"textview_giftbag_marker", "id")).setVisibility(
					View.GONE);
			PreheatGift gift = (PreheatGift) item;
			time.setText(AppUtils.getResString(this.context, "cpp_giftbag_starttime")
					+ this.formatReceiveTime(gift.getReceiveTime()));
			if (item.getNeededIntegral() > 0) {
				integralHint.setVisibility(View.VISIBLE);
				integral.setVisibility(View.VISIBLE);
				integral.setText(item.getNeededIntegral() + "");
			} else {
				integralHint.setVisibility(View.GONE);
				integral.setVisibility(View.GONE);
			}
			// Preheat buttons stay enabled, get their own colors and background without going
			// through setButtonState, and take the wider item_len_69 width.
			button.setEnabled(true);
			button.setText(AppUtils.getResString(this.context, "cpp_giftbag_obtain_soon"));
			button.setTextColor(this.getColorStateList2("ccp_giftbag_will_start"));
			button.setBackgroundResource(AppUtils.getViewid(this.context,
					"ccp_jf_get_soon", "drawable"));
			this.setButtonSize(button, true);
		} else {
			bindButtonClick = false;
		}

		// The listener gets the item and position captured now; GiftBagItemClickListener picks the
		// callback code when the click happens.
		if (bindButtonClick && (null != this.itemClickListener)) {
			button.setOnClickListener(new GiftBagItemClickListener(this, item, position));
		}
	}

	/**
	 * Applies the fixed height and one of two widths to the button. The cast requires the button's
	 * parent in the layout to be a RelativeLayout. The dimen lookups run again whenever any of the
	 * three sizes is zero, so normally they run once per adapter.
	 */
	private void setButtonSize(Button button, boolean isEnabled) {
		if (0 == this.buttonHeight || 0 == this.normalButtonWidth
				|| 0 == this.enabledButtonWidth) {
			this.buttonHeight = (int) this.context.getResources().getDimension(
					AppUtils.getViewid(this.context, "item_len_28", "dimen"));
			this.normalButtonWidth = (int) this.context.getResources()
					.getDimension(
							AppUtils.getViewid(this.context, "item_len_54",
									"dimen"));
			this.enabledButtonWidth = (int) this.context.getResources()
					.getDimension(
							AppUtils.getViewid(this.context, "item_len_69",
									"dimen"));
		}

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
		params.height = this.buttonHeight;
		if (isEnabled) {
			params.width = this.enabledButtonWidth;
		} else {
			params.width = this.normalButtonWidth;
		}
		button.setLayoutParams(params);
	}

	/**
	 * Switches the button between its clickable and disabled looks; the enabled flag, text color
	 * and background drawable always change together.
	 */
	private void setButtonState(Button button, boolean isEnabled) {
		if (isEnabled) {
			button.setEnabled(true);
			button.setTextColor(this.getColorStateList2("ccp_giftbag_enable_get"));
			button.setBackgroundResource(AppUtils.getViewid(this.context,
					"ccp_jf_get", "drawable"));
		} else {
			button.setEnabled(false);
			button.setTextColor(this.getColorStateList2("ccp_giftbag_enable_get_false"));
			button.setBackgroundResource(AppUtils.getViewid(this.context,
					"ccp_giftbag_ended_false", "drawable"));
		}
	}


	/**
	 * Resolves a color resource by name through AppUtils.getViewid and returns its state list.
	 */
	private ColorStateList getColorStateList2(String desc) {
		return this.context.getResources().getColorStateList(
			AppUtils.getViewid(this.context, desc, "color"));
		}


	/**
	 * Fills the recommended card. Unlike the normal row, descriptions are written from each
	 * entry's toString. The whole get layout acts as the button: it is enabled and given a click
	 * listener only while isCanObtain holds.
	 */
	private void bindRecommendItem(int position, View container) {
		findViewWithCache(
				container,
				AppUtils.getViewid(this.context,
						"layout_giftbag_style_normal", "id"))
				.setVisibility(View.GONE);

		final View recommendView = findViewWithCache(
				container,
				AppUtils.getViewid(this.context,
						"layout_giftbag_style_recommand", "id"));
		recommendView.setVisibility(View.VISIBLE);

		final GiftItem item = (GiftItem) this.getItem(position);
		// 标题

		TextView title = (TextView) recommendView.findViewById(AppUtils
				.getViewid(this.context, "textview_giftbag_title", "id"));
		title.setText(item.getTitle());

		// 描述 1，2
		if (null != item.getDescList()) {
			int descSize = item.getDescList().size();
			if (descSize >= 1) {
				recommendView.findViewById(
						AppUtils.getViewid(this.context,
								"layout_giftbag_desc_exp", "id")).setVisibility(
						View.GONE);
				((TextView) recommendView.findViewById(AppUtils.getViewid(
						this.context, "tv_desc1_unit", "id"))).setText(item
						.getDescList().get(0).toString());
			}
			if (descSize >= 2) {
				recommendView.findViewById(
						AppUtils.getViewid(this.context,
								"layout_giftbag_desc_exp", "id")).setVisibility(
						View.VISIBLE);
				((TextView) recommendView.findViewById(AppUtils.getViewid(
						this.context, "tv_desc2_unit", "id"))).setText(item
						.getDescList().get(1).toString());
			}
		}

		// Both kinds get the cpp_giftbag_endtime label. PreheatGift values go through
		// formatReceiveTime, and any other item goes through formatStopTime, which requires it to
		// be a GiftBag.
		TextView time = (TextView) recommendView.findViewById(AppUtils
				.getViewid(this.context, "tv_time", "id"));
		String endTime;
		if (item instanceof PreheatGift) {
			endTime = formatReceiveTime(((PreheatGift) item).getReceiveTime());
		} else {
			endTime = formatStopTime(((GiftBag) item).getStopTime());
		}
		time.setText(AppUtils.getResString(this.context, "cpp_giftbag_endtime") + endTime);

		final LinearLayout moreLayout = (LinearLayout) findViewWithCache(
				container,
				AppUtils.getViewid(this.context,
						"linearlayout_giftbag_recommand_get", "id"));
		final TextView recommendText = (TextView) findViewWithCache(
				container,
				AppUtils.getViewid(this.context,
						"linear_textview_get", "id"));

		// The suffix shows the needed integral: "(n)" when the gift can no longer be obtained and
		// "(n积分)" when it can, so 30 gives "(30积分)". A zero cost uses the got or get text with no
		// suffix.
		if (!item.isCanObtain()) {
			if (item.getNeededIntegral() > 0) {
				String integralstr = "(" + item.getNeededIntegral() + ")";
				recommendText.setText(AppUtils.getResString(this.context, "ccp_giftbag_text_click_dealed")
						+ integralstr);
			} else {
				recommendText.setText(AppUtils.getResString(this.context, "ccp_giftbag_text_click_got"));
			}
			// Disabled cards get no new listener; the layout's disabled state keeps the click from
			// being performed.
			moreLayout.setEnabled(false);
			recommendText.setTextColor(this.getColorStateList2("ccp_title_text"));
			moreLayout.setBackgroundResource(AppUtils.getViewid(this.context,
					"ccp_giftbag_recomd_false", "drawable"));
		} else {
			if (item.getNeededIntegral() > 0) {
				String integralstr = "(" + item.getNeededIntegral() + "积分)";
				recommendText.setText(AppUtils.getResString(this.context, "ccp_giftbag_text_click_deal")
						+ integralstr);
			} else {
				recommendText.setText(AppUtils.getResString(this.context, "ccp_giftbag_text_click_get"));
			}
			moreLayout.setEnabled(true);
			recommendText.setTextColor(this.getColorStateList2("ccp_title_text"));
			moreLayout.setBackgroundResource(AppUtils.getViewid(this.context,
					"ccp_jf_get_recommand", "drawable"));

			if (null != this.itemClickListener) {
				moreLayout.setOnClickListener(
						new GiftBagRecommendClickListener(this, position));
			}
		}
	}


	/**
	 * Must be called before rows are bound, because click handlers are created during binding and
	 * only when this listener is non-null.
	 */
	public void setOnClickListener(ItemClickListener<Integer> itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * 格式化礼包停用时间，显示具体日期：10月01日 12:30。
	 * 
	 * <br/>无法解析时使用当前时间加1小时。
	 */
	private String formatStopTime(String stopTimeString) {
		// Converts a seconds string to milliseconds by multiplying by 1000, so "60" becomes 60000.
		// Any parse failure, including a null string, falls back to one hour from now. The date is
		// formatted in the device's default time zone.
		long stopTime = 0L;
		try {
			stopTime = Long.parseLong(stopTimeString) * 1000;
		} catch (Exception e) {
			stopTime = System.currentTimeMillis() + 60 * 60 * 1000;
		}

		Date d1 = new Date(stopTime);
		SimpleDateFormat sdf_complex = new SimpleDateFormat("MM月dd日  HH:mm");
		return sdf_complex.format(d1);

	}

	/**
	 * 格式化礼包提供的时间。
	 * 
	 * <br/>比较的是与当前系统时间
	 * <pre>大于10天,显示具体日期：10月01日 12:30 ； </pre>
	 * <pre>小于10天  ，显示时间如：1天 2小时30分；</pre>
	 * <pre>小于1天  ，显示时间如：1小时30分；</pre>
	 * <pre>小于1时   ，显示时间如：29分；</pre>
	 * <pre>小于1分钟，显示即将开始</pre>
	 * <pre>无法解析时显示当前时间加1小时的具体日期</pre>
	 */
	private String formatReceiveTime(String receiveTimeString) {
		// On a parse failure this method returns the date one hour from now at once and skips the
		// countdown.
		long openTime = 0L;
		try {
			openTime = Long.parseLong(receiveTimeString) * 1000;
		} catch (Exception e) {
			openTime = System.currentTimeMillis() + 60 * 60 * 1000;
			Date d1 = new Date(openTime);
			SimpleDateFormat sdf_complex = new SimpleDateFormat("MM月dd日  HH:mm");
			return sdf_complex.format(d1);
		}

		String res = "";

		// Ten days in milliseconds is 864000000, which still fits in int arithmetic before it is
		// widened to long.
		long time10days = 10 * 24 * 3600 * 1000;
		long timeMinute = 60 * 1000;
		// This is the time left until opening. Anything below one minute, including a time already
		// past, shows 即将开始.
		long time = openTime - System.currentTimeMillis();

		if (time > time10days) {

			Date d1 = new Date(openTime);
			SimpleDateFormat sdf_complex = new SimpleDateFormat("MM月dd日  HH:mm");
			res = sdf_complex.format(d1);

		} else if (time < timeMinute) {

			res = "即将开始";

		} else {

			// Splits the remainder into days, hours and minutes, drops seconds and leaves out zero
			// parts. Example: 95400000 ms gives 1 day with 9000000 left, then 2 hours with 1800000
			// left, then 30 minutes, so "1天 2小时30分"; exactly two days gives "2天 ".
			long days = time / (24 * 3600 * 1000);
			long tday = time;
			if (days > 0) {
				tday %= (24 * 3600 * 1000);
			}
			long hours = tday / (3600 * 1000);
			long th = tday;
			if (hours > 0) {
				th %= (3600 * 1000);
			}
			long minutes = th / (60 * 1000);

			if (days > 0) {
				res += days + "天 ";
			}
			if (hours > 0) {
				res += hours + "小时";
			}
			if (minutes > 0) {
				res += minutes + "分";
			}

		}

		return res;

	}

}
