/*
 * Shows the cross-promotion app list and keeps each entry's install state up to date. It inflates
 * a layout found by name. It then picks the portrait custom view or the landscape ListView by the
 * current orientation, and requests the list from CpApi each time the fragment resumes;
 * AppListCallback receives the answer. updateAppStates first marks entries whose package name is
 * on the phone as installed. It marks other entries cached when getUninstallAPKInfo accepts the
 * entry's name, then hands the whole list to AppStateHelper. Two AppInstallReceiver instances are
 * registered once the activity exists and unregistered in onDestroy: one for finished downloads
 * and one for added packages.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welviza.ccplaysdkv2.adapter.PromotionAdapter;
import com.welviza.ccplaysdkv2.interfaces.ItemClickListener;
import com.welviza.ccplaysdkv2.model.AppState;
import com.welviza.ccplaysdkv2.model.PromoteInfo;
import com.welviza.ccplaysdkv2.utils.AppUtils;
import com.welviza.ccplaysdkv2.utils.DeviceInfo;
import com.welviza.ccplaysdkv2.utils.NetReqView;
import com.lanvario.sdkmodel.CpApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Most fields have package access, and the helper objects built here (list callback, receivers,
 * click listener) each take this fragment as their only constructor argument.
 */
public class CcpAppFragment extends Fragment {

    /**
     * 横屏布局
     */
    ListView listView;
    /**
     * 竖屏布局，自定义view
     */
    CcpCrossPromotePortaitView promotionView;
    /**
     * listview适配器
     */
    PromotionAdapter adapter;
    /**
     * 应用列表对象
     */
    List<PromoteInfo> appList;

    TextView promoteText;
    LinearLayout mainLayout;
    /**
     * 请求视图
     */
    NetReqView netReqView;

    /**
     * 消息handler
     */
    Handler messageHandler;

    /**
     * 下载完成的广播
     */
    private AppInstallReceiver downloadReceiver;

    /**
     * 安装apk的广播
     */
    private AppInstallReceiver packageReceiver;

    private final String TAG = "CcpAppFragment";
    /**
     * One listener instance, built when the fragment is constructed, serves every item click and
     * holds a reference to this fragment.
     */
    ItemClickListener<Integer> callback = new PromoteItemClickListener(this);

    /**
     * Left null here, so any code that puts entries into it must create the map first.
     */
    HashMap<Long, String> downloadNames = null;

    /**
     * Reads the activity's current configuration, so the fragment must be attached; with
     * getActivity() null this call throws.
     */
    final boolean isPortrait() {
        return getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Only the branch taken fills its view field, so promotionView stays null in landscape and
        // listView stays null in portrait; the main layout id also differs per orientation.
        if (isPortrait()) {
            promotionView = (CcpCrossPromotePortaitView) getView().findViewById(AppUtils.getViewId(this, "layout_portait", "id"));
            mainLayout = (LinearLayout) getView().findViewById(AppUtils.getViewId(this, "layout_promotion_main", "id"));
        } else {
            listView = (ListView) getView().findViewById(AppUtils.getViewId(this,
                    "listview_promotion", "id"));
            mainLayout = (LinearLayout) getView().findViewById(AppUtils.getViewId(this, "layout_promotion_main_land", "id"));
        }
        // These two views are looked up by the same ids in both orientations.
        promoteText = (TextView) getView().findViewById(AppUtils.getViewId(this, "textview_promote", "id"));
        netReqView = (NetReqView) getView().findViewById(AppUtils.getViewId(this, "layout_network_request", "id"));
        // The string resource is formatted with an empty argument, so its placeholder shows as
        // nothing until the text is set again.
        promoteText.setText(getActivity().getString(AppUtils.getViewId(this, "cpp_minejf_downloadintegral", "string"), ""));
    }


    /**
     * 查询应用的下载/安装状态
     */
    final void updateAppStates() {
        // Does nothing until a list has been loaded.
        if (appList != null) {
            int len = appList.size();
            // Parallel to appList: slot i records whether entry i matched an installed package, so
            // the second pass skips those entries.
            boolean[] allInstalled = new boolean[appList.size()];

            ArrayList<String> phoneList = AppUtils.GetPhoneList(getActivity());
            for (int i = 0; i < len; i++) {
                String pkgName = appList.get(i).getPkgName();
                // Linear scan that stops at the first match; with 3 apps and 40 packages it makes
                // at most 120 comparisons.
                for (int j = 0; j < phoneList.size(); j++) {
                    if (TextUtils.equals(pkgName, phoneList.get(j))) {
                        allInstalled[i] = true;
                        appList.get(i).setAppState(AppState.STATE_INSTALLED);
                        break;
                    }
                }
            }

            for (int index = 0; index < len; index++) {
                if (!allInstalled[index]) {
                    // Only entries not found installed are checked; a true result marks them
                    // cached, and a false result leaves their state as it was.
                    String path = appList.get(index).getName();
                    if (AppUtils.getUninstallAPKInfo(getActivity(), path)) {
                        appList.get(index).setAppState(AppState.STATE_CACHED);
                    }
                }
            }
            // appList is reassigned to whatever the helper returns, after the two passes above
            // have set installed and cached states.
            appList = AppStateHelper.getAppStateLogicCross(getActivity(), appList);
        }
    }


    /**
     * 请求推广列表，结果回调
     */

    private void loadApps() {
        // The request view shows until the callback answers.
        netReqView.setVisibility(View.VISIBLE);
        netReqView.startRequest();
        // App id and channel both come from the manifest; the answer goes to an AppListCallback
        // built on this fragment.
        CpApi.cpList(DeviceInfo.getAppIdFromManifest(getActivity()), DeviceInfo.getAppChannelFromManifest(getActivity()), new AppListCallback(this));
    }

    /**
     * fragment界面的绑定
     *
     * @param savedInstanceState <p>注册广播，以获得下载安装的完成通知</p>
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initViews runs here rather than in onCreateView because it uses getView(), which is only
        // set after onCreateView returns.
        initViews();
        // The null checks stop a repeated onActivityCreated from registering a second receiver of
        // either kind.
        if (downloadReceiver == null) {
            downloadReceiver = new AppInstallReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            getActivity().registerReceiver(downloadReceiver, filter);
        }
        if (packageReceiver == null) {
            packageReceiver = new AppInstallReceiver(this);
            IntentFilter filter = new IntentFilter();
            // Package-added broadcasts carry a package: data URI, and a filter with that action
            // but no data scheme would not match them.
            filter.addDataScheme("package");
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            getActivity().registerReceiver(packageReceiver, filter);
        }
    }

    /**
     * fragment界面的绑定
     *
     * @param savedInstanceState
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Looks the layout up by name in the host package; getIdentifier returns 0 when no layout
        // has that name.
        int rid = getResources().getIdentifier("ccp_layout_app_cross_promotion", "layout", getActivity().getPackageName());
        return inflater.inflate(rid, container, false);
    }

    /**
     * 销毁<p>取消注册广播</p>
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers were registered on the activity, so they are unregistered there; the
        // fields are not cleared afterwards.
        if (packageReceiver != null) {
            getActivity().unregisterReceiver(packageReceiver);
        }
        if (downloadReceiver != null) {
            getActivity().unregisterReceiver(downloadReceiver);
        }
    }

    /**
     * 恢复时重新请求推广列表
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment issues a new list request and shows the request view again.
        loadApps();
    }

    /**
     * Stores a handler supplied from outside; nothing in this class posts to it.
     */
    public void setMessageHandler(Handler handler) {
        this.messageHandler = handler;
    }
}
