/*
 * Renders one feed row backed by an IBasicCPUData item, with a title, a small image, two caption
 * lines and a dislike control. After newInstance creates the holder, bind or bindWithListener
 * route BD_NEWS items to bindData and leave other item types untouched. bindData branches on the
 * data's type string: ads show a brand label and a fixed ad tag, and other types show an author
 * and either a relative time or a play count. It then shows the first small image, records an
 * impression and sets a click handler.
 */
package com.fentalix.inland.sdk.adcontent.function.news.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.List;

public class SmallImgViewHolder extends RecyclerView.ViewHolder {

    public TextView titleText;
    public LinearLayout imageLayout;
    public ImageView thumbImage;
    public TextView authorText;
    public TextView timeText;
    public ImageView dislikeImage;

    /**
     * Resolves the child views once per holder so rebinding on recycle skips the lookups; an id
     * absent from the layout yields a null field.
     */
    public SmallImgViewHolder(@NonNull View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.F);
        imageLayout = itemView.findViewById(R.id.s);
        thumbImage = itemView.findViewById(R.id.n);
        authorText = itemView.findViewById(R.id.B);
        timeText = itemView.findViewById(R.id.C);
        dislikeImage = itemView.findViewById(R.id.m);
    }

    /**
     * Inflating with attachToRoot false gives the row the parent's layout params without adding
     * it, which RecyclerView does itself.
     */
    @Keep
    public static SmallImgViewHolder newInstance(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.p, parent, false);
        return new SmallImgViewHolder(itemView);
    }

    /**
     * With a null position and listener, DislikeHelper gets no position and non-ad clicks notify
     * no one.
     */
    public void bind(final Context context, FeedItem item) {
        int type = item.getItemType();
        // The check compares enum ordinals, and a BD_NEWS item must be a CpuDataHolder or the cast
        // throws; other types bind nothing.
        if (FeedItem.ItemType.BD_NEWS.ordinal() == type) {
            bindData(null, context, (CpuDataHolder) item, null);
        }
    }

    public void bindWithListener(final Integer position, final Context context, FeedItem item, final FeedAdapter.OnLoadMoreListener listener) {
        int type = item.getItemType();
        if (FeedItem.ItemType.BD_NEWS.ordinal() == type) {
            bindData(position, context, (CpuDataHolder) item, listener);
        }
    }

    private void bindData(Integer position, final Context context, final CpuDataHolder item, final FeedAdapter.OnLoadMoreListener listener) {
        final IBasicCPUData cpuData = item.getCpuData();
        // Returning here skips every view update, the impression and the click handler.
        if (cpuData == null) {
            return;
        }

        // 标题
        String title = cpuData.getTitle();
        // Both visibility states are set explicitly because recycled holders carry over what the
        // previous row set.
        if (!TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
        }

        final String type = cpuData.getType();
        // A null type fails this literal-first comparison and takes the non-ad branch; the match
        // ignores case.
        if ("ad".equalsIgnoreCase(type)) {
            EventReporter.getInstance().reportLaunch(context);
            // 品牌名 / 广告标签
            String brandName = cpuData.getBrandName();
            // A missing brand name falls back to the fixed label, so ads always show text in the
            // author line.
            if (TextUtils.isEmpty(brandName)) {
                brandName = "精选推荐";
            }
            // An author or time view hidden by a prior non-ad bind is shown again.
            authorText.setVisibility(View.VISIBLE);
            authorText.setText(brandName);
            timeText.setVisibility(View.VISIBLE);
            timeText.setText("广告");
            // 不喜欢 反馈
            DislikeHelper.bindDislike(cpuData, itemView, dislikeImage, position);
        } else {
            // The dislike control is hidden for every non-ad row and handed to DislikeHelper only
            // for ads.
            dislikeImage.setVisibility(View.GONE);
            // 来源 / 时间
            String author = "";
            String timeLabel = "";
            // Types outside news, image and video keep both labels empty and hide both caption
            // lines.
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
                // For video the time slot shows a formatted play count rather than a relative
                // update time.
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

        // 设置图片
        List<String> smallImageUrls = cpuData.getSmallImageUrls();
        // A null or empty URL list hides the image container. Otherwise only the first URL is
        // loaded, so a list of three shows just its first entry.
        if (smallImageUrls == null || smallImageUrls.isEmpty()) {
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            String image = smallImageUrls.get(0);
            Glide.with(context).load(image).into(thumbImage);
        }

        // 曝光
        cpuData.onImpression(itemView);

        // 点击
        itemView.setOnClickListener(new View.OnClickListener() {
            // Setting a new listener on each bind drops the one from the previous item; the
            // handler uses the type, data, item and listener captured by this bind.
            @Override
            public void onClick(View v) {
                EventReporter.getInstance().reportAdRequest(context, item.getReportId(), 13, type);
                // 点击
                cpuData.handleClick(v);
                // 非广告时通知监听器
                if (!"ad".equalsIgnoreCase(type)) {
                    // Only non-ad clicks, with a listener supplied through bindWithListener,
                    // trigger onLoadMore.
                    if (listener != null) {
                        listener.onLoadMore();
                    }
                }
            }
        });

    }

}
