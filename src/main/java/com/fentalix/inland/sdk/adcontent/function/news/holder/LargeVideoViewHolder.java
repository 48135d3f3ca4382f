/*
 * Renders one feed row backed by an IBasicCPUData item, with a title, one cover image, two caption
 * lines and a dislike control. The adapter creates the holder through newInstance, then calls bind
 * or bindWithListener. Both send BD_NEWS items to bindData and ignore every other item type.
 * bindData fills the views by branching on the data's type string, then records an impression and
 * installs a click handler that reports, forwards the click to the data and, for non-ad rows,
 * notifies the listener.
 */
package com.fentalix.inland.sdk.adcontent.function.news.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import app.content.FeedAdapter;
import app.content.FeedItem;
import ad.element.DislikeHelper;
import app.content.CpuDataHolder;
import app.content.EventReporter;
import app.content.DisplayFormat;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.fentalix.inland.sdk.adcontent.R;

public class LargeVideoViewHolder extends RecyclerView.ViewHolder {

    public TextView titleText;
    public RelativeLayout thumbLayout;
    public ImageView thumbImage;
    public TextView authorText;
    public TextView timeText;
    public ImageView dislikeImage;

    /**
     * Looks up the child views once per holder so each later bind only sets content; a missing id
     * leaves its field null.
     */
    public LargeVideoViewHolder(@NonNull View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.F);
        thumbLayout = itemView.findViewById(R.id.s);
        thumbImage = itemView.findViewById(R.id.n);
        authorText = itemView.findViewById(R.id.B);
        timeText = itemView.findViewById(R.id.C);
        dislikeImage = itemView.findViewById(R.id.m);
    }

    /**
     * Inflates with attachToRoot false, so the parent supplies layout params while the
     * RecyclerView itself adds the row.
     */
    @Keep
    public static LargeVideoViewHolder newInstance(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.o, parent, false);
        return new LargeVideoViewHolder(itemView);
    }

    /**
     * Passes no position and no listener, so non-ad clicks notify nobody and DislikeHelper
     * receives a null position.
     */
    public void bind(final Context context, FeedItem item) {
        int type = item.getItemType();
        // Items are matched by the ordinal of their type enum. Any other type leaves the views as
        // a previous bind left them, and a BD_NEWS item that is not a CpuDataHolder fails the
        // cast.
        if (FeedItem.ItemType.BD_NEWS.ordinal() == type) {
            bindData(null, context, (CpuDataHolder) item, null);
        }
    }

    public void bindWithListener(Integer position, final Context context, FeedItem item, final FeedAdapter.OnLoadMoreListener listener) {
        int type = item.getItemType();
        if (FeedItem.ItemType.BD_NEWS.ordinal() == type) {
            bindData(position, context, (CpuDataHolder) item, listener);
        }
    }

    private void bindData(Integer position, final Context context, final CpuDataHolder item, final FeedAdapter.OnLoadMoreListener listener) {
        final IBasicCPUData cpuData = item.getCpuData();
        // Without data the method returns before touching any view, so no impression is recorded
        // and no click handler is set.
        if (cpuData == null) {
            return;
        }

        // 标题
        String title = cpuData.getTitle();
        // Each view is set to both VISIBLE and GONE across its branches because a recycled holder
        // would otherwise keep the state of an earlier row.
        if (!TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
        }

        final String type = cpuData.getType();
        // Calling equalsIgnoreCase on the literal lets a null type fall through to the non-ad
        // branch instead of throwing; "AD" also matches.
        if ("ad".equalsIgnoreCase(type)) {
            EventReporter.getInstance().reportLaunch(context);
            // 品牌名 / 广告标签
            String brandName = cpuData.getBrandName();
            // An ad without a brand name gets the fixed fallback label, so the author line is
            // never empty for ads.
            if (TextUtils.isEmpty(brandName)) {
                brandName = "精选推荐";
            }
            // A view hidden by an earlier non-ad bind is shown again.
            authorText.setVisibility(View.VISIBLE);
            authorText.setText(brandName);
            timeText.setVisibility(View.VISIBLE);
            timeText.setText("广告");
            // 不喜欢 反馈
            DislikeHelper.bindDislike(cpuData, itemView, dislikeImage, position);
        } else {
            // Only the ad branch hands the dislike control to DislikeHelper; other rows hide it
            // here.
            dislikeImage.setVisibility(View.GONE);
            // 来源 / 时间或播放量
            String author = "";
            String timeLabel = "";
            // A type other than news, image or video leaves both labels empty. A null type, for
            // example, hides both caption lines below.
            if ("news".equalsIgnoreCase(type)) {
                // 新闻
                author = cpuData.getAuthor();
                timeLabel = DisplayFormat.formatRelativeTime(cpuData.getUpdateTime());
            } else if ("image".equalsIgnoreCase(type)) {
                // 图集
                author = cpuData.getAuthor();
                timeLabel = DisplayFormat.formatRelativeTime(cpuData.getUpdateTime());
            } else if ("video".equalsIgnoreCase(type)) {
                // 视频
                author = cpuData.getAuthor();
                // Video rows put a formatted play count in the time slot instead of an update
                // time.
                int playCounts = cpuData.getPlayCounts();
                timeLabel = DisplayFormat.formatPlayCount(playCounts);
            }
            // 设置来源
            if (TextUtils.isEmpty(author)) {
                authorText.setVisibility(View.GONE);
            } else {
                authorText.setVisibility(View.VISIBLE);
                authorText.setText(author);
            }
            // 设置时间
            if (TextUtils.isEmpty(timeLabel)) {
                timeText.setVisibility(View.GONE);
            } else {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(timeLabel);
            }
        }

        // 设置封面
        String thumbUrl = cpuData.getThumbUrl();
        // With no cover URL the whole cover container is hidden. Otherwise Glide loads the URL
        // into the image under the given context's lifecycle.
        if (TextUtils.isEmpty(thumbUrl)) {
            thumbLayout.setVisibility(View.GONE);
        } else {
            thumbLayout.setVisibility(View.VISIBLE);
            Glide.with(context).load(thumbUrl).into(thumbImage);
        }

        // 曝光
        cpuData.onImpression(itemView);

        // 点击
        itemView.setOnClickListener(new View.OnClickListener() {
            // Each bind replaces the row's previous listener, so a recycled row reacts only for
            // its current item; type, cpuData, item and listener are captured from this bind.
            @Override
            public void onClick(View v) {
                EventReporter.getInstance().reportAdRequest(context, item.getReportId(), 13, type);
                // 点击
                cpuData.handleClick(v);
                // 非广告时通知监听器
                if (!"ad".equalsIgnoreCase(type)) {
                    // The listener is reached only through bindWithListener with a non-null
                    // argument, and only for non-ad clicks.
                    if (listener != null) {
                        listener.onLoadMore();
                    }
                }
            }
        });
    }

}
