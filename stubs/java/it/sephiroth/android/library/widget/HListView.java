// Stand-in for the HListView library, which no registry serves: a horizontal, scrolling row of its
// adapter's views.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends HorizontalScrollView {

    private final LinearLayout row;
    private ListAdapter adapter;

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        addView(row);
    }

    /**
     * Builds every view once; unlike HListView, later adapter changes never show.
     */
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            row.addView(adapter.getView(i, null, row));
        }
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Scrolls so that the item at that position shows.
     */
    public void setSelection(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                if (position < row.getChildCount()) {
                    smoothScrollTo(row.getChildAt(position).getLeft(), 0);
                }
            }
        });
    }
}
