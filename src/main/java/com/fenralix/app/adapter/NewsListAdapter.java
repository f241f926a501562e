/*
 * Binds a list of feeds to rows of the news_list_item layout, writing each feed's newspaper name
 * into the row's R.id.textView. When built clickable, the adapter itself becomes the click
 * listener of every row it inflates, and it passes each click on to whatever listener
 * setOnClickListener stored. The caller therefore receives the row view and has to work out the
 * position itself.
 */
package com.fenralix.app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralix.app.R;
import com.fenralix.app.model.Feed;

import java.util.List;

/**
 * The newspaper list, one row per newspaper with its name.
 */
public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ViewHolder> implements View.OnClickListener {
    private Activity context;
    /**
     * Kept as the caller's own list, so size and contents are read from it on every bind.
     */
    private List<Feed> mData;
    /**
     * Whether rows hand their clicks to the listener.
     */
    private boolean clickable;
    private View.OnClickListener listener;

    public NewsListAdapter(Activity context, List<Feed> feedList, boolean clickable) {
        this.context = context;
        this.mData = feedList;
        this.clickable = clickable;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false);
        // Only rows inflated while clickable is true get this listener; with false, taps on rows
        // reach no listener at all.
        if (clickable) {
            itemView.setOnClickListener(this);
        }
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.newspaperName.setText(mData.get(position).getNewspaper_name());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onClick(View view) {
        // A click that arrives before setOnClickListener is called, or after it was given null, is
        // dropped rather than throwing.
        if (listener != null) listener.onClick(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView newspaperName;

        public ViewHolder(View itemView) {
            super(itemView);
            newspaperName = (TextView) itemView.findViewById(R.id.textView);
        }
    }
}
