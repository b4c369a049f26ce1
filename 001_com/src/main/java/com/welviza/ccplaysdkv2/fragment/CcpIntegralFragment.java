/*
 * Runs a points screen: onActivityCreated creates the static Handler, binds views by resource
 * name, registers two broadcast receivers and requests the points list with type 0. Later events
 * arrive as Handler messages in handleMessage, which reloads the list, hides the loading overlay,
 * updates the balance text, opens an announcement URL or starts receiving a gift. showGifts fills
 * up to two gift cards and updateLbGrid fills a grid adapter. receiveGift compares the gift's cost
 * with the shared balance string CcpConfig.currentIntegral before calling
 * IntegralApi.receiveGiftInteg. onDestroy unregisters the receivers that registerReceivers added.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welviza.ccplaysdkv2.CcpConfig;
import com.welviza.ccplaysdkv2.PrefsStore;
import com.welviza.ccplaysdkv2.adapter.IntegralAppAdapter;
import com.welviza.ccplaysdkv2.adapter.IntegralLbAdapter;
import com.welviza.ccplaysdkv2.adapter.NoticeAdapter;
import com.welviza.ccplaysdkv2.model.AppInfo;
import com.welviza.ccplaysdkv2.model.GiftDetail;
import com.welviza.ccplaysdkv2.model.LbContext;
import com.welviza.ccplaysdkv2.model.Notice;
import com.welviza.ccplaysdkv2.receiver.PackageInstallReceiver;
import com.welviza.ccplaysdkv2.utils.AppUtils;
import com.welviza.ccplaysdkv2.utils.Analytics;
import com.welviza.ccplaysdkv2.utils.CcpIntegalScrollView;
import com.welviza.ccplaysdkv2.utils.CustomToast;
import com.welviza.ccplaysdkv2.utils.DeviceInfo;
import com.welviza.ccplaysdkv2.utils.GridViewEx;
import com.welviza.ccplaysdkv2.utils.IntegalLbParser;
import com.welviza.ccplaysdkv2.utils.LinearLayoutForListView;
import com.welviza.ccplaysdkv2.utils.SdkConfig;
import com.lanvario.sdkmodel.IntegralApi;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 积分页面主界面
 */
public class CcpIntegralFragment extends Fragment implements Handler.Callback,
        View.OnClickListener {
    /**
     * Static, and replaced on each onActivityCreated, so it always points at the most recently
     * created instance. It is built on the main thread, so posted messages run handleMessage
     * there.
     */
    public static Handler handler;
    ArrayList<Notice> notices = null;
    ArrayList<AppInfo> appList = null;
    /**
     * onClick treats "0" as "may not receive": it shows the ccp_no_greed toast instead of calling
     * receiveGift. Any other value, null included, lets the request proceed.
     */
    String integralStatus;
    String giftCount;
    private ArrayList<GiftDetail> pendingGifts = new ArrayList<GiftDetail>();
    boolean lackToastShown = false;
    /**
     * Milliseconds before lackToastShown is cleared again.
     */
    long toastDelay = 3000;
    private PackageInstallReceiver packageReceiver;
    private IntentFilter packageFilter;
    private PackageInstallReceiver downloadReceiver;
    ImageView accountButton;
    TextView titleText;
    TextView contextText;
    int giftSectionTop;
    int activitySectionTop;
    LinearLayout headLayout;
    TextView headName;
    LinearLayout lbLayout;
    LinearLayout linesLayout;
    LinearLayout appLayout;
    private RelativeLayout mode1Layout;
    private RelativeLayout mode2Layout;
    private View lbLine;
    private TextView gift1Title;
    private TextView gift1Money;
    private TextView gift1Time;
    private Button gift1Button;
    private TextView gift1Integral;
    private TextView gift2Title;
    private TextView gift2Time;
    private Button gift2Button;
    private TextView gift2Integral;
    LinearLayoutForListView headList;
    GridViewEx appGrid;
    NoticeAdapter noticeAdapter;
    IntegralAppAdapter appAdapter;
    CcpIntegalScrollView scrollView;
    View loadingView;
    View emptyView;
    TextView emptyText;
    ImageButton emptyImage;
    View headView;
    View lineView;
    private ImageView webBack;
    private TextView webTitle;
    private WebView webView;
    int activitySectionHeight;
    int topBarHeight;
    private TextView giftName1;
    private LinearLayout giftContext1;
    private TextView giftName2;
    private TextView giftMoney2;
    private TextView giftName3;
    private TextView giftMoney3;
    private TextView giftName4;
    private TextView giftMoney4;
    private LinearLayout giftContext2;
    /**
     * Parsed contents of the first shown gift, and below of the second. showGifts reads at most
     * their first two entries.
     */
    private ArrayList<LbContext> lbContexts1;
    private ArrayList<LbContext> lbContexts2;
    /**
     * Read by onClick: index 0 backs the first receive button and index 1 the second.
     */
    ArrayList<GiftDetail> giftList;
    View lbMoreView;
    private GridView lbGrid;
    private IntegralLbAdapter lbAdapter;
    View webContainer;
    TextView loadingText;
    private ProgressBar loadingProgress;

    /**
     * Parses both ids as int and returns the original string with the larger value, or the first
     * on a tie. A null, non-numeric or out-of-int-range id fails parseInt and counts as 0.
     * Example: ("12", "9") gives "12", ("abc", "3") gives "3" and ("7", "x") gives "7".
     */
    private String maxId(String first, String second) {
        int firstValue = 0;
        int secondValue = 0;
        try {
            firstValue = Integer.parseInt(first);
        } catch (Exception e) {
        }
        try {
            secondValue = Integer.parseInt(second);
        } catch (Exception e) {
        }
        return firstValue < secondValue ? second : first;
    }

    /**
     * Builds and registers both receivers only when either field is null, so after a full
     * registration repeated calls do nothing. Both are released in onDestroy.
     */
    private void registerReceivers() {
        if (packageReceiver == null || downloadReceiver == null) {
            downloadReceiver = new PackageInstallReceiver();
            packageReceiver = new PackageInstallReceiver();

            packageFilter = new IntentFilter();
            // ACTION_PACKAGE_ADDED intents carry a package: data URI, so without this scheme the
            // filter would not match them.
            packageFilter.addDataScheme("package");
            packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            getActivity().registerReceiver(
                    packageReceiver,
                    packageFilter);

            getActivity().registerReceiver(
                    downloadReceiver,
                    new IntentFilter(new IntentFilter(
                            DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
        }
    }

    /**
     * Type 0 is the first load, which shows the full-screen loading view and hides the empty view.
     * Other types, such as the 1 sent on MSG_RESET, leave the screen as it is. The type is also
     * handed to IntegralListCallback with this fragment.
     */
    void loadIntegralList(int type) {
        if (type == 0) {
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        IntegralApi.integralList(DeviceInfo.getAppIdFromManifest(getActivity()),
                DeviceInfo.getAppChannelFromManifest(getActivity()), new IntegralListCallback(this, type));
    }

    /**
     * Lays every app out on a single row: the grid is as wide as count times (item width +
     * spacing), with one column per app. Example: 55 px items, 6.5 px spacing and 4 apps give 246
     * px and 4 columns. An empty list gives width 0 and 0 columns. getDimension returns pixels,
     * and an unknown resource name yields id 0, which makes getDimension throw.
     */
    void setupGrid(GridView appGrid, ArrayList<AppInfo> appList2) {
        float itemWidth = getResources().getDimension(
                getResources().getIdentifier("layout_margin_55", "dimen", getActivity().getPackageName()));
        float spaceWidth = getResources().getDimension(
                getResources().getIdentifier("layout_margin_6.5", "dimen", getActivity().getPackageName()));
        float gridWidth = (itemWidth + spaceWidth) * appList2.size();
        appGrid.setLayoutParams(new LinearLayout.LayoutParams((int) gridWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        appGrid.setColumnWidth((int) itemWidth);
        appGrid.setHorizontalSpacing((int) spaceWidth);
        appGrid.setStretchMode(GridView.NO_STRETCH);
        appGrid.setNumColumns(appList2.size());
    }

    @SuppressLint({"ResourceAsColor", "NewApi"})
    final void receiveGift(final String presentId, final String presentJf,
                           final String context) {
        // Both values are parsed with Integer.valueOf, so a null or non-numeric cost or balance
        // throws NumberFormatException. Example: cost "500" against balance "300" takes the "not
        // enough" branch, while cost "200" sends the request.
        if (Integer.valueOf(presentJf) > Integer
                .valueOf(CcpConfig.currentIntegral)) {
            // lackToastShown keeps repeated taps from stacking "not enough points" toasts.
            // LackToastResetRunnable runs toastDelay ms later, 3000 by default, on headView's handler.
            if (!lackToastShown) {
                lackToastShown = true;
                CustomToast.makeText(
                        getActivity(),
                        getActivity().getResources().getString(
                                AppUtils.getViewid(getActivity(), "ccp_intge_lack", "string")),
                        getActivity().getResources().getString(
                                AppUtils.getViewid(getActivity(), "ccp_down_game", "string")),
                        Toast.LENGTH_SHORT).show();

                headView.postDelayed(new LackToastResetRunnable(this), toastDelay);
            }
        } else {
            // Turns the loading view into a "receiving" overlay on top of the visible main
            // content: tinted background, receiving text and no spinner. The web container is
            // hidden so the overlay is not behind an open page.
            headView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setBackgroundColor(getResources().getColor(
                    AppUtils.getViewid(getActivity(), "ccp_giftbag_receive", "color")));
            loadingText.setText(AppUtils.getResString(getActivity(),
                    "ccp_jifen_loding_text"));
            loadingText.setTextColor(getResources().getColor(
                    AppUtils.getViewid(getActivity(), "ccp_dowm_jifen", "color")));
            loadingProgress.setVisibility(View.GONE);

            webContainer.setVisibility(View.GONE);
            // presentId, the gift contents and the cost all go to AnnounceListCallback with this
            // fragment.
            IntegralApi.receiveGiftInteg(DeviceInfo.getAppIdFromManifest(getActivity()),
                    DeviceInfo.getAppChannelFromManifest(getActivity()), presentId, new AnnounceListCallback(this, presentId, context,
                            presentJf));
        }
    }

    /**
     * A null or empty list hides the whole gift section and returns early, leaving lbContexts1,
     * lbContexts2 and the button listeners as they were. One gift shows only the first card, while
     * two or more fill both cards from entries 0 and 1. Later entries are not shown here.
     */
    void showGifts(ArrayList<GiftDetail> giftDetails) {
        if (giftDetails == null || giftDetails.size() == 0) {
            lbLayout.setVisibility(View.GONE);
            return;
        } else {
            if (giftDetails.size() == 1) {
                mode1Layout.setVisibility(View.VISIBLE);
                mode2Layout.setVisibility(View.GONE);
                lbLine.setVisibility(View.GONE);
                gift1Title.setText((giftDetails.get(0).getLb_title()));
                gift1Time.setText(AppUtils.getFormatTime(giftDetails
                        .get(0).getLb_stopTime()));
                gift1Integral.setText(giftDetails.get(0).getLb_needIntegral());
                lbContexts1 = IntegalLbParser.GetIntegalLbContextJson(giftDetails.get(0).getLb_context());
                lbContexts2 = null;
            } else if (giftDetails.size() > 1) {
                mode1Layout.setVisibility(View.VISIBLE);
                lbLine.setVisibility(View.VISIBLE);
                mode2Layout.setVisibility(View.VISIBLE);
                gift1Title.setText((giftDetails.get(0).getLb_title()));
                gift1Time.setText(AppUtils.getFormatTime(giftDetails
                        .get(0).getLb_stopTime()));
                gift1Integral.setText(giftDetails.get(0).getLb_needIntegral());
                lbContexts1 = IntegalLbParser.GetIntegalLbContextJson(giftDetails.get(0).getLb_context());
                gift2Title.setText((giftDetails.get(1).getLb_title()));
                gift2Time.setText(AppUtils.getFormatTime(giftDetails
                        .get(1).getLb_stopTime()));
                gift2Integral.setText(giftDetails.get(1).getLb_needIntegral());
                lbContexts2 = IntegalLbParser.GetIntegalLbContextJson(giftDetails.get(1).getLb_context());
            }

            // lbContexts2 is set only when two or more gifts exist. It is cleared when a refresh
            // returns a single gift.
            if (lbContexts1 != null) {
                // A single content item hides the second content row. With two or more, the first
                // two items are shown, and the second amount is followed by "..." in black through
                // Html.fromHtml. A parsed list of size 0 sets no text.
                if (lbContexts1.size() == 1) {
                    giftContext1.setVisibility(View.GONE);
                    // Each text re-parses the gift's lb_context string, and the indexes read match
                    // the size already checked on lbContexts1.
                    giftName1.setText(IntegalLbParser.GetIntegalLbContextJson(giftDetails.get(0).getLb_context()).get(0).getLbContextName() + " * ");
                    gift1Money.setText(IntegalLbParser.GetIntegalLbContextJson(giftDetails.get(0).getLb_context()).get(0).getLbContextNum());
                } else if (lbContexts1.size() > 1) {
                    giftContext1.setVisibility(View.VISIBLE);
                    /////待领取1
                    giftName1.setText(IntegalLbParser.GetIntegalLbContextJson(giftDetails.get(0).getLb_context()).get(0).getLbContextName() + " * ");
                    //////待领取2
                    giftName2.setText(IntegalLbParser.GetIntegalLbContextJson(giftDetails.get(0).getLb_context()).get(1).getLbContextName() + " * ");

                    gift1Money.setText(IntegalLbParser.GetIntegalLbContextJson(giftDetails.get(0).getLb_context()).get(0).getLbContextNum());
                    giftMoney2.setText(Html.fromHtml(IntegalLbParser.GetIntegalLbContextJson(giftDetails.get(0).getLb_context()).get(1).getLbContextNum() + "<font color=#000000>...</font>"));
                }
                // The buttons are rebound here only when a second gift exists. With a single gift,
                // gift1Button keeps the fragment itself as listener from bindGiftViews, and
                // onClick handles it.
                if (lbContexts2 != null) {
                    if (lbContexts2.size() == 1) {
                        giftContext2.setVisibility(View.GONE);
                        giftName3.setText(IntegalLbParser.GetIntegalLbContextJson(giftDetails.get(1).getLb_context()).get(0).getLbContextName() + " * ");
                        giftMoney3.setText(IntegalLbParser.GetIntegalLbContextJson(giftDetails.get(1).getLb_context()).get(0).getLbContextNum());
                    } else if (lbContexts2.size() > 1) {
                        giftContext2.setVisibility(View.VISIBLE);
                        giftName3.setText(IntegalLbParser.GetIntegalLbContextJson(giftDetails.get(1).getLb_context()).get(0).getLbContextName() + " * ");
                        giftName4.setText(IntegalLbParser.GetIntegalLbContextJson(giftDetails.get(1).getLb_context()).get(1).getLbContextName() + " * ");
                        giftMoney3.setText(IntegalLbParser.GetIntegalLbContextJson(giftDetails.get(1).getLb_context()).get(0).getLbContextNum());
                        giftMoney4.setText(Html.fromHtml(IntegalLbParser.GetIntegalLbContextJson(giftDetails.get(1).getLb_context()).get(1).getLbContextNum() + "<font color=#000000>...</font>"));
                    }

                    gift1Button.setOnClickListener(new FirstGiftClickListener(this, giftDetails));

                    gift2Button.setOnClickListener(new SecondGiftClickListener(this, giftDetails));

                }
            }
        }
    }

    /**
     * A type of 0, or a refresh before any grid adapter exists (the first load had two gifts or
     * fewer), builds a new adapter. Other types update the existing one.
     */
    void updateLbGrid(ArrayList<GiftDetail> lbDetail, int type) {
        if (type == 0 || lbAdapter == null) {
            lbAdapter = new IntegralLbAdapter(getActivity(), lbDetail);
            lbGrid.setAdapter(lbAdapter);
        } else {
            // The adapter gets the new list first. notifyDataSetChanged must follow it, or the
            // grid keeps drawing the old rows.
            lbAdapter.upJfGridViewList(lbDetail);
            lbAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The web container and the main content (head, line, scroll view) are shown in turn, never
     * together. The loading and empty views are left untouched.
     */
    void showWebView(boolean show) {
        if (show) {
            webContainer.setVisibility(View.VISIBLE);
            headView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
        } else {
            webContainer.setVisibility(View.GONE);
            headView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);

        }
    }

    public void updateIntegral() {
    }

    /**
     * Looks views up in the activity's hierarchy by resource entry name. This only works once the
     * fragment's inflated view is attached, which is why the bind methods run from
     * onActivityCreated.
     */
    private void bindHeadViews() {
        headView = getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_integal_head", "id"));
        lineView = getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_integal_line", "id"));
        scrollView = (CcpIntegalScrollView) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_integral_scrollview", "id"));
        headLayout = (LinearLayout) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jf_hd", "id"));
        linesLayout = (LinearLayout) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_lines", "id"));
        headName = (TextView) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jf_hdName", "id"));
        headName.setOnClickListener(new IntegralNoopClickListener(this));
        scrollView.setOnScrollListener(new IntegralScrollListener(this));
    }

    /**
     * Stores the largest numeric id among the first four notices; later notices are ignored. A
     * null or empty list leaves the stored value unchanged. Example: ids "5", "12", "3", "9" give
     * maxId("12", "9"), which is "12".
     */
    final void saveMaxNoticeId(ArrayList<Notice> notices2) {
        if (notices2 != null && notices2.size() != 0) {
            String maxId = null;
            if (notices2.size() >= 4) {
                maxId = maxId(
                        maxId(notices2.get(0).getmNoticid(), notices2.get(1)
                                .getmNoticid()),
                        maxId(notices2.get(2).getmNoticid(), notices2.get(3)
                                .getmNoticid()));
            } else if (notices2.size() == 3) {
                maxId = maxId(
                        maxId(notices2.get(0).getmNoticid(),
                                notices2.get(1).getmNoticid()), notices2.get(2)
                                .getmNoticid());
            } else if (notices2.size() == 2) {
                maxId = maxId(notices2.get(0).getmNoticid(), notices2.get(1)
                        .getmNoticid());
            } else if (notices2.size() == 1) {
                // With a single notice, the id is stored as it is, without numeric parsing.
                maxId = notices2.get(0).getmNoticid();
            }

            PrefsStore.setIntegralId(getActivity(), maxId);
        }
    }

    /**
     * loadingView and emptyView must be bound before loadIntegralList, which toggles both.
     */
    private void bindLoadingViews() {
        loadingView = getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_integal_loding", "id"));
        loadingText = (TextView) loadingView.findViewById(AppUtils.getViewid(
                getActivity(), "current_action", "id"));
        loadingProgress = (ProgressBar) loadingView.findViewById(AppUtils
                .getViewid(getActivity(), "current_loding", "id"));
        emptyView = getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_integal_no", "id"));
        emptyText = (TextView) emptyView.findViewById(AppUtils.getViewid(
                getActivity(), "ccp_no_notic_text", "id"));
        emptyImage = (ImageButton) emptyView.findViewById(AppUtils.getViewid(
                getActivity(), "ccp_no_notic_image", "id"));
        // The listener is set on the overlay itself, so the same instance serves both the first
        // load and the "receiving" state set by receiveGift.
        loadingView.setOnTouchListener(new ConsumeTouchListener(this));
    }

    private void bindTitleViews() {
        titleText = (TextView) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jf_title", "id"));
        contextText = (TextView) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jf_context", "id"));
        // contextText shows the balance. It is rewritten by message 111 and by messages carrying
        // app_jf.
        accountButton = (ImageView) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jf_account", "id"));
        accountButton.setOnClickListener(new ThrottledClickListener(this));
    }

    /**
     * Both receive buttons first get the fragment as listener, and onClick tells them apart by
     * resource entry name. showGifts later replaces these listeners when two gifts are shown.
     */
    private void bindGiftViews() {
        lbLayout = (LinearLayout) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jf_lb", "id"));
        mode1Layout = (RelativeLayout) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jf_lb_mode1", "id"));
        mode2Layout = (RelativeLayout) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jf_lb_mode2", "id"));
        lbLine = getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jifen_lb_line", "id"));
        gift1Title = (TextView) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jf_libao_title", "id"));
        gift1Money = (TextView) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jf_libao_money", "id"));
        gift1Time = (TextView) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jf_libao_time", "id"));
        gift1Button = (Button) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jf_libao_receive", "id"));
        gift1Integral = (TextView) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jf_getjf", "id"));
        giftName1 = (TextView) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jfli_text", "id"));
        giftContext1 = (LinearLayout) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jf_libao_context2", "id"));
        giftName2 = (TextView) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jfli_text2", "id"));
        giftMoney2 = (TextView) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jf_libao_money2", "id"));
        giftName3 = (TextView) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jfli_texttwo", "id"));
        giftMoney3 = (TextView) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jf_libao_money_2", "id"));
        giftName4 = (TextView) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jf_libao_name_2", "id"));
        giftMoney4 = (TextView) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jf_libao_moneytwo", "id"));
        giftContext2 = (LinearLayout) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jf_libao_contexttwo2", "id"));
        gift2Title = (TextView) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jf_libao_title_2", "id"));
        gift2Time = (TextView) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jf_libao_time_2", "id"));
        gift2Button = (Button) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jf_libao_receive_2", "id"));
        gift2Integral = (TextView) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jf_getjf2", "id"));
        lbMoreView = getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_lb_more", "id"));
        // The grid is looked up inside lbMoreView, not in the whole activity.
        lbGrid = (GridView) lbMoreView.findViewById(AppUtils.getViewid(
                getActivity(), "ccp_integral_gv", "id"));
        gift1Button.setOnClickListener(this);
        gift2Button.setOnClickListener(this);
    }

    private void bindHeadList() {
        headList = (LinearLayoutForListView) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jf_hdlist", "id"));
    }

    private void bindAppViews() {
        appGrid = (GridViewEx) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jf_applist", "id"));
        appLayout = (LinearLayout) getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_jf_app", "id"));
    }

    /**
     * JavaScript is enabled because announcement pages reached through a "0" URL tag in
     * handleMessage load here. The title is set once to the announcement string.
     */
    private void bindWebViews() {
        webContainer = getActivity().findViewById(
                AppUtils.getViewid(getActivity(), "ccp_integal_wv", "id"));
        webBack = (ImageView) webContainer.findViewById(AppUtils.getViewid(
                getActivity(), "ccp_wv_back", "id"));
        webTitle = (TextView) webContainer.findViewById(AppUtils.getViewid(
                getActivity(), "ccp_wv_title", "id"));
        webTitle.setText(AppUtils.getResString(getActivity(), "ccp_announcement"));
        webView = (WebView) webContainer.findViewById(AppUtils.getViewid(
                getActivity(), "ccp_webview", "id"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new IntegralWebViewClient(this));
        webBack.setOnClickListener(new IntegralClickListener(this));
    }

    /**
     * Each call creates a new Timer whose task runs after 2000 ms on the Timer's own background
     * thread. Any view work it triggers has to be posted back, for example through handler.
     */
    final void scheduleMessageTimer() {
        Timer messageTimer = new Timer();
        messageTimer.schedule(new MessageTimerTask(this), 2000);
    }

    // Interface Callback
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == CcpConfig.MSG_RESET) {
            webContainer.setVisibility(View.GONE);
            // Closes any open page, scrolls back to the top and refreshes with type 1, so the
            // full-screen loading view is not shown.
            scrollView.smoothScrollTo(0, 0);
            loadIntegralList(1);
        } else if (msg.what == 111111) {
            loadingView.setVisibility(View.GONE);
        } else if (msg.what == 111) {
            // Shows the shared balance string that other code has stored in
            // CcpConfig.currentIntegral.
            contextText.setText(CcpConfig.currentIntegral+"");
        } else {
            if (msg.getData() != null) {
                String appJf = msg.getData().getString("app_jf");
                String clickItem = msg.getData().getString("clickItem");
                String clickItemJf = msg.getData().getString("clickItem_jf");
                String giftContext = msg.getData().getString("lb_conetxt_jf");
                String url = msg.getData().getString("URL");
                String tag = msg.getData().getString("URLTAG");
                String announceId = msg.getData().getString("URLID");

                if (url != null) {
                    // Tag "1" passes the URL to the listener from SdkConfig, and tag "0" opens it
                    // in the embedded WebView. Any other tag, or a null one, does nothing.
                    if ("1".equals(tag)) {
                        Analytics.annJumpAnaly(announceId, "2", "1", false);
                        SdkConfig.getInstance(getActivity()).getNoticeListener()
                                .onResponseItemClick(url);
                    } else if ("0".equals(tag)) {
                        Analytics.annJumpAnaly(announceId, "2", "2", false);
                        showWebView(true);
                        webView.loadUrl(url);
                    }
                } else if (clickItem != null && clickItemJf != null) {
                    Analytics.giftAnaly(1, "" + clickItem, "2", "1", false);
                    // Takes the same cost check and request path as the receive buttons.
                    receiveGift(clickItem, clickItemJf, giftContext);
                } else if (appJf != null) {
                    contextText.setText(appJf);
                    // Stores the new balance so the next receiveGift comparison uses it.
                    CcpConfig.currentIntegral=appJf;
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The handler is created before the views are bound. That is fine, because messages run on
        // this same thread and none can be handled until this method returns. loadIntegralList(0)
        // runs last, since it needs loadingView and emptyView.
        super.onActivityCreated(savedInstanceState);
        handler = new Handler(this);
        bindLoadingViews();
        bindTitleViews();
        bindHeadViews();
        bindGiftViews();
        bindHeadList();
        bindAppViews();
        bindWebViews();
        registerReceivers();
        loadIntegralList(0);
    }

    @Override
    public void onClick(View view) {
        // Maps the clicked view's id back to its resource entry name to tell the two receive
        // buttons apart.
        String buttonName = AppUtils.getWidgetName(getActivity(), view.getId());
        if ("ccp_jf_libao_receive".equalsIgnoreCase(buttonName)) {
            if (giftList != null) {

                // The size-1 and larger branches act the same way on entry 0. Analytics gets code
                // 1 when the tap is made and code 3 when integralStatus "0" blocks it.
                if (giftList.size() == 1) {
                    Analytics.giftAnaly(1, "" + giftList.get(0).getLb_id(),
                            "2", "1", false);
                    if (!"0".equals(integralStatus)) {
                        receiveGift(giftList.get(0).getLb_id(), giftList.get(0)
                                        .getLb_needIntegral(),
                                giftList.get(0).getLb_context()
                        );

                    } else {
                        Toast.makeText(
                                getActivity(),
                                getActivity()
                                        .getResources()
                                        .getString(
                                                AppUtils.getViewid(getActivity(),"ccp_no_greed", "string")),
                                Toast.LENGTH_LONG).show();
                        Analytics.giftAnaly(3,
                                "" + giftList.get(0).getLb_id(), "2",
                                "1", false);
                    }
                } else if (giftList.size() > 1) {
                    Analytics.giftAnaly(1, "" + giftList.get(0).getLb_id(),
                            "2", "1", false);
                    if (!"0".equals(integralStatus)) {
                        receiveGift(giftList.get(0).getLb_id(), giftList.get(0)
                                        .getLb_needIntegral(),
                                giftList.get(0).getLb_context()
                        );
                    } else {
                        Toast.makeText(
                                getActivity(),
                                getActivity()
                                        .getResources()
                                        .getString(
                                                AppUtils.getViewid(getActivity(),"ccp_no_greed", "string")),
                                Toast.LENGTH_LONG).show();
                        Analytics.giftAnaly(3,
                                "" + giftList.get(0).getLb_id(), "2",
                                "1", false);
                    }
                }
            }
        } else if ("ccp_jf_libao_receive_2".equalsIgnoreCase(buttonName)) {
            if (giftList != null) {
                // The second button acts only when at least two gifts are loaded; with fewer, taps
                // do nothing.
                if (giftList.size() > 1) {
                    Analytics.giftAnaly(1, "" + giftList.get(1).getLb_id(),
                            "2", "1", false);
                    if (!"0".equals(integralStatus)) {
                        receiveGift(giftList.get(1).getLb_id(), giftList.get(1).getLb_needIntegral(), giftList.get(1).getLb_context());
                    } else {
                        Toast.makeText(
                                getActivity(),
                                getActivity()
                                        .getResources()
                                        .getString(
                                                AppUtils.getViewid(getActivity(),"ccp_no_greed", "string")),
                                Toast.LENGTH_LONG).show();
                        Analytics.giftAnaly(3,
                                "" + giftList.get(1).getLb_id(), "2",
                                "1", false);
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is found by name. attachToRoot is false because the fragment manager attaches
        // the returned view itself.
        return inflater.inflate(getResources().getIdentifier("ccpintegralfragment", "layout", getActivity().getPackageName()), container, false);

    }

    @Override
    public void onDestroy() {
        // Each receiver is unregistered only if it exists, because registerReceivers creates and
        // registers both together.
        super.onDestroy();
        if (packageReceiver != null) {
            getActivity().unregisterReceiver(packageReceiver);
        }
        if (downloadReceiver != null) {
            getActivity().unregisterReceiver(downloadReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
