package sdk.content.base.internal.recycler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Watches a horizontal strip: while its last item is on screen it reports that item's left edge
 * (onOverScroll), and when scrolling stops it reports the direction and the first visible
 * position (onScrollStop).
 */
public class HorizontalScrollListener extends RecyclerView.OnScrollListener {

    private boolean forward;

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dx != 0) {
            forward = dx > 0;
        }
        View last = lastItemView(recyclerView);
        if (last != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
            onOverScroll(last.getLeft(), false);
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        View last = lastItemView(recyclerView);
        if (last != null) {
            onOverScroll(last.getLeft(), true);
        }
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            onScrollStop(forward, ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
        }
    }

    public void onOverScroll(int distance, boolean idle) {
    }

    public void onScrollStop(boolean forward, int position) {
    }

    private static View lastItemView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (lm == null || adapter == null || adapter.getItemCount() == 0) {
            return null;
        }
        return lm.findViewByPosition(adapter.getItemCount() - 1);
    }
}
