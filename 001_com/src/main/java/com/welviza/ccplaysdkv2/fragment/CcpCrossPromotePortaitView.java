/*
 * Portrait promotion strip: a LinearLayout that inflates its own container and rebuilds one child
 * view per PromoteInfo whenever the data or the highlight changes. setData creates a Volley
 * request queue and an ImageLoader backed by a BitmapLruCache of size 2048. createItemView then
 * sizes each item as a banner or an icon tile, loads its image, and sets its label badge, state
 * text and title. showAnimation highlights an index at once, or posts a CrossPromoteShowRunnable
 * after 2000 ms while pendingAnimation is set. The highlighted item shows a floating "+N" view
 * with a 2-second move-and-grow animation and is marked as having taken its temporary points.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.welviza.ccplaysdkv2.interfaces.ItemClickListener;
import com.welviza.ccplaysdkv2.model.AppState;
import com.welviza.ccplaysdkv2.model.PromoteInfo;
import com.welviza.ccplaysdkv2.utils.AppUtils;
import com.welviza.ccplaysdkv2.utils.BitmapLruCache;

import java.util.List;

public class CcpCrossPromotePortaitView extends LinearLayout {
    private Context context;
    List<PromoteInfo> apps;
    private LinearLayout container;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    /**
     * Pixel sizes read once in init from dimension resources and truncated to int.
     */
    private int bannerWidth, iconWidth, itemHeight, itemMargin;
    ItemClickListener<Integer> clickListener;
    /**
     * -1 means no item is highlighted; valid highlights are list indexes starting at 0.
     */
    int highlightIndex = -1;
    private int integralValue = 0;
    /**
     * Nothing in this class sets it; while it is true, showAnimation defers the highlight by 2000
     * ms instead of applying it at once.
     */
    boolean pendingAnimation = false;

    /**
     * Delegates with null attributes so both constructors end in init().
     */
    public CcpCrossPromotePortaitView(Context ctx) {
        this(ctx, null);
    }

    public CcpCrossPromotePortaitView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        init();
    }

    /**
     * Resolves a dimen resource by name and returns its size in pixels as a float; callers cast it
     * to int.
     */
    private float getDimenByName(String name) {
        return context.getResources().getDimension(AppUtils.getViewid(context, name, "dimen"));
    }

    /**
     * Inflates a fresh view for the given index on every call, with no view reuse, so a new holder
     * is made each time and its root field starts empty.
     */
    private View createItemView(final int index) {
        final PromoteInfo item = apps.get(index);
        // Inflated with a null parent, so the item's own root layout params come from how it is
        // later added, not from the XML.
        View view = LayoutInflater.from(context).inflate(AppUtils.getViewid(context, "ccp_layout_promotion_item", "layout"), null);
        CrossPromoteViewHolder holder = new CrossPromoteViewHolder(this);

        holder.layout = (RelativeLayout) view.findViewById(AppUtils.getViewid(context, "relative_app", "id"));
        holder.imageView = (NetworkImageView) view.findViewById(AppUtils.getViewid(context, "imageview_app_icon",
                "id"));
        holder.iconView = (ImageView) view.findViewById(AppUtils.getViewid(context, "imageview_promote_icon", "id"));
        holder.titleView = (TextView) view.findViewById(AppUtils.getViewid(context, "textview_name", "id"));
        holder.descView = (TextView) view.findViewById(AppUtils.getViewid(context, "textview_state", "id"));

        // Banner items get the wide bannerWidth and other items the square iconWidth; both share
        // itemHeight and the itemMargin right margin.
        if (item.isBannerNormal()) {
            // 加载banner
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(bannerWidth,
                    itemHeight);
            leftParams.rightMargin = itemMargin;
            leftParams.weight += leftParams.rightMargin;
            holder.layout.setLayoutParams(leftParams);
            // The default drawable is the background behind the network image, visible until the
            // image is drawn over it.
            holder.imageView.setBackgroundResource(getDrawableId("kt_notice_default"));
            // 有banner用banner，否则用icon
            if (!TextUtils.isEmpty(item.getBannerH())) {
                holder.imageView.setImageUrl(item.getBannerH(), imageLoader);
            } else {
                holder.imageView.setImageUrl(item.getIcon(), imageLoader);
            }
        } else {
            // 加载icon
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(iconWidth,
                    itemHeight);
            leftParams.rightMargin = itemMargin;
            leftParams.weight += leftParams.rightMargin;
            holder.layout.setLayoutParams(leftParams);
            holder.imageView.setBackgroundResource(getDrawableId("jalvatia_rec_icon_default"));
            holder.imageView.setImageUrl(item.getIcon(), imageLoader);
        }

        // 积分动画
        if (index == highlightIndex) {
            if (holder.root == null) {
                holder.root = view.findViewById(AppUtils.getViewid(context, "floatview", "id"));
            }
            holder.root.setVisibility(View.VISIBLE);
            TextView integralTextView = (TextView) view.findViewById(AppUtils.getViewid(context, "tv_integral", "id"));
            integralTextView.setText("+" + integralValue);
            playFloatAnimation(holder.root);
            // Set before setStateText below, so a highlighted installed item already shows the
            // "ccp_minejf_integaled" text in this same rebuild.
            item.setObtainTemp(true);    //已完成临时积分的领取
        } else if (holder.root != null) {
            holder.root.clearAnimation();
            holder.root.setVisibility(View.GONE);
        }

        setPromoteIcon(holder.iconView, item.getLabel());
        setStateText(holder.descView, item);
        setNameText(holder.titleView, item.getSlogan(), item.getName());
        // Each listener captures its own index, which is the item's position in apps.
        holder.layout.setOnClickListener(new CrossPromoteItemClickListener(this, index));
        return view;
    }

    /**
     * getContext() is cached for all later resource lookups. itemHeight is the sum of two
     * dimensions, so 55 px plus 18 px gives 73 px.
     */
    private void init() {
        context = getContext();

        bannerWidth = (int) getDimenByName("item_len_128");
        iconWidth = (int) getDimenByName("item_len_55");
        itemHeight = (int) (getDimenByName("item_len_55") + getDimenByName("item_len_18"));
        itemMargin = (int) getDimenByName("item_len_4.5");

        // Inflating with this view as root attaches the layout to it and returns this view, so the
        // container is searched inside it.
        View parentView = LayoutInflater.from(context).inflate(AppUtils.getViewid(context, "ccp_layout_portait_listview", "layout"), this);
        container = (LinearLayout) parentView.findViewById(AppUtils.getViewid(context, "linear_container", "id"));
    }

    /**
     * Synchronized on this view; both values are set before the rebuild so every item reads the
     * same pair.
     */
    synchronized void setHighlight(int index, int integral) {
        highlightIndex = index;
        integralValue = integral;
        updateState();
    }

    /**
     * Moves the view up by the item_len_7.5 dimension and scales it to 110% about its centre, both
     * over 2000 ms; the true flag makes the two share one interpolator.
     */
    private void playFloatAnimation(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        int offset = (int) getDimenByName("item_len_7.5");
        TranslateAnimation animationTran = new TranslateAnimation(0, 0, 0, -offset);
        ScaleAnimation animationScale = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(animationTran);
        animationSet.addAnimation(animationScale);
        animationSet.setAnimationListener(new CrossPromoteAnimationListener(this, view));
        animationSet.setDuration(2000);
        view.startAnimation(animationSet);
    }

    /**
     * Labels "1" to "4" each pick a badge drawable; any other value, including null, hides the
     * badge with INVISIBLE, so it still takes its space.
     */
    private void setPromoteIcon(ImageView icon, String label) {
        icon.setVisibility(View.VISIBLE);
        if (TextUtils.equals("1", label)) {
            icon.setImageResource(getDrawableId("ccp_new"));
        } else if (TextUtils.equals("2", label)) {
            icon.setImageResource(getDrawableId("ccp_hot"));
        } else if (TextUtils.equals("3", label)) {
            icon.setImageResource(getDrawableId("ccp_2bei"));
        } else if (TextUtils.equals("4", label)) {
            icon.setImageResource(getDrawableId("ccp_3bei"));
        } else {
            icon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * For installed items with isDcot, the text is hidden once obtained. It shows
     * "ccp_minejf_integaled" while obtainTemp is set, and "ccp_minejf_getintegal" otherwise.
     * Cached items show "ccp_minejf_loadgetintegal", and every other state hides the text.
     */
    private void setStateText(TextView textView, PromoteInfo item) {
        textView.setVisibility(View.VISIBLE);
        AppState appState = item.getAppState();
        if (appState == AppState.STATE_INSTALLED) {
            if (item.isDcot()) {
                if (item.isObtain()) {
                    textView.setVisibility(View.GONE);
                } else if (item.isObtainTemp()) {
                    textView.setText(AppUtils.getResString(context, "ccp_minejf_integaled"));
                } else {
                    textView.setText(AppUtils.getResString(context, "ccp_minejf_getintegal"));
                }
            } else {
                // This changes the model's state, not only the display, so later checks of this
                // item see STATE_NO_CACHE.
                item.setAppState(AppState.STATE_NO_CACHE);
                textView.setVisibility(View.GONE);
            }
        } else if (appState == AppState.STATE_CACHED) {
            textView.setText(AppUtils.getResString(context, "ccp_minejf_loadgetintegal"));
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * The slogan wins when it is non-empty; otherwise the name is shown.
     */
    private void setNameText(TextView textView, String slogan, String name) {
        if (!TextUtils.isEmpty(slogan))
            textView.setText(slogan);
        else
            textView.setText(name);
    }

    /**
     * Returns 0 when the host package has no drawable with that name.
     */
    private int getDrawableId(String key) {
        return context.getResources().getIdentifier(key, "drawable", context.getPackageName());
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 以下方法供外部调用
     */
    public void setData(List<PromoteInfo> items) {
        // A new queue and image cache are built on every call, replacing those from any earlier
        // call.
        requestQueue = Volley.newRequestQueue(this.context);
        imageLoader = new ImageLoader(requestQueue, new BitmapLruCache(2048));
        apps = items;
        // The list is kept by reference, and updateState later rebuilds from this same list
        // object.
        container.removeAllViews();
        for (int i = 0; i < apps.size(); i++) {
            View view = createItemView(i);
            container.addView(view);
        }
    }

    public void setOnClickListener(ItemClickListener<Integer> listener) {
        clickListener = listener;
    }

    /**
     * promoteId is used as a list index; the guard returns when no data is set or the list has
     * fewer entries than promoteId, so with 3 apps an id of 4 is ignored.
     */
    public void showAnimation(int promoteId, int jf) {
        if (apps == null || apps.size() < promoteId) return;
        if (pendingAnimation) {
            // new Handler() binds to the calling thread's looper, so this must be called on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new CrossPromoteShowRunnable(this, promoteId, jf), 2000);
        } else {
            setHighlight(promoteId, jf);
        }
    }

    /**
     * Requires setData first, since apps is null before that.
     */
    public void updateState() {
        container.removeAllViews();
        for (int i = 0; i < apps.size(); i++) {
            View view = createItemView(i);
            container.addView(view);
        }
    }

}
