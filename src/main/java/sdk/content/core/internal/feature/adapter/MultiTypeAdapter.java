package sdk.content.core.internal.feature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import sdk.content.core.internal.feature.delegate.ItemDelegate;
import sdk.content.core.internal.feature.delegate.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose item types are ItemDelegates: each item goes to the first
 * delegate that matches it. The adapter keeps its own copy of the data.
 */
public abstract class MultiTypeAdapter extends RecyclerView.Adapter<ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, Object data, ViewHolder viewHolder, int position);

        boolean onItemLongClick(View view, Object data, ViewHolder viewHolder, int position);
    }

    protected final Context context;
    private final List<ItemDelegate> delegates;
    private final List<Object> data = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public MultiTypeAdapter(Context context) {
        this.context = context;
        List<ItemDelegate> created = createItemDelegates();
        delegates = created == null ? new ArrayList<ItemDelegate>() : created;
    }

    public abstract List<ItemDelegate> createItemDelegates();

    public void setData(List<Object> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = data.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isMatch(item, position)) {
                return i;
            }
        }
        throw new IllegalStateException("no item delegate for " + item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Object layout = delegates.get(viewType).getLayout();
        View view = layout instanceof View ? (View) layout
                : LayoutInflater.from(parent.getContext()).inflate((Integer) layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Object item = data.get(position);
        delegates.get(holder.getItemViewType()).bind(holder, item, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, item, holder, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return itemClickListener != null
                        && itemClickListener.onItemLongClick(v, item, holder, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
