/*
 * Shows the game's notices in a paged ListView and opens link notices in an embedded WebView.
 * onActivityCreated binds the list, a hidden footer, the adapter, a scroll listener, the loading,
 * web and empty views, and then requests the first page. requestNotices sends GameApi.annList
 * either "0" or the id of the last loaded notice, and passes the fragment and startIndex to
 * NoticeListCallback. handleMessage, reached through the static handler, either reloads from the
 * top or opens a tapped notice. showNotices stores the largest id among the first four notices
 * through PrefsStore.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welviza.ccplaysdkv2.CcpConfig;
import com.welviza.ccplaysdkv2.PrefsStore;
import com.welviza.ccplaysdkv2.adapter.NoticeAdapter;
import com.welviza.ccplaysdkv2.model.Notice;
import com.welviza.ccplaysdkv2.utils.Analytics;
import com.welviza.ccplaysdkv2.utils.AppUtils;
import com.welviza.ccplaysdkv2.utils.DeviceInfo;
import com.lanvario.sdkmodel.GameApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CcpNoticeFragment extends Fragment implements Handler.Callback
{
    /**
     * Static so other classes can post refresh or jump messages; reassigned in onActivityCreated,
     * so it always targets the most recently created instance.
     */
    public static Handler handler;
    ListView noticeList;
     View footerView;
     NoticeAdapter adapter;
     View webContainer;
     private ImageView backButton;
     private TextView titleText;
     private WebView webView;

    /** 暂无公告 **/
    View noNoticeLayout;
    ImageButton noNoticeImage;
    TextView noNoticeText;

    /**
     * The loading indicator, bound in bindLoadingView and shown only for a load that starts at
     * index 0.
     */
    View loadingView;
    TextView footerButtonText;
    boolean noMoreData;
    ProgressBar footerProgress;
    /** 公告数据集合 **/
    ArrayList<Notice> notices;

    /**
     * The list is created here so it exists before onActivityCreated hands it to NoticeAdapter.
     */
    public CcpNoticeFragment() {
        notices = new ArrayList<Notice>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(getResources().getIdentifier("ccpnoticefragment", "layout", getActivity().getPackageName()), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        handler = new Handler(this);
        // 绑定 listview footer
        noticeList = (ListView) getActivity().findViewById(getResources().getIdentifier("ccp_notic_lv", "id", getActivity().getPackageName()));
        // Inflated with a null parent, because the ListView itself attaches it as a footer.
        footerView = LayoutInflater.from(getActivity()).inflate(getResources().getIdentifier("ccpnoticbuttonview", "layout", getActivity().getPackageName()),null);
        footerButtonText = (TextView) footerView.findViewById(AppUtils.getViewid(getActivity(), "ccp_button_view", "id"));
        footerProgress = (ProgressBar) footerView.findViewById(AppUtils.getViewid(getActivity(), "ccp_progressBar1", "id"));
        adapter = new NoticeAdapter(getActivity(), notices, "CcpNoticeFragment");

        // The footer starts hidden; it is added before setAdapter, which older Android versions
        // require for footers.
        footerView.setVisibility(View.GONE);
        noticeList.addFooterView(footerView);
        noticeList.setAdapter(adapter);
        // Scroll events go to NoticeScrollListener, which keeps a reference to this fragment.
        noticeList.setOnScrollListener(new NoticeScrollListener(this));
        bindLoadingView();
        bindWebView();
        /** 绑定暂无公告 UI **/
        bindNoNoticeViews();
        // 拉取公告
        requestNotices(0);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }


    /**
     * 返回两个公告id中数值较大的一个，无法解析的id按0处理
     *
     * @return 公告id
     */
    private String maxNoticeId(String item1, String item2)
    {
        // Both ids default to 0, so an id that does not parse, including null (Integer.parseInt
        // throws on null), counts as 0 in the comparison.
        int item1_id = 0;
        int item2_id = 0;
        try
        {
            item1_id = Integer.parseInt(item1);
        }
        catch (Exception e)
        {
        }
        try
        {
            item2_id = Integer.parseInt(item2);
        }
        catch (Exception e)
        {
        }

        // The original string is returned, not the parsed number. Ties keep item1. Examples:
        // ("12", "9") gives "12"; ("abc", "5") gives "5"; ("abc", "xyz") gives "abc".
        return item1_id < item2_id ? item2 : item1;
    }

    /**
     * 绑定暂无公告控件
     */
    private void bindNoNoticeViews()
    {
        // 暂无公告  Layout
        this.noNoticeLayout = getActivity().findViewById(AppUtils.getViewid(getActivity(), "ccp_notic_no", "id"));
        // 暂无公告 图片
        this.noNoticeImage = ((ImageButton) this.noNoticeLayout.findViewById(AppUtils.getViewid(getActivity(), "ccp_no_notic_image", "id")));
        // 暂无公告提示文本
        this.noNoticeText = ((TextView) this.noNoticeLayout.findViewById(AppUtils.getViewid(getActivity(), "ccp_no_notic_text", "id")));
        // Hidden at bind time; nothing in this class shows it again, and requestNotices(0) hides
        // it.
        this.noNoticeLayout.setVisibility(View.GONE);
    }

    /**
     * 拉取公告网络请求
     *
     * @param startIndex 为0时从头拉取，否则从最后一条公告开始拉取
     */
    void requestNotices(final int startIndex)
    {
        String noticid;
        // Index 0 is a full reload: the loading view covers the screen and the request starts from
        // id "0". Any other index pages on from the last loaded notice, and falls back to "0" when
        // the list is empty or its last entry is null.
        if (startIndex == 0)
        {
            // 如果从0开始拉取，显示loading提示
            loadingView.setVisibility(View.VISIBLE);
            noNoticeLayout.setVisibility(View.GONE);
            noticeList.setVisibility(View.GONE);
            webContainer.setVisibility(View.GONE);
            noticid = "0";
        }
        else
        {
            // 从最后一条公告拉取新公告
            if (notices == null || notices.size() <= 0)
                noticid = "0";
            else
            {
                // The cast is redundant, since notices is already typed as ArrayList<Notice>.
                Notice lastNotic = (Notice) notices.get(notices.size() - 1);
                if (lastNotic != null)
                    noticid = lastNotic.getmNoticid();
                else
                    noticid = "0";
            }
        }

        // App id and channel come from the manifest on every call; startIndex goes to the callback
        // with the fragment.
        GameApi.annList(noticid, DeviceInfo.getAppIdFromManifest(
                getActivity()), DeviceInfo.getAppChannelFromManifest(
                getActivity()), new NoticeListCallback(this, startIndex));
    }

    /**
     * 解析公告列表
     *
     * @param noticeInfo 公告字符串
     */
    void parseNotices(String noticeInfo)
    {
        try
        {
            // temps is the same object as the notices field, so the old entries are cleared and
            // the list is refilled in place, not replaced.
            ArrayList<Notice> temps = notices;
            if (temps.size() > 0)
            {
                temps.clear();
            }
            JSONArray arrays = new JSONArray(noticeInfo);
            // The adapter is updated and the list made visible inside the loop, once per notice.
            // An empty array therefore leaves the list cleared and its visibility unchanged. A
            // JSONException partway through keeps the notices already added, and the exception is
            // only printed.
            for (int i = 0; i < arrays.length(); ++i)
            {
                Notice notice = new Notice();
                JSONObject object = arrays.getJSONObject(i);
                // Missing fields become empty strings through optString.
                notice.setmNoticid(object.optString("annid"));
                notice.setmNotictitle(object.optString("antitle"));
                notice.setmNoticbanner(object.optString("animage"));
                notice.setmNoticcontext(object.optString("ancontent"));
                notice.setmNoticurl(object.optString("url"));
                notice.setmNoticurltag(object.optString("urltag"));
                temps.add(notice);
                adapter.upNoticList(temps);
                adapter.notifyDataSetChanged();
                noticeList.setVisibility(View.VISIBLE);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /** Shows the first page and keeps the largest id for the red-dot request. */
    void showNotices(ArrayList<Notice> list)
    {
        adapter.upNoticList(list);
        adapter.notifyDataSetChanged();
        // The id is taken from the list passed in, not from the notices field.
        saveLastNoticeId(list);
    }

    /**
     * 保存前四条公告中最大的公告id
     *
     * @param notices 公告数组
     */
    private void saveLastNoticeId(ArrayList<Notice> notices)
    {
        // Nothing is stored for a null or empty list. Only the first four entries count. Example:
        // ids "3", "8", "5", "2", "20" give max("3","8") = "8" and max("5","2") = "5", so "8" is
        // stored and "20" is ignored.
        if (notices == null || notices.size() == 0) {
            return;
        } else {
            String max;
            if (notices.size() >= 4) {
                String first = maxNoticeId(notices.get(0).getmNoticid(), notices.get(1).getmNoticid());
                String second = maxNoticeId(notices.get(2).getmNoticid(), notices.get(3).getmNoticid());
                max = maxNoticeId(first, second);
            } else {
                int count = notices.size();
                if (count == 1) {
                    // With a single notice its id is stored as is, without any numeric check.
                    max = notices.get(0).getmNoticid();
                } else if (count == 2) {
                    max = maxNoticeId(notices.get(0).getmNoticid(), notices.get(1).getmNoticid());
                } else {
                    String first = maxNoticeId(notices.get(0).getmNoticid(), notices.get(1).getmNoticid());
                    max = maxNoticeId(first, notices.get(2).getmNoticid());
                }
            }

            // The string saved here is the largest id found, compared numerically by maxNoticeId.
            PrefsStore.setAnnid(getActivity(), max);
        }
    }

    /**
     * 绑定 LOADING 提示框
     */
    private void bindLoadingView()
    {
        // Looked up from the activity's view tree, like the other views in this class, not from
        // the fragment's own inflated root.
        loadingView = getActivity().findViewById(AppUtils.getViewid(getActivity(), "ccp_notic_loding", "id"));
    }

    /**
     * 绑定网页点击加载UI
     */
    private void bindWebView()
    {
        webContainer = getActivity().findViewById(AppUtils.getViewid(getActivity(), "ccp_notic_wv", "id"));
        backButton = (ImageView) webContainer.findViewById(AppUtils.getViewid(getActivity(), "ccp_wv_back", "id"));
        titleText = (TextView) webContainer.findViewById(AppUtils.getViewid(getActivity(), "ccp_wv_title", "id"));
        // The web view header reuses the announcement string as its title.
        titleText.setText(AppUtils.getResString(getActivity(), "ccp_announcement"));
        webView = (WebView) webContainer.findViewById(AppUtils.getViewid(getActivity(), "ccp_webview", "id"));
        webView.getSettings().setJavaScriptEnabled(true); //开启JavaScript支持
        webView.setWebViewClient(new NoticeWebViewClient(this)); //只在当前webView中加载页面，不再重开一个页面展示
        // The back button in the web view header is wired to NoticeRetryClickListener.
        backButton.setOnClickListener(new NoticeRetryClickListener(this));
    }

    @Override
    public boolean handleMessage(Message msg) {
        /** 刷新当前公告 **/
        if (msg.what == CcpConfig.MSG_REFRESH) {
            // Scrolls back to the top first, then starts a full reload that shows the loading view
            // again.
            noticeList.setSelection(0);
            requestNotices(0);
        }
        /** 点击公告发生跳转 **/
        else if (msg.getData() != null) {
            // 跳转到WEBVIEW界面
            Bundle bundle = msg.getData();
            // Message.getData() creates an empty Bundle when none was set, so every message that
            // is not a refresh reaches this point. Without a URLTAG, neither branch below runs.
            if (bundle != null) {
                String url = bundle.getString("URL");
                String urltag = bundle.getString("URLTAG");
                String noticID = bundle.getString("URLID");
                // 跳转类型为行为
                if ("1".equals(urltag)) {
                    Analytics.annJumpAnaly(noticID, "1", "1", false); // 公告跳转类型统计  行为
                    com.welviza.ccplaysdkv2.utils.SdkConfig.getInstance(
                            getActivity()).getNoticeListener().onResponseItemClick(url);
                    //跳转类型为网址(默认)
                } else if ("0".equals(urltag)) {
                    Analytics.annJumpAnaly(noticID, "1", "2", false); // 公告跳转类型统计  网址
                    // The web view replaces the list on screen; the back button handler is what
                    // leaves it.
                    webContainer.setVisibility(View.VISIBLE);
                    noticeList.setVisibility(View.GONE);
                    webView.loadUrl(url);
                }
            }
        }
        // Returning false leaves the message unmarked as handled by this callback.
        return false;
    }
}
