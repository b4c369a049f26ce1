/*
 * Sends the clicked entry's id, needed integral and raw content to CcpIntegralFragment's static
 * handler, as a Bundle on a new Message.
 */
package com.welviza.ccplaysdkv2.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.welviza.ccplaysdkv2.fragment.CcpIntegralFragment;

/**
 * 积分礼包监听listener
 */
public class IntegralLbClickListener implements View.OnClickListener {
	final IntegralLbAdapter adapter;

	public IntegralLbClickListener(IntegralLbAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	private int position;

	@Override
	public void onClick(View v) {
		// The message's what field stays at 0, so the bundle carries all the data; entries are
		// read from the adapter's list at click time.
		Message msg = new Message();
		Bundle data = new Bundle();
		// 传礼包id
		data.putString("clickItem", this.adapter.items.get(position).getLb_id());
		// 传礼包对应的积分
		data.putString("clickItem_jf", this.adapter.items.get(position)
				.getLb_needIntegral());
		// 传礼包对应的描述
		data.putString("lb_conetxt_jf", this.adapter.items.get(
				position).getLb_context());
		msg.setData(data);
		CcpIntegralFragment.handler.sendMessage(msg);
	}
}
