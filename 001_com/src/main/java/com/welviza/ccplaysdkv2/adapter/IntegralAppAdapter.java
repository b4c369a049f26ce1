/*
 * Backs a list of reward apps. Each row shows a banner, a title, a multiplier badge and a status
 * label derived from the AppInfo flags, and its header is wired to an IntegralClickListener. When
 * a reward arrives, showIntegral stores the row and the text and refreshes the list. getView then
 * shows that row's float view and plays a rise-and-grow animation, whose listener clears the
 * selection when it ends. The static download, install and handler fields are rebuilt by the
 * two-argument constructor and shared with the callbacks in this package.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.welviza.ccplaysdkv2.model.AppInfo;
import com.welviza.ccplaysdkv2.utils.AppUtils;
import com.welviza.ccplaysdkv2.utils.BitmapLruCache;

import java.util.ArrayList;
import java.util.HashMap;

public class IntegralAppAdapter extends BaseAdapter {
    /**
     * Static, and replaced on every two-argument construction, so a newer adapter discards the
     * lists and handler an older one filled; DownloadCallback appends one map per started
     * download.
     */
    public static ArrayList<HashMap<Long, String>> downloadList;
    public static Handler handler;
    /**
     * Packages whose installation was launched from a row click; IntegralMessageCallback asks for
     * a reward only for packages in this list.
     */
    public static ArrayList<String> installedApkNames;
    Context context;
    /**
     * Row whose reward float should appear on the next getView; -1 means none.
     */
    int selectedPosition = -1;
    ArrayList<AppInfo> appList;
    private String integralText = "";
    /**
     * Holder of the row bound most recently in getView, not of any fixed position;
     * IntegralQueryCallback writes to its state label.
     */
    IntegralViewHolder viewHolder;
    /**
     * Set and cleared by AnimationEndListener; showIntegral reads it to decide whether a new
     * reward must wait.
     */
    boolean animating = false;
    private RequestQueue requestQueue;
    private LayoutInflater inflater;

    /**
     * Leaves every field at its default, including the statics that the other constructor creates.
     */
    public IntegralAppAdapter() {
    }

    public IntegralAppAdapter(Context context, ArrayList<AppInfo> appList) {
        this.context = context;
        this.appList = appList;

        downloadList = new ArrayList<HashMap<Long, String>>();
        installedApkNames = new ArrayList<String>();
        // Install messages posted here are handled by IntegralMessageCallback, which reads the
        // "apkPackName" extra.
        handler = new Handler(new IntegralMessageCallback(this));
        requestQueue = Volley.newRequestQueue(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Example: a reward of "5" for row 2 that arrives mid-animation is retried once after 2000 ms
     * through IntegralUpdateTask, which applies it without checking the flag again.
     */
    void showIntegral(int position, String text) {
        if (appList != null && appList.size() >= position) {
            // while an animation is running, show the next one after a delay
            if (animating)
                new Handler().postDelayed(new IntegralUpdateTask(this, position, text), 2000);
            else
                setIntegral(position, text);
        }
    }

    private void playAnimation(View view) {
        // Passing true makes both child animations share the set's interpolator.
        AnimationSet animSet = new AnimationSet(true);

        // The rise distance comes from a dimen resource looked up by name and is truncated to
        // whole pixels for the upward translation.
        float item7dot5 = context.getResources().getDimension(AppUtils.getViewid(context,
                "item_len_7.5", "dimen"));
        int yOffset = (int) item7dot5;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -
                yOffset);
        // Grows the view to 110% around its own centre while it rises.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        animSet.addAnimation(translateAnimation);
        animSet.addAnimation(scaleAnimation);
        animSet.setAnimationListener(new AnimationEndListener(this, view));
        // A duration set on the set applies to both children, so the rise and the growth end
        // together after 2000 ms, the same delay showIntegral uses for a deferred reward.
        animSet.setDuration(2000);
        view.startAnimation(animSet);
    }

    /**
     * An installed package shows a label only when getAppDcot is "1" and getAppRecot is not "1",
     * picking the claimed text when isObtainTemp is set. An uninstalled app whose APK is present
     * shows the download-to-claim text. Every other case hides the label.
     */
    private void updateStatus(TextView textView, AppInfo app) {
        TextView textViewState = textView;
        // Visibility is reset first because a recycled row may arrive with its label hidden.
        textViewState.setVisibility(View.VISIBLE);
        if (app.isAppisHavepackage()) {
            if (TextUtils.equals("1", app.getAppDcot())) {
                if (TextUtils.equals("1", app.getAppRecot())) {
                    textViewState.setVisibility(View.GONE);
                } else if (app.isObtainTemp()) {
                    String stringId = AppUtils.getResString(context, "ccp_minejf_integaled");
                    textViewState.setText(stringId);
                } else {
                    String stringId = AppUtils.getResString(context, "ccp_minejf_getintegal");
                    textViewState.setText(stringId);
                }
            } else {
                // This changes the shared AppInfo as well as the view, so the apk flag stays
                // cleared for later binds and clicks.
                app.setAppisHaveApk(false);
                textViewState.setVisibility(View.GONE);
            }
        } else if (app.isAppisHaveApk()) {
            String ccp_minejf_loadgetintegal = AppUtils.getResString(context, "ccp_minejf_loadgetintegal");
            textViewState.setText(ccp_minejf_loadgetintegal);
        } else {
            textViewState.setVisibility(View.GONE);
        }
    }

    /**
     * notifyDataSetChanged makes visible rows rebind, and getView reads both fields that were just
     * written.
     */
    synchronized final void setIntegral(int position, String text) {
        this.selectedPosition = position;
        this.integralText = text;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return appList == null ? 0 : appList.size();
    }

    /**
     * Returns the position itself, not the AppInfo at that position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A fresh row resolves its child views by resource name once and keeps them in its tag; a
        // recycled row reuses that holder.
        if (view == null) {
            view = inflater.inflate(AppUtils.getViewid(context, "ccpintegralappitem",
                    "layout"), null);
            // Stored in the field rather than a local, so the callbacks can reach the row that was
            // bound last.
            viewHolder = new IntegralViewHolder(this);
            viewHolder.header = (RelativeLayout) view.findViewById(context.getResources()
                    .getIdentifier("ccp_integal_appheaad", "id", context.getPackageName()));
            viewHolder.banner = (NetworkImageView) view.findViewById(context.getResources()
                    .getIdentifier("ccp_jf_app_banner", "id", context.getPackageName()));
            viewHolder.multiplierIcon = (ImageView) view.findViewById(context.getResources().getIdentifier("ccp_app_desc",
                    "id", context.getPackageName()));
            viewHolder.state = (TextView) view.findViewById(context.getResources()
                    .getIdentifier("ccp_integal_grid_state", "id", context.getPackageName()));
            viewHolder.title = (TextView) view.findViewById(context.getResources()
                    .getIdentifier("ccp_jf_app_context", "id", context.getPackageName()));
            view.setTag(viewHolder);
        } else {
            viewHolder = (IntegralViewHolder) view.getTag();
        }

        AppInfo appinfo = appList.get(position);

        // This runs on every bind of the selected row until the animation ends and resets
        // selectedPosition, so any refresh in that window starts the animation again.
        if (position == selectedPosition) {
            // The float view is looked up on first selection and cached, so only rows that have
            // been selected hold it.
            if (viewHolder.floatView == null) {
                viewHolder.floatView = view.findViewById(AppUtils.getViewid(context, "floatview", "id"));
            }
            viewHolder.floatView.setVisibility(View.VISIBLE);
            TextView tvIntegtal = (TextView) view.findViewById(AppUtils.getViewid(context, "tv_integral", "id"));
            tvIntegtal.setText("+" + integralText);
            playAnimation(viewHolder.floatView);
            // Marks the app as claimed so that updateStatus below picks the claimed label.
            appinfo.setObtainTemp(true);
        }

        updateStatus(viewHolder.state, appinfo);

        // Values other than "1", "2" or "3" leave the badge untouched, so a recycled row keeps
        // whatever image it already had.
        if ("1".equals(appinfo.getAppIntegreTio())) {
            viewHolder.multiplierIcon.setImageResource(context.getResources().getIdentifier("ccp_1bei",
                    "drawable", context.getPackageName()));
        } else if ("2".equals(appinfo.getAppIntegreTio())) {
            viewHolder.multiplierIcon.setImageResource(context.getResources().getIdentifier("ccp_2bei",
                    "drawable", context.getPackageName()));
        } else if ("3".equals(appinfo.getAppIntegreTio())) {
            viewHolder.multiplierIcon.setImageResource(context.getResources().getIdentifier("ccp_3bei",
                    "drawable", context.getPackageName()));
        }

        viewHolder.title.setText(appList.get(position).getAppName());
        viewHolder.banner.setDefaultImageResId(AppUtils.getViewid(context, "jalvatia_rec_icon_default", "drawable"));

        String imageUrl = appinfo.getAppImageUrl();
        // URLs without "//" keep the default image. Backslashes are stripped, so each "\/" becomes
        // "/".
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.contains("//")) {
            imageUrl = imageUrl.replaceAll("\\\\", "");
            viewHolder.banner.setErrorImageResId(AppUtils.getViewid(context, "jalvatia_rec_icon_default", "drawable"));
            // A new ImageLoader and BitmapLruCache(2048) are built on every bind, so rows do not
            // share a cache.
            viewHolder.banner.setImageUrl(imageUrl, new ImageLoader(requestQueue, new BitmapLruCache(2048)));
        }

        // A new listener on every bind captures the current position, so a recycled header acts on
        // the row it now shows.
        viewHolder.header.setOnClickListener(new IntegralClickListener(this, position));

        return view;
    }

    /**
     * Replaces the list without notifying; the caller must call notifyDataSetChanged for the
     * change to appear.
     */
    public void upJfAppList(ArrayList<AppInfo> appList) {
        this.appList = appList;
    }
}
