/*
 * Binds a list of Notice items to rows made of a banner, a title and a content text, each shown
 * only when its data is present. Rows with a target URL get one NoticeClickListener on all three
 * views. The fragmentName given to the constructor decides which fragment's handler that listener
 * reports to. A single RequestQueue, created in the constructor, feeds every banner load.
 */
package com.welviza.ccplaysdkv2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.welviza.ccplaysdkv2.model.Notice;
import com.welviza.ccplaysdkv2.utils.AppUtils;
import com.welviza.ccplaysdkv2.utils.BitmapLruCache;

import java.util.ArrayList;

public class NoticeAdapter extends BaseAdapter {
    private NoticeViewHolder holder;
    private ArrayList<Notice> notices;
    private RequestQueue requestQueue;
    String fragmentName;
    private Context context;

    public NoticeAdapter(Context context, ArrayList<Notice> items, String fragmTag) {
        // With a null context no field is set, so getCount returns 0 and the list stays empty.
        if (context != null) {
            this.notices = items;
            this.context = context;
            this.fragmentName = fragmTag;
            requestQueue = Volley.newRequestQueue(context);
        }
    }

    /**
     * Looks up a view id by name in the host package's resources; a name that is not found yields
     * 0.
     */
    private int getResId(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    @Override
    public int getCount() {
        return notices == null ? 0 : notices.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Notice itself, which getView casts back.
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A fresh row looks up its views once and stores the holder in its tag; a recycled row
        // reads the holder back.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(AppUtils.getViewid(context,
                    "ccpnoticlistitem", "layout"), null);
            holder = new NoticeViewHolder(this);
            holder.banner = (NetworkImageView) view.findViewById(getResId("ccp_notic_banner"));
            holder.title = (TextView) view.findViewById(getResId("ccp_notic_title"));
            holder.content = (TextView) view.findViewById(getResId("ccp_notic_context"));
            view.setTag(holder);
        } else {
            holder = (NoticeViewHolder) view.getTag();
        }

        Notice notic = (Notice) getItem(position);
        String banurl = notic.getmNoticbanner();
        // A banner is shown only for a URL containing "//", after backslashes are stripped;
        // otherwise the view is hidden, so a recycled row drops its old banner.
        if (banurl.contains("//")) {
            banurl = banurl.replaceAll("\\\\", "");
            holder.banner.setVisibility(View.VISIBLE);
            holder.banner.setDefaultImageResId(AppUtils.getViewid(context, "kt_notice_default",
                    "drawable"));
            holder.banner.setErrorImageResId(AppUtils.getViewid(context, "kt_notice_default",
                    "drawable"));
            // A new ImageLoader and BitmapLruCache(2048) are built on every bind, while the
            // RequestQueue is shared.
            holder.banner.setImageUrl(banurl, new ImageLoader(requestQueue, new BitmapLruCache(
                    2048)));
        } else {
            holder.banner.setVisibility(View.GONE);
        }

        // An empty title or content hides its view instead of leaving a recycled row's old text
        // showing.
        if (!TextUtils.isEmpty(notic.getmNotictitle())) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(notic.getmNotictitle());
        } else {
            holder.title.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(notic.getmNoticcontext())) {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(notic.getmNoticcontext());
        } else {
            holder.content.setVisibility(View.GONE);
        }

        // When the notice has no URL the listeners are cleared, so a recycled row never keeps an
        // earlier notice's click target.
        if (!TextUtils.isEmpty(notic.getmNoticurl())) {
            NoticeClickListener listener = new NoticeClickListener(this, notic);
            holder.content.setOnClickListener(listener);
            holder.banner.setOnClickListener(listener);
            holder.title.setOnClickListener(listener);
        } else {
            holder.content.setOnClickListener(null);
            holder.banner.setOnClickListener(null);
            holder.title.setOnClickListener(null);
        }
        return view;
    }

    /**
     * Swaps the data without notifying; the caller must refresh the list.
     */
    public void upNoticList(ArrayList<Notice> noticList) {
        this.notices = noticList;
    }
}
