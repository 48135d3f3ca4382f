package app.content;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalix.inland.sdk.adcontent.function.news.holder.LargeVideoViewHolder;
import com.fentalix.inland.sdk.adcontent.function.news.holder.SmallImgViewHolder;
import com.fentalix.inland.sdk.adcontent.function.universal.holder.EmptyHolder;
import com.fentalix.inland.sdk.adcontent.function.universal.holder.FeedAdViewHolder;
import com.fentalix.inland.sdk.adcontent.function.universal.holder.FooterMoreViewHolder;

import java.util.List;

/**
 * The content list: one row per FeedItem (by its view type) plus a load-more footer.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum ViewType {
        FEED_AD, GROUP_IMG, LARGE_IMG, LARGE_VIDEO, FOOTER
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public Context context;
    public List<FeedItem> items;
    public OnLoadMoreListener listener;
    public boolean footerVisible = false;
    public String footerMessage = "";

    public FeedAdapter(Context context, List<FeedItem> items, OnLoadMoreListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    public void setLoadMoreState(boolean visible, String msg) {
        footerVisible = visible;
        footerMessage = msg;
        notifyItemChanged(items.size());
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == items.size()) {
            return ViewType.FOOTER.ordinal();
        }
        return items.get(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ViewType.FEED_AD.ordinal()) {
            return FeedAdViewHolder.newInstance(context, parent);
        } else if (viewType == ViewType.GROUP_IMG.ordinal()) {
            return SmallImgViewHolder.newInstance(context, parent);
        } else if (viewType == ViewType.LARGE_IMG.ordinal() || viewType == ViewType.LARGE_VIDEO.ordinal()) {
            return LargeVideoViewHolder.newInstance(context, parent);
        } else if (viewType == ViewType.FOOTER.ordinal()) {
            return FooterMoreViewHolder.newInstance(context, parent);
        }
        return EmptyHolder.newInstance(context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterMoreViewHolder) {
            ((FooterMoreViewHolder) holder).updateFooter(context, footerVisible, footerMessage);
        } else if (holder instanceof FeedAdViewHolder) {
            ((FeedAdViewHolder) holder).bind(context, items.get(position));
        } else if (holder instanceof SmallImgViewHolder) {
            ((SmallImgViewHolder) holder).bindWithListener(position, context, items.get(position), listener);
        } else if (holder instanceof LargeVideoViewHolder) {
            ((LargeVideoViewHolder) holder).bindWithListener(position, context, items.get(position), listener);
        } else if (holder instanceof EmptyHolder) {
            ((EmptyHolder) holder).bind(context);
        }
    }
}
