/*
 * Places a ready-made ad view from a FeedAdItem inside the frame container of a recycled row. bind
 * accepts only FEED_AD items, makes the row visible and hands the item to bindFeed. bindFeed
 * detaches the ad view from any previous parent, swaps it into this container, shows the second
 * view only once an ad is attached, and enables the ad's dislike icon.
 */
package com.fentalix.inland.sdk.adcontent.function.universal.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.content.FeedItem;
import app.content.FeedAdItem;
import ad.element.DislikeHelper;

import com.fentalix.inland.sdk.adclub.feed.BaseIAdClubFeed;
import com.fentalix.inland.sdk.adcontent.R;

public class FeedAdViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout adContainer;
    public View feedPlaceholder;

    public FeedAdViewHolder(@NonNull View itemView) {
        super(itemView);
        adContainer = itemView.findViewById(R.id.u);
        feedPlaceholder = itemView.findViewById(R.id.G);
    }

    @Keep
    public static FeedAdViewHolder newInstance(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.k, parent, false);
        return new FeedAdViewHolder(itemView);
    }

    public void bind(Context context, FeedItem item) {
        int type = item.getItemType();
        if (FeedItem.ItemType.FEED_AD.ordinal() == type) {
            itemView.setVisibility(View.VISIBLE);
            bindFeed((FeedAdItem) item);
        }
    }

    private void bindFeed(FeedAdItem item) {
        // The second view starts hidden, so a row whose item has no ad view leaves it gone.
        feedPlaceholder.setVisibility(View.GONE);

        BaseIAdClubFeed iAdClubFeed = item.getFeed();
        if (iAdClubFeed == null) {
            return;
        }

        // A view can have only one parent, and addView throws if the ad view is still attached
        // elsewhere, such as in a row used earlier, so that parent is emptied first.
        ViewGroup parent = (ViewGroup) iAdClubFeed.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }

        // Clears whatever ad this holder showed for its previous item before adding the new one.
        adContainer.removeAllViews();
        adContainer.addView(iAdClubFeed);
        feedPlaceholder.setVisibility(View.VISIBLE);

        ImageView ivDislike = iAdClubFeed.getIvClubDislike();
        if (ivDislike != null) {
            ivDislike.setVisibility(View.VISIBLE);
            // Unlike the news rows, the dislike icon is bound with no data and no position.
            DislikeHelper.bindDislike(null, itemView, ivDislike, null);
        }
    }

}
