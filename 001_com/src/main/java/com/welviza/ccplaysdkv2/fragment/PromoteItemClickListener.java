/*
 * Handles a tap on a promoted app row in CcpAppFragment, choosing by the app's state. An installed
 * app requests integral through CpApi.getIntegra, with the result going to AppIntegralCallback. A
 * cached package is handed to the installer. Otherwise a download is announced to the server
 * through CpApi.noticeServer and DownloadCallback. The first such tap off wifi shows a data-usage
 * toast and records the hint instead of downloading.
 */
package com.welviza.ccplaysdkv2.fragment;

import com.welviza.ccplaysdkv2.PrefsStore;
import com.welviza.ccplaysdkv2.interfaces.ItemClickListener;
import com.welviza.ccplaysdkv2.model.AppState;
import com.welviza.ccplaysdkv2.model.PromoteInfo;
import com.welviza.ccplaysdkv2.utils.AppUtils;
import com.welviza.ccplaysdkv2.utils.CustomToast;
import com.welviza.ccplaysdkv2.utils.DeviceInfo;
import com.lanvario.sdkmodel.CpApi;
import com.valnetec.android.http.CCLog;

class PromoteItemClickListener implements ItemClickListener<Integer> {

    final CcpAppFragment appFragment;

    PromoteItemClickListener(CcpAppFragment f) {
        this.appFragment = f;
    }

    @Override
    public void onItemClick(int position, Integer view) {
        // A null list is logged and the tap ignored; positions outside the list are also ignored,
        // so a stale row cannot index past the end.
        if (appFragment.appList == null) {
            CCLog.i("CcpAppFragment.onClickListener.promoteList is null");
            return;
        }
        if (position < 0 || position >= appFragment.appList.size()) {
            return;
        }
        final PromoteInfo promote = appFragment.appList.get(position);
        String appid = DeviceInfo.getAppIdFromManifest(appFragment.getActivity());
        String channel = DeviceInfo.getAppChannelFromManifest(appFragment.getActivity());
        boolean isExecute = false;
        if (promote.getAppState() == AppState.STATE_INSTALLED) {
            isExecute = true;
            // Position is passed along so the callback can find the tapped row.
            CpApi.getIntegra(appid, channel, promote.getPkgName(), new AppIntegralCallback(this, position));
        } else if (promote.getAppState() == AppState.STATE_CACHED) {
            isExecute = true;
            AppUtils.installation(appFragment.getActivity(), promote.getName());
        }
        // Installed and cached apps stop here; only the other states reach the download logic.
        if (isExecute) {
            return;
        }
        // Example: the first tap on mobile data only shows the warning and sets the flag; a second
        // tap goes to noticeServer. On wifi the download request is sent straight away, and the
        // flag stays unset.
        if (!PrefsStore.isHintedDownload(appFragment.getActivity())
                && !"wifi".equals(DeviceInfo.getInstance(appFragment.getActivity()).getType())) {
            CustomToast.makeText(appFragment.getActivity(), appFragment.getActivity().getResources().getString(AppUtils.getViewid(
                    appFragment.getActivity(), "ccp_flow_down", "string")), appFragment.getActivity().getResources().getString(
                    AppUtils.getViewid(appFragment.getActivity(), "ccp_confirm_click", "string")),
                    1).show();
            PrefsStore.setIsHintedDownload(appFragment.getActivity(), true);
        } else {
            CpApi.noticeServer(appid, channel, promote.getPkgName(), new DownloadCallback(
                    this, promote));
        }
    }

}
