/*
 * Binds a mixed list of Rss articles and ready-made Native Express ad views to a RecyclerView,
 * picking the row type purely from position. Article rows show title, date and description, greyed
 * when SharedPref marks the title as read, plus an image taken from the Image table or, on a cache
 * miss, downloaded with ImageLoader and saved there. The list must hold an ad view at every
 * position divisible by six and an Rss everywhere else, or the casts in onBindViewHolder fail.
 * Clicks on article rows go to this adapter and on to whatever listener was set through
 * setOnClickListener.
 */
package com.fenralix.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.google.android.gms.ads.NativeExpressAdView;
import com.fenralix.app.R;
import com.fenralix.app.model.Image;
import com.fenralix.app.model.Rss;
import com.fenralix.app.util.SharedPref;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class FeedListAdapter extends RecyclerView.Adapter<FeedListAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Row types returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ARTICLE_VIEW_TYPE = 0;
    // A Native Express ad.
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    /**
     * Needed for the SharedPref read-state lookup while binding.
     */
    private Context context;
    /**
     * Kept by reference, not copied, so changes the owner makes appear after a notify call.
     */
    private List<Object> mData;
    private View.OnClickListener listener;
    private ImageLoader imageLoader;

    public FeedListAdapter(Activity context, List<Object> feedList) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        mData = feedList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int i) {

        // Here i is the view type; only article rows get this adapter as click listener, so taps
        // on ad rows are never forwarded.
        switch (i) {
            case ARTICLE_VIEW_TYPE:
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.feed_list_item, parent, false);
                itemView.setOnClickListener(this);
                return new ViewHolder(itemView);
            default:
                View nativeExpressLayoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_express_ad_container, parent, false);
                return new NativeExpressAdViewHolder(nativeExpressLayoutView);
        }

    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ARTICLE_VIEW_TYPE:
                // Get the Rss to be shown based on position
                Rss rss = (Rss) mData.get(position);
                // Populate the Feed information
                holder.feedTitle.setText(rss.getTitle());
                holder.feedDate.setText(rss.getDate());
                holder.feedContent.setText(rss.getDescription());
                // Read state is keyed by title, so two articles with the same title are greyed
                // together; the date stays grey in both branches.
                if (SharedPref.getInstance(context).isArticleRead(rss.getTitle())) {
                    holder.feedTitle.setTextColor(Color.GRAY);
                    holder.feedDate.setTextColor(Color.GRAY);
                    holder.feedContent.setTextColor(Color.GRAY);
                } else {
                    holder.feedTitle.setTextColor(Color.BLACK);
                    holder.feedDate.setTextColor(Color.GRAY);
                    holder.feedContent.setTextColor(Color.BLACK);
                }

                // A reused row may have been hidden for an article without image.
                holder.feedImage.setVisibility(View.VISIBLE);
                if (rss.getLogo() == null) {
                    holder.feedImage.setVisibility(View.GONE);
                }
                String imageUri = rss.getLogo();
                // The row's image URL, so a download that ends after the row was reused is not
                // shown; a reused row drops the previous article's image meanwhile.
                holder.feedImage.setTag(imageUri);
                holder.feedImage.setImageDrawable(null);

                // Image rows act as a bitmap cache keyed by URL; executeSingle takes one match, so
                // a cached URL is never downloaded again.
                final Image img = new Select().from(Image.class).where("imageUrl=?", imageUri).executeSingle();

                // On a cache miss with a usable URL the bitmap is fetched asynchronously and then
                // saved as a new Image row, whether or not it is still shown.
                if (img==null && imageUri != null && !imageUri.isEmpty()) {
                    final Image imgToSave=new Image();
                    imgToSave.setImageUrl(imageUri);
                    imageLoader.loadImage(imageUri, new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The callback can arrive after the holder was recycled for another
                            // row; the image is then only stored.
                            if (imageUri.equals(holder.feedImage.getTag())) {
                                holder.feedImage.setImageBitmap(loadedImage);
                            }
                            imgToSave.setImage(loadedImage);
                            imgToSave.save();
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            if (imageUri.equals(holder.feedImage.getTag())) {
                                holder.feedImage.setVisibility(View.GONE);
                            }
                            super.onLoadingFailed(imageUri, view, failReason);
                        }
                    });
                } else if (img!=null && img.getImage() != null) {
                    holder.feedImage.setImageBitmap(img.getImage());
                } else {
                    holder.feedImage.setVisibility(View.GONE);
                }
                break;


            default:
                // The item at an ad position must be a NativeExpressAdView; the holder is this
                // subclass because onCreateViewHolder chose it for the same view type.
                NativeExpressAdViewHolder nativeExpressHolder = (NativeExpressAdViewHolder) holder;
                NativeExpressAdView adView = (NativeExpressAdView)
                        mData.get(position);
                ViewGroup adCardView = (ViewGroup) nativeExpressHolder.itemView;
                // The recycled holder may still contain a different AdView; clear it first.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                // addView throws IllegalStateException if the ad view is still attached to another
                // parent; the exception is only printed, leaving this container empty.
                try {
                    adCardView.addView(adView);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 and every sixth position after it hold a Native Express ad.
        return (position % 6 == 0) ? NATIVE_EXPRESS_AD_VIEW_TYPE : ARTICLE_VIEW_TYPE;
    }


    @Override
    public int getItemCount() {
        // Counts ad entries as well as articles, since both sit in the same list.
        return mData.size();
    }

    @Override
    public void onClick(View view) {
        // With no listener set, taps on article rows are ignored.
        if (listener != null) listener.onClick(view);
    }

    /**
     * Each Native Express ad is placed in a container so it can be either added to or removed from
     * the UI.
     */
    public class NativeExpressAdViewHolder extends ViewHolder {

        NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Looks up the four article views once per inflated row, so binding only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView feedTitle;
        public TextView feedDate;
        public TextView feedContent;
        public ImageView feedImage;

        public ViewHolder(View itemView) {
            super(itemView);
            feedTitle = (TextView) itemView.findViewById(R.id.textView);
            feedDate = (TextView) itemView.findViewById(R.id.textViewDate);
            feedImage = (ImageView) itemView.findViewById(R.id.imageView);
            feedContent = (TextView) itemView.findViewById(R.id.textViewContent);
        }
    }
}
