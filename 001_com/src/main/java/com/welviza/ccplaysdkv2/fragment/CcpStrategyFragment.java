/*
 * Fetches a strategy page URL through StrategyApi and shows it in an embedded WebView, with a
 * loading view and a failure view that offers a retry. onActivityCreated publishes the static
 * handler, binds the views, hides the back button, sets the title and failure text, configures the
 * WebView and starts the first load. strategyModel hides both the content and the failure view,
 * shows loading, and hands the result to StrategyCallback. A tap on the failure image or a
 * MSG_REFRESH message runs strategyModel again.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welviza.ccplaysdkv2.CcpConfig;
import com.welviza.ccplaysdkv2.utils.AppUtils;
import com.welviza.ccplaysdkv2.utils.DeviceInfo;
import com.lanvario.sdkmodel.StrategyApi;

public class CcpStrategyFragment extends Fragment implements Handler.Callback
{
    /**
     * Static, so other classes can post MSG_REFRESH; it is replaced each time onActivityCreated
     * runs.
     */
    public static Handler handler;
    View strategyView;
    private ImageView backButton;
    private TextView titleText;
    WebView webView;
    /**
     * Not assigned anywhere in this class; StrategyCallback or the web client has access to it
     * through the fragment.
     */
    String strategyUrl;
    /**网络加载失败提示布局**/
    View noStrategyView;
    private LinearLayout noContentLayout;
    ImageButton noContentImage;
    TextView noContentText;
    /**
     * Assigned inside strategyModel, so it is null until the first load starts.
     */
    View loadingView;

    public CcpStrategyFragment()
    {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(getResources().getIdentifier(
                "ccpstrategyfragment", "layout", getActivity().getPackageName()), container,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        handler = new Handler(this);
        strategyView = getActivity().findViewById(AppUtils.getViewid(getActivity(), "ccp_serateg", "id"));
        backButton = (ImageView) strategyView.findViewById(AppUtils.getViewid(getActivity(), "ccp_wv_back", "id"));
        titleText = (TextView) strategyView.findViewById(AppUtils.getViewid(getActivity(), "ccp_wv_title", "id"));
        webView = (WebView) strategyView.findViewById(AppUtils.getViewid(getActivity(), "ccp_webview", "id"));
        /** 没有攻略 **/
        noStrategyView = getActivity().findViewById(AppUtils.getViewid(getActivity(), "ccp_noserateg", "id"));
        this.noContentLayout = (LinearLayout) this.noStrategyView.findViewById(AppUtils.getViewid(getActivity(), "ccp_notic_nocontext", "id"));
        this.noContentImage = ((ImageButton) this.noStrategyView.findViewById(AppUtils.getViewid(getActivity(), "ccp_no_notic_image", "id")));
        this.noContentText = ((TextView) this.noStrategyView.findViewById(AppUtils.getViewid(getActivity(), "ccp_no_notic_text", "id")));
        /** 提示重新刷新 **/
        noContentText.setText(getActivity().getResources().getString(AppUtils.getViewid(getActivity(), "cpp_stratey_fial", "string")));
        /** 隐藏返回按钮 **/
        backButton.setVisibility(View.GONE);
        titleText.setText(getActivity().getResources().getString(AppUtils.getViewid(getActivity(), "ccp_strategy", "string")));
        webView.getSettings().setJavaScriptEnabled(true); //开启JavaScript支持
        // The client receives the fragment, giving page events access to its views.
        webView.setWebViewClient(new StrategyWebViewClient(this)); //只在当前webView中加载页面，不再重开一个页面展示
        // The first load starts before the retry listener is attached below.
        strategyModel();
        // 重新加载
        this.noContentImage.setOnClickListener(new StrategyRefreshClickListener(this));
    }

    @Override
    public boolean handleMessage(Message msg) {
        /** 刷新攻略 **/
        if (msg.what == CcpConfig.MSG_REFRESH) {
            strategyModel();
        }
        return false;
    }

    /**游戏攻略**/
    public void strategyModel()
    {
        // Both result views are hidden first, so a repeated load never shows stale content or an
        // old failure message next to the spinner.
        strategyView.setVisibility(View.GONE);
        noStrategyView.setVisibility(View.GONE);
        // The loading view is looked up again on every load.
        loadingView = getActivity().findViewById(AppUtils.getViewid(getActivity(), "ccp_loding", "id"));
        loadingView.setVisibility(View.VISIBLE);
        // App id and channel come from the manifest; the callback holds the fragment to update
        // these views.
        StrategyApi.stratUrl(DeviceInfo.getAppIdFromManifest(getActivity()),
                DeviceInfo.getAppChannelFromManifest(getActivity()), new StrategyCallback(this));
    }
}
