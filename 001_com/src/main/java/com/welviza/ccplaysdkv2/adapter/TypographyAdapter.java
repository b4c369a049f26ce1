/*
 * Lists NoticeBrief items as question-and-answer rows. Each row shows the title prefixed with "Q:"
 * and the content prefixed with "A:". View lookups are cached in a TextHolder kept on the row's
 * tag. New data arrives through upNoticList, which swaps the list without refreshing it.
 */
package com.welviza.ccplaysdkv2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welviza.ccplaysdkv2.model.NoticeBrief;
import com.welviza.ccplaysdkv2.utils.AppUtils;

import java.util.ArrayList;

public class TypographyAdapter extends BaseAdapter {
    private TextHolder holder;
    private ArrayList<NoticeBrief> items;
    private Context context;

    public TypographyAdapter(Context context, ArrayList<NoticeBrief> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Both branches give items.size(), so items must not be null.
        return items.size() == 0 ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the NoticeBrief.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // The layout id is found by name, and the layout is then inflated from the
            // XmlResourceParser that getLayout returns.
            view = LayoutInflater.from(context).inflate(context.getResources().getLayout(
                    AppUtils.getViewid(context, "ccpservicetypography", "layout")), null);
            // Only a fresh row builds a holder; a recycled row takes it back from its tag.
            holder = new TextHolder(this);
            holder.titleView = (TextView) view.findViewById(context.getResources()
                    .getIdentifier("ccp_notic_title", "id", context.getPackageName()));
            holder.subtitleView = (TextView) view.findViewById(context.getResources()
                    .getIdentifier("ccp_notic_context", "id", context.getPackageName()));
            view.setTag(holder);
        } else {
            holder = (TextHolder) view.getTag();
        }
        // Example: a title "How?" and a content "Like this" show as "Q:How?" and "A:Like this".
        holder.titleView.setText("Q:" + items.get(position).getmNotictitle());
        holder.subtitleView.setText("A:" + items.get(position).getmNoticcontext());
        return view;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the rows change only on the next
     * refresh.
     */
    public void upNoticList(ArrayList<NoticeBrief> items) {
        this.items = items;
    }
}
