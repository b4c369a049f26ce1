/*
 * Customer service screen. onCreateView inflates a layout found by name. onActivityCreated looks
 * up the views, hides the list, the phone row and the tag area, sets click listeners on the phone
 * row and the empty-notice image, and requests the problem list. problemList empties problemItems,
 * shows the loading view and calls ServiceApi.serviceList with the manifest app id and channel,
 * passing a CustomerServiceCallback built on this fragment. A Handler kept in a public static
 * field turns MSG_PROBLEM_LIST messages into another problemList call.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welviza.ccplaysdkv2.CcpConfig;
import com.welviza.ccplaysdkv2.adapter.TypographyAdapter;
import com.welviza.ccplaysdkv2.model.NoticeBrief;
import com.welviza.ccplaysdkv2.utils.AppUtils;
import com.welviza.ccplaysdkv2.utils.DeviceInfo;
import com.lanvario.sdkmodel.ServiceApi;

import java.util.ArrayList;

import org.json.JSONArray;

public class CcpCustomerServiceFragment extends Fragment implements Handler.Callback {
    /**
     * 手机点击事件布局
     */
    RelativeLayout rootLayout;
    /**
     * 手机号码
     */
    TextView phoneText;
    /**
     * 手机号码
     */
    String phone;

    /**
     * Nothing in this class assigns this array.
     */
    JSONArray problems;

    TypographyAdapter problemAdapter;
    /**
     * 问题的显示列表
     */
    ListView listView;
    /**
     * 问题的显示列表加载中的title
     */
    LinearLayout titleLayout;
    /**
     * 没有问题时的显示
     */
    LinearLayout emptyLayout;
    /**
     * 没有问题的tag标签
     */
    View serviceTag;
    /**
     * 客服中心无消息时
     */
    private LinearLayout noticeEmptyLayout;
    /**
     * 无内容提示
     */
    ImageButton noticeImage;
    /**
     * 无内容时提示文字
     */
    TextView noticeText;
    /**
     * 客服中心加载中
     */
    View loadingView;
    /**
     * 问题条目列表
     */
    ArrayList<NoticeBrief> problemItems = new ArrayList<NoticeBrief>();

    /**
     * Static, so it refers to the handler of whichever fragment ran onActivityCreated most
     * recently.
     */
    public static Handler handler;

    @Override
    public boolean handleMessage(Message msg) {
        // Only MSG_PROBLEM_LIST is acted on; returning false lets the Handler go on to its own
        // handleMessage for every message.
        if (msg.what == CcpConfig.MSG_PROBLEM_LIST) { /* 问题列表 */
            problemList();
        }
        return false;
    }

    /**
     * 获取控件,无返回值
     *
     * @param savedInstanceState <p/>
     *                           1:获取控件<p>
     *                           2:设置点击事件 <p>
     *                           3:请求热门问题列表 <p>
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built with no looper argument, so messages run on the thread calling onActivityCreated,
        // the main thread.
        handler = new Handler(this);
        /**注册布局*/
        rootLayout = (RelativeLayout) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "layout_con", "id"));
        /**注册布局*/
        phoneText = (TextView) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_text_phone", "id"));
        /**注册布局*/
        listView = (ListView) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_sv_list", "id"));
        /**注册布局*/
        titleLayout = (LinearLayout) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "layout_title", "id"));
        /**注册布局*/
        emptyLayout = (LinearLayout) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_sv_no", "id"));

        // Views are found through the activity rather than getView(), so the first view with each
        // id anywhere in the activity is the one used.
        serviceTag = getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_serviceteg", "id"));
        // The empty-notice views are searched only inside serviceTag.
        noticeEmptyLayout = (LinearLayout) serviceTag
                .findViewById(AppUtils.getViewid(getActivity(), "ccp_notic_nocontext",
                        "id"));

        // 无数据时的提示图片按钮
        noticeImage = (ImageButton) serviceTag.findViewById(AppUtils.getViewid(
                getActivity(), "ccp_no_notic_image", "id"));
        // 无数据时的提示文字
        noticeText = (TextView) serviceTag.findViewById(AppUtils.getViewid(
                getActivity(), "ccp_no_notic_text", "id"));

        // Sets the empty-state text from a string resource resolved by name.
        noticeText.setText(getActivity().getResources().getString(
                AppUtils.getViewid(getActivity(), "ccp_service_fial", "string")));

        // All three start hidden, so the loading view shown by problemList is what appears first.
        listView.setVisibility(View.GONE);
        rootLayout.setVisibility(View.GONE);
        serviceTag.setVisibility(View.GONE);
        /**注册点击事件*/
        rootLayout.setOnClickListener(new ServicePhoneClickListener(this));

        noticeImage.setOnClickListener(new ServiceProblemClickListener(this));

        // The first request runs at once rather than waiting for a message.
        problemList();
    }

    /**
     * 绑定布局并返回
     *
     * @param inflater
     * @param container <p/>
     *                  返回服务中心视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Looks the layout up by name in the host package; getIdentifier returns 0 when the name
        // is absent.
        int resId = getResources().getIdentifier("ccpcustomerservicefragment",
                "layout", getActivity().getPackageName());
        return inflater.inflate(resId, container, false);
    }

    /**
     * 请求问题列表
     */
    public void problemList() {
        // Old items are dropped before each request so a reload does not add to an earlier result.
        if (problemItems != null && problemItems.size() > 0) {
            problemItems.clear();
        }
        // Looked up again on every call; getActivity() must be non-null, so the fragment has to be
        // attached.
        loadingView = getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_loding", "id"));
        loadingView.setVisibility(View.VISIBLE);
        ServiceApi.serviceList(
                DeviceInfo.getAppIdFromManifest(getActivity()),
                DeviceInfo.getAppChannelFromManifest(getActivity()),
                new CustomerServiceCallback(this));
    }
}
