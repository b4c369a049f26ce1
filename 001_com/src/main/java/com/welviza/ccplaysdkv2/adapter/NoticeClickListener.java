/*
 * Forwards a notice click to a fragment. It packs the notice's URL, URL tag and id into a message
 * bundle under "URL", "URLTAG" and "URLID", then sends the message to the static handler of the
 * fragment named by the adapter's fragmentName. Any other name drops the click.
 */
package com.welviza.ccplaysdkv2.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.welviza.ccplaysdkv2.fragment.CcpIntegralFragment;
import com.welviza.ccplaysdkv2.fragment.CcpNoticeFragment;
import com.welviza.ccplaysdkv2.model.Notice;

class NoticeClickListener implements View.OnClickListener {
    final NoticeAdapter adapter;
    final Notice notice;

    NoticeClickListener(NoticeAdapter adapter, Notice notice) {
        this.adapter = adapter;
        this.notice = notice;
    }

    @Override
    public void onClick(View view) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("URL", notice.getmNoticurl());
        bundle.putString("URLTAG", notice.getmNoticurltag());
        bundle.putString("URLID", notice.getmNoticid());
        message.setData(bundle);
        if ("CcpIntegralFragment".equals(adapter.fragmentName)) {
            CcpIntegralFragment.handler.sendMessage(message);
        } else if ("CcpNoticeFragment".equals(adapter.fragmentName)) {
            CcpNoticeFragment.handler.sendMessage(message);
        }
    }
}
