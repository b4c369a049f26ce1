/*
 * Mirrors an adapter into child views: setAdapter registers an observer, and each data change
 * rebuilds every row from scratch.
 */
package com.welviza.ccplaysdkv2.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/** A vertical list inside a scroll view: one child per adapter row, rebuilt when the data change. */
public class LinearLayoutForListView extends LinearLayout {

	private BaseAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindRows();
		}
	};

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(BaseAdapter adapter) {
		// Unregisters from the previous adapter so its changes no longer rebuild this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// A null adapter throws here.
		adapter.registerDataSetObserver(observer);
		bindRows();
	}

	private void bindRows() {
		// No recycling: every row view is made anew with a null convertView, so the cost of a
		// change grows with the row count.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
