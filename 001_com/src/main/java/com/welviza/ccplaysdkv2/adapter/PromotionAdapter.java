/*
 * List adapter that lays out promotion items as rows: items before the first small banner each
 * take a full row as a banner, and from that item onward each row holds two icon cells. getCount
 * finds the first small banner and stores its index in bannerStart, and bindItem uses that index
 * to map a row to one or two items. Images load through a Volley queue and image cache created in
 * the constructor and stopped by onDestory. showAnimation, setAnimatedPosition and
 * ObtainAnimationListener cooperate to play a points reward animation on one item, while click
 * listeners report item indexes to clickListener.
 */
package com.welviza.ccplaysdkv2.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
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

public class PromotionAdapter extends BaseAdapter {
    /**
     * Read directly by ShowAnimationTask; the adapter stores the caller's list reference.
     */
    List<PromoteInfo> items;
    private Context context;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    /**
     * Pixel sizes read once from named dimen resources in the constructor.
     */
    private final int itemWidth;
    private final int bannerWidth;
    private final int bannerNormalHeight;
    private final int bannerWholeHeight;
    private final int itemMargin;
    private int topMargin;
    /**
     * Read directly by the three click listener classes; set it through setOnClickListener before
     * any row can be clicked.
     */
    ItemClickListener<Integer> clickListener;

    /**
     * Index of the first small-banner item, or -1 while none has been found. Only getCount assigns
     * it, and only while it is -1, so it keeps the first value found even if items later change.
     */
    int bannerStart = -1;

    public PromotionAdapter(Context context, List<PromoteInfo> items) {
        this.context = context;
        this.items = items;

        // create Volley RequestQueue
        requestQueue = Volley.newRequestQueue(this.context);
        // One loader and cache serve every row's NetworkImageView.
        imageLoader = new ImageLoader(requestQueue, new BitmapLruCache(4096));
        // Compute item and banner width
        itemWidth = (int) getDimenPx("item_len_58");
        bannerWidth = (int) getDimenPx("item_len_128");
        // Icon cells use this same height, so icon rows match normal banners.
        bannerNormalHeight = itemWidth + (int) getDimenPx("item_len_21");
        bannerWholeHeight = (int) (getDimenPx("item_len_203") + getDimenPx("item_len_21"));
        itemMargin = (int) getDimenPx("item_len_4.5");
        topMargin = (int) getDimenPx("item_len_8.5");


    }

    /**
     * Looks up a dimen by resource name and returns it in pixels.
     */
    private float getDimenPx(String id) {
        return context.getResources().getDimension(AppUtils.getViewid(context, id, "dimen"));
    }

    /**
     * Rows before bannerStart are banners whose row index equals the item index. Later rows hold
     * two icons: itemPair = (pos - bannerStart) * 2, left item bannerStart + itemPair, right item
     * the next one. Example with 10 items and bannerStart 3: row 5 gives itemPair 4, items 7 and
     * 8; row 6 gives item 9 and no right item. This matches getCount only when every item from
     * bannerStart on is a small banner, and bannerStart comes from getCount, which the list calls
     * before asking for views.
     */
    private View bindItem(int pos, View convertView) {
        View view = convertView;
        ItemViewHolder holder = null;
        // New a view holder and cache items
        if (convertView == null) {
            view = LayoutInflater.from(context)
                    .inflate(AppUtils.getViewid(context, "ccp_layout_promotion_item_land", "layout"), null);
            holder = new ItemViewHolder(this);
            holder.container = (RelativeLayout) view.findViewById(AppUtils.getViewid(context, "relative_app", "id"));
            holder.iconView = (NetworkImageView) view
                    .findViewById(AppUtils.getViewid(context, "imageview_app_icon", "id"));
            holder.labelView = (ImageView) view
                    .findViewById(AppUtils.getViewid(context, "imageview_promote_icon", "id"));
            holder.nameView = (TextView) view.findViewById(AppUtils.getViewid(context, "textview_name", "id"));
            holder.stateView = (TextView) view.findViewById(AppUtils.getViewid(context, "textview_state", "id"));
            holder.container2 = (RelativeLayout) view.findViewById(AppUtils.getViewid(context, "relative_app_2", "id"));
            holder.iconView2 = (NetworkImageView) view
                    .findViewById(AppUtils.getViewid(context, "imageview_app_icon_2", "id"));
            holder.labelView2 = (ImageView) view
                    .findViewById(AppUtils.getViewid(context, "imageview_promote_icon_2", "id"));
            holder.nameView2 = (TextView) view.findViewById(AppUtils.getViewid(context, "textview_name_2", "id"));
            holder.stateView2 = (TextView) view.findViewById(AppUtils.getViewid(context, "textview_state_2", "id"));
            // The holder rides on the view so a recycled convertView skips the findViewById
            // lookups.
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        // Rows below bannerStart map one-to-one onto items; while bannerStart is -1 every row is a
        // banner.
        if (bannerStart == -1 || pos < bannerStart) {
            // Bind banner
            holder.container2.setVisibility(View.GONE);
            PromoteInfo info = items.get(pos);
            // Height starts at 0; an item that is neither a whole nor a normal banner keeps height
            // 0 and an empty URL, so the row collapses.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bannerWidth, 0);
            layoutParams.leftMargin = itemMargin;
            if (pos == 0) {
                layoutParams.topMargin = topMargin;
            } else {
                layoutParams.topMargin = 0;
            }
            String bannerUrl = "";
            if (info.isBannerWhole()) {
                layoutParams.height = bannerWholeHeight;
                bannerUrl = info.getBannerV();
            } else if (info.isBannerNormal()) {
                layoutParams.height = bannerNormalHeight;
                bannerUrl = info.getBannerH();
            }
            holder.container.setLayoutParams(layoutParams);
            // The placeholder background shows until the image loads.
            holder.iconView.setBackgroundResource(getDrawableId("kt_notice_default"));
            holder.iconView.setImageUrl(bannerUrl, imageLoader);

            // The matching row shows the points overlay and starts the animation; setting
            // obtainTemp before setStateText below makes the state text switch in the same bind.
            if (pos == animatedPosition) {
                // 显示加积分动画
                if (holder.floatView == null) {
                    holder.floatView = view.findViewById(AppUtils.getViewid(context, "floatview", "id"));
                }
                holder.floatView.setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(AppUtils.getViewid(context, "tv_integral", "id"))).setText("+" + points);
                playObtainAnimation(holder.floatView);

                info.setObtainTemp(true);
            } else {
                // A recycled view may still carry an overlay or running animation from another
                // row, so it is cleared and hidden.
                if (holder.floatView != null) {
                    holder.floatView.clearAnimation();
                    holder.floatView.setVisibility(View.GONE);
                }
            }
            setLabelIcon(holder.labelView, info.getLabel());
            setStateText(holder.stateView, info);
            setSloganOrName(holder.nameView, info.getSlogan(), info.getName());

            holder.container.setOnClickListener(new BannerClickListener(this, pos));

        } else {
            // Bind icon
            int itemPair = (pos - bannerStart) * 2;
            PromoteInfo info = items.get(bannerStart + itemPair);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, bannerNormalHeight);
            if (pos == 0) {
                layoutParams.topMargin = topMargin;
            } else {
                layoutParams.topMargin = 0;
            }
            // The left cell gets margins on both sides; the right cell gets only a left margin.
            layoutParams.leftMargin = layoutParams.rightMargin = itemMargin;
            holder.container.setLayoutParams(layoutParams);
            holder.iconView.setBackgroundResource(getDrawableId("jalvatia_rec_icon_default"));
            holder.iconView.setImageUrl(info.getIcon(), imageLoader);

            if (bannerStart + itemPair == animatedPosition) {
                // 显示加积分动画
                if (holder.floatView == null) {
                    holder.floatView = view.findViewById(AppUtils.getViewid(context, "floatview", "id"));
                }
                holder.floatView.setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(AppUtils.getViewid(context, "tv_integral", "id"))).setText("+" + points);
                playObtainAnimation(holder.floatView);

                info.setObtainTemp(true);
            } else {
                if (holder.floatView != null) {
                    holder.floatView.clearAnimation();
                    holder.floatView.setVisibility(View.GONE);
                }
            }
            setLabelIcon(holder.labelView, info.getLabel());
            setStateText(holder.stateView, info);
            setSloganOrName(holder.nameView, info.getSlogan(), info.getName());

            holder.container.setOnClickListener(new LeftItemClickListener(this, itemPair));
            // An odd number of small banners leaves the last row with one icon.
            if (bannerStart + itemPair + 1 < items.size()) {
                holder.container2.setVisibility(View.VISIBLE);
                PromoteInfo info2 = items.get(bannerStart + itemPair + 1);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(itemWidth, bannerNormalHeight);
                if (pos == 0) {
                    layoutParams2.topMargin = topMargin;
                } else {
                    layoutParams2.topMargin = 0;
                }
                layoutParams2.leftMargin = itemMargin;
                holder.container2.setLayoutParams(layoutParams2);
                holder.iconView2.setBackgroundResource(getDrawableId("jalvatia_rec_icon_default"));
                holder.iconView2.setImageUrl(info2.getIcon(), imageLoader);

                if (bannerStart + itemPair + 1 == animatedPosition) {
                    // 显示加积分动画
                    if (holder.floatView2 == null) {
                        holder.floatView2 = view.findViewById(AppUtils.getViewid(context, "floatview2", "id"));
                    }
                    holder.floatView2.setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(AppUtils.getViewid(context, "tv_integral2", "id"))).setText("+" + points);
                    playObtainAnimation(holder.floatView2);

                    info2.setObtainTemp(true);
                } else {
                    if (holder.floatView2 != null) {
                        holder.floatView2.clearAnimation();
                        holder.floatView2.setVisibility(View.GONE);
                    }
                }
                setLabelIcon(holder.labelView2, info2.getLabel());
                setStateText(holder.stateView2, info2);
                setSloganOrName(holder.nameView2, info2.getSlogan(), info2.getName());

                holder.container2.setOnClickListener(new RightItemClickListener(this, itemPair));
            } else {
                // INVISIBLE rather than GONE, so the empty right cell still takes its space in the
                // row.
                holder.container2.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    /**
     * Item index, not row index, whose reward animation should play, or -1 for none.
     */
    int animatedPosition = -1;
    private int points = 0;
    boolean animating = false;

    /**
     * notifyDataSetChanged makes the list rebind rows, and the rebind of the matching row starts
     * the animation.
     */
    synchronized void setAnimatedPosition(int position, int points) {
        animatedPosition = position;
        this.points = points;
        notifyDataSetChanged();
    }

    /**
     * Moves the view up by the item_len_7.5 dimension and scales it from 1 to 1.1 around its
     * centre over 2000 ms; AnimationSet(true) gives both one shared interpolator.
     */
    private void playObtainAnimation(View view) {
        AnimationSet set = new AnimationSet(true);
        int height = (int) getDimenPx("item_len_7.5");
        TranslateAnimation aPosition = new TranslateAnimation(0, 0, 0, -height);
        ScaleAnimation aScale = new ScaleAnimation(1, 1.1f, 1, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(aPosition);
        set.addAnimation(aScale);
        set.setAnimationListener(new ObtainAnimationListener(this, view));
        set.setDuration(2000);
        view.startAnimation(set);
    }

    /**
     * Tags "1" to "4" select the new, hot, 2x and 3x badges; any other value, null included, hides
     * the badge with INVISIBLE so the layout does not shift.
     */
    private void setLabelIcon(ImageView label, String tag) {
        label.setVisibility(View.VISIBLE);
        if (TextUtils.equals("1", tag)) {
            // New
            label.setImageResource(getDrawableId("ccp_new"));
        } else if (TextUtils.equals("2", tag)) {
            // Hot
            label.setImageResource(getDrawableId("ccp_hot"));
        } else if (TextUtils.equals("3", tag)) {
            // 2x
            label.setImageResource(getDrawableId("ccp_2bei"));
        } else if (TextUtils.equals("4", tag)) {
            // 3x
            label.setImageResource(getDrawableId("ccp_3bei"));
        } else {
            label.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Installed items with isDcot true show nothing once obtained, otherwise the getintegal
     * prompt, or the integaled text when obtainTemp was set by the animation. Installed items with
     * isDcot false are hidden and their model state is changed to STATE_NO_CACHE during binding.
     * Cached items show the loadgetintegal text; any other state is hidden.
     */
    private void setStateText(TextView stateView, PromoteInfo info) {
        stateView.setVisibility(View.VISIBLE);
        AppState state = info.getAppState();
        if (state == AppState.STATE_INSTALLED) {
            // 已安装
            if (info.isDcot()) {
                // 计费的应用
                if (info.isObtain()) {
                    // 已获得积分
                    stateView.setVisibility(View.GONE);
                } else {
                    if (info.isObtainTemp()) {
                        stateView.setText(AppUtils.getResString(context, "ccp_minejf_integaled"));
                    } else {
                        stateView.setText(AppUtils.getResString(context, "ccp_minejf_getintegal"));
                    }
                }
            } else {
                // 非计费应用
                info.setAppState(AppState.STATE_NO_CACHE);
                stateView.setVisibility(View.GONE);
            }
        } else if (state == AppState.STATE_CACHED) {
            // 已下载
            stateView.setText(AppUtils.getResString(context, "ccp_minejf_loadgetintegal"));
        } else {
            stateView.setVisibility(View.GONE);
        }
    }

    private void setSloganOrName(TextView nameView, String slogan, String name) {
        // The slogan wins whenever it is non-empty; null or "" falls back to the name.
        if (!TextUtils.isEmpty(slogan)) {
            nameView.setText(slogan);
        } else {
            nameView.setText(name);
        }
    }

    /**
     * Returns 0 for an unknown name; setBackgroundResource(0) then clears the background.
     */
    private int getDrawableId(String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    @Override
    public int getCount() {
        // Compute banner size and item size
        int result = 0;
        // Counts small banners and records the first one's index; rows equal non-small items plus
        // small banners halved and rounded up. Example: 10 items with 7 small banners gives 10 - 7
        // + (7 + 1) / 2 = 7 rows. A null list gives 0.
        if (items != null) {
            int bannerSize = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isBannerSmalll()) {
                    if (bannerStart == -1) {
                        bannerStart = i;
                    }
                    bannerSize++;
                }
            }
            result = items.size() - bannerSize + (bannerSize + 1) / 2;
        }
        return result;
    }

    @Override
    public Object getItem(int position) {
        // Indexes items directly by the given value, without the row-to-item mapping bindItem
        // uses.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindItem(position, convertView);
    }

    /**
     * 释放图片加载请求
     */
    public void onDestory() {
        // After this requestQueue is null, so a second call throws NullPointerException.
        requestQueue.stop();
        requestQueue = null;
    }

    /**
     * 当item被点击时候触发
     */
    public void setOnClickListener(ItemClickListener<Integer> l) {
        this.clickListener = l;
    }

    /**
     * If an animation is running, posts one retry through ShowAnimationTask 2000 ms later; new
     * Handler() binds to the calling thread's looper, so this must be called on a looper thread
     * such as the UI thread.
     */
    public void showAnimation(final int position, final int points) {
        if (items != null && items.size() >= position) {
            if (animating) {
                new Handler().postDelayed(new ShowAnimationTask(this, position, points), 2000);
            } else {
                setAnimatedPosition(position, points);
            }
        }
    }
}
