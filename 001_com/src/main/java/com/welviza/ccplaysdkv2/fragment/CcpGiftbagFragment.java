/*
 * Shows the gift bag list, fetched through GiftApi, and lets the user claim a gift.
 * onActivityCreated publishes a static Handler and binds the views. Android runs onResume after
 * onActivityCreated, so the views exist before every resume calls loadGiftList. loadGiftList hides
 * the main layout behind the NetReqView spinner and hands results to GiftbagCallback. receiveGift
 * shows a status overlay and sends the claim to ReceiveGiftCallback together with the row
 * position. updateLobbyEntry reads the gifts list to decide the lobby flag in CCPActivity.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welviza.ccplaysdkv2.CCPActivity;
import com.welviza.ccplaysdkv2.CcpConfig;
import com.welviza.ccplaysdkv2.adapter.GiftBagAdapter;
import com.welviza.ccplaysdkv2.interfaces.ItemClickListener;
import com.welviza.ccplaysdkv2.model.GiftItem;
import com.welviza.ccplaysdkv2.utils.AppUtils;
import com.welviza.ccplaysdkv2.utils.DeviceInfo;
import com.welviza.ccplaysdkv2.utils.NetReqView;
import com.lanvario.sdkmodel.GiftApi;

import java.util.List;

public class CcpGiftbagFragment extends Fragment implements Handler.Callback {

    /**
     * Static, so code outside this fragment can post messages; it is replaced on each
     * onActivityCreated and so targets the latest instance.
     */
    public static Handler handler;

    View mainLayout;
    TextView integralText;
    ListView giftListView;
    NetReqView netReqView;

    LinearLayout stateLayout;
    TextView stateText;

    List<GiftItem> gifts;
    GiftBagAdapter adapter;
    long lastClickTime = 0L;
    /**
     * Built at field initialisation, so it holds this fragment from construction onward.
     */
    ItemClickListener<Integer> itemClickListener = new GiftbagItemClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppUtils.getViewId(this, "ccpgiftbagfragment", "layout"), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadGiftList(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = new Handler(this);
        bindViews();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == CcpConfig.MSG_REFRESH) {
        }
        return false;
    }

    private void bindViews() {
        mainLayout = (LinearLayout) getActivity().findViewById(AppUtils.getViewId(this, "layout_giftbag_main", "id"));
        netReqView = (NetReqView) getActivity().findViewById(AppUtils.getViewId(this, "layout_network_request", "id"));
        integralText =  (TextView) getActivity().findViewById(AppUtils.getViewId(this, "textview_integral", "id"));
        giftListView = (ListView) getActivity().findViewById(AppUtils.getViewId(this, "gift_list_view", "id"));

        stateLayout = (LinearLayout) getActivity().findViewById(AppUtils.getViewId(this, "linear_state", "id"));
        stateText = (TextView) getActivity().findViewById(AppUtils.getViewId(this, "textview_state_show", "id"));
        // The status overlay starts hidden and has no click listener; receiveGift is what makes it
        // visible.
        stateLayout.setOnClickListener(null);
        stateLayout.setVisibility(View.GONE);
        // A retry from the NetReqView is routed through GiftbagRetryListener back to this
        // fragment.
        netReqView.setNetReqCallback(new GiftbagRetryListener(this));
    }

    final void receiveGift(final int position, String oid) {
        // The overlay shows the receiving text while the claim request is in flight; position
        // travels with the callback so the result can be tied to its row.
        stateLayout.setVisibility(View.VISIBLE);
        stateText.setText(AppUtils.getResString(getActivity(),"ccp_giftbag_receiving"));
        GiftApi.receiveGift(DeviceInfo.getAppIdFromManifest(getActivity()), DeviceInfo.getAppChannelFromManifest(getActivity()),  oid, new ReceiveGiftCallback(this, position));

    }

    final void loadGiftList(boolean needLoading) {
        // The main content stays hidden until the list request is answered; only the spinner view
        // shows meanwhile.
        mainLayout.setVisibility(View.GONE);
        netReqView.setVisibility(View.VISIBLE);
        netReqView.startRequest();
        GiftApi.giftList(DeviceInfo.getAppIdFromManifest(getActivity()), DeviceInfo.getAppChannelFromManifest(getActivity()), new GiftbagCallback(this));
    }

    final void updateLobbyEntry() {
        // Stays false for a null or empty list. Example: gifts needing 0, 0 and 50 integral, where
        // only the second can be obtained, make it true; if the only obtainable gift needs 50, it
        // stays false.
        boolean open = false;
        if (gifts != null && gifts.size() > 0) {
            for (GiftItem item : gifts) {
                if (item.isCanObtain() && item.getNeededIntegral() == 0) {
                    open = true;
                    break;
                }
            }
        }
        CCPActivity.SetLbOpen(open);
    }

}
