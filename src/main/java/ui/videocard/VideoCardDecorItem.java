package ui.videocard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.base.AppContext;
import common.util.ScreenUtils;
import sdk.content.core.internal.feature.delegate.ItemDelegate;
import sdk.content.core.internal.feature.delegate.ViewHolder;
import app.model.FeedItem;

import com.bytedance.sdk.dp.R;

/**
 * The video cell of the strip: cover and title, sized by the card type.
 */
public class VideoCardDecorItem extends ItemDelegate {
    private RecyclerView recyclerView;
    private int cardType;

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    /**
     * Cell height in px: card type 2 (two cells a screen) is taller than type 1.
     */
    public static int getItemHeight(int cardType) {
        return ScreenUtils.dp2px(cardType == 2 ? 240 : 180);
    }

    @Override
    public Object getLayout() {
        View view = LayoutInflater.from(AppContext.get()).inflate(R.layout.ttdp_item_video_card, recyclerView, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.height = getItemHeight(cardType);
            lp.width = (int) (lp.height * 0.56);
            view.setLayoutParams(lp);
        }
        return view;
    }

    @Override
    public boolean isMatch(Object obj, int relativePosition) {
        return obj instanceof FeedItem;
    }

    @Override
    public void bind(ViewHolder holder, Object obj, int relativePosition) {
        FeedItem item = (FeedItem) obj;
        ((TextView) holder.findView(R.id.ttdp_video_card_item_title)).setText(item.getTitle());
        ImageView cover = (ImageView) holder.findView(R.id.ttdp_video_card_item_cover);
        if (item.getCoverUrl() != null && !item.getCoverUrl().isEmpty()) {
            Glide.with(cover).load(item.getCoverUrl()).into(cover);
        }
    }
}
