/*
 * Binds GiftDetail entries to grid cells that show the needed integral as a title and up to two
 * parsed content lines. Each cell keeps its views in an IntegralLbViewHolder stored as the view's
 * tag. All clickable parts of a cell share one IntegralLbClickListener, which forwards the entry
 * to CcpIntegralFragment.
 */
package com.welviza.ccplaysdkv2.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import com.welviza.ccplaysdkv2.model.GiftDetail;
import com.welviza.ccplaysdkv2.model.LbContext;
import com.welviza.ccplaysdkv2.utils.AppUtils;
import com.welviza.ccplaysdkv2.utils.IntegalLbParser;

public class IntegralLbAdapter extends BaseAdapter {

	/**
	 * Package-visible so that IntegralLbClickListener can read the entry at click time.
	 */
	ArrayList<GiftDetail> items;
	private Context mContext;
	/**
	 * Overwritten on every getView call, so it only holds the parse result for the row bound last.
	 */
	private ArrayList<LbContext> lbDescList;
	/**
	 * Shared across calls and reassigned for each row, so it points at the holder of the cell
	 * bound most recently.
	 */
	private IntegralLbViewHolder holder;

	public IntegralLbAdapter(Context context, ArrayList<GiftDetail> items) {
		this.items = items;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return null == this.items ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the GiftDetail.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			// Inflated with a null parent, so the root's XML layout parameters are not applied
			// against the grid. IDs are resolved by name with getIdentifier against the app
			// package, and only for new cells; recycled cells reuse the tagged holder.
			convertView = LayoutInflater.from(this.mContext).inflate(
				AppUtils.getViewid(this.mContext, "ccpintegral_li_gridviewitem", "layout"),
				null);

			holder = new IntegralLbViewHolder(this);
			holder.headView = convertView.findViewById(this.mContext
					.getResources().getIdentifier("ccp_ilb_head", "id",
							this.mContext.getPackageName()));
			holder.body1View = convertView.findViewById(this.mContext
					.getResources().getIdentifier("ccp_ilb_body1", "id",
							this.mContext.getPackageName()));
			holder.body2View = convertView.findViewById(this.mContext
					.getResources().getIdentifier("ccp_ilb_body2", "id",
							this.mContext.getPackageName()));
			holder.titleView = (TextView) convertView.findViewById(this.mContext
					.getResources().getIdentifier("ccp_libao_title", "id",
							this.mContext.getPackageName()));
			holder.name1View = (TextView) convertView
					.findViewById(this.mContext.getResources().getIdentifier(
							"ccp_libao_name1", "id", this.mContext.getPackageName()));
			holder.name2View = (TextView) convertView
					.findViewById(this.mContext.getResources().getIdentifier(
							"ccp_libao_name2", "id", this.mContext.getPackageName()));
			holder.des1View = (TextView) convertView.findViewById(this.mContext
					.getResources().getIdentifier("ccp_libao_des1", "id",
							this.mContext.getPackageName()));
			holder.des2View = (TextView) convertView.findViewById(this.mContext
					.getResources().getIdentifier("ccp_libao_des2", "id",
							this.mContext.getPackageName()));
			holder.receiveButton = (Button) convertView.findViewById(this.mContext
					.getResources().getIdentifier("ccp_libao_receive", "id",
							this.mContext.getPackageName()));

			convertView.setTag(holder);
		} else {
			holder = (IntegralLbViewHolder) convertView.getTag();
		}

		holder.titleView.setText(this.items.get(position).getLb_needIntegral());

		this.lbDescList = IntegalLbParser.GetIntegalLbContextJson(this.items.get(
				position).getLb_context());
		// The recycled texts are cleared first, so rows without a parsed item stay empty.
		holder.name1View.setText("");
		holder.name2View.setText("");
		holder.des1View.setText("");
		holder.des2View.setText("");
		// One parsed entry fills only the first line. Two or more fill both lines, and the second
		// amount gets a black "..." appended through Html.fromHtml. Entries past the second are
		// not shown.
		if (this.lbDescList.size() == 1) {
			holder.name1View.setText(this.lbDescList.get(0).getLbContextName() + "*");
			holder.des1View.setText(this.lbDescList.get(0).getLbContextNum());
		} else if (this.lbDescList.size() > 1) {
			holder.name1View.setText(this.lbDescList.get(0).getLbContextName() + "*");
			holder.name2View.setText(this.lbDescList.get(1).getLbContextName() + "*");
			holder.des1View.setText(this.lbDescList.get(0).getLbContextNum());
			holder.des2View.setText(Html.fromHtml(this.lbDescList.get(1).getLbContextNum()
					+ "<font color=#000000>...</font>"));
		}

		// A new listener on every bind ties all four views to the current position and replaces
		// whatever the recycled cell held before.
		IntegralLbClickListener lbClickListener = new IntegralLbClickListener(
				this, position);
		holder.receiveButton.setOnClickListener(lbClickListener);
		holder.headView.setOnClickListener(lbClickListener);
		holder.body1View.setOnClickListener(lbClickListener);
		holder.body2View.setOnClickListener(lbClickListener);

		return convertView;
	}

	/**
	 * Replaces the list only; the grid shows the new list after notifyDataSetChanged.
	 */
	public void upJfGridViewList(ArrayList<GiftDetail> items) {
		this.items = items;
	}

}
