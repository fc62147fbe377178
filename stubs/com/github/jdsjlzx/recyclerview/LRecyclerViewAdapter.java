// Replacement for the jdsjlzx LRecyclerView library: wraps an adapter with the pull header, one header and one footer view.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_REFRESH = -101, TYPE_HEADER = -102, TYPE_FOOTER = -103;
    final RecyclerView.Adapter inner;
    View refreshHeader; // LRecyclerView 的下拉头
    private View header, footer;
    private OnItemClickListener itemClickListener;

    public LRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        inner = adapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + offset(), count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start + offset(), count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + offset(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + offset(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyItemMoved(from + offset(), to + offset());
            }
        });
    }

    private int offset() {
        return (refreshHeader != null ? 1 : 0) + (header != null ? 1 : 0);
    }

    private View fixedView(int type) {
        return type == TYPE_REFRESH ? refreshHeader : type == TYPE_HEADER ? header : type == TYPE_FOOTER ? footer : null;
    }

    /**
     * Replaces the single header view, while the library keeps a list of headers, so a second
     * addHeaderView there adds another header instead of replacing the first.
     */
    public void addHeaderView(View view) {
        header = view;
        notifyDataSetChanged();
    }

    public void removeHeaderView() {
        header = null;
        notifyDataSetChanged();
    }

    /**
     * There is one footer slot here, so a new footer replaces the old one, while the library keeps
     * a list of footers.
     */
    public void addFooterView(View view) {
        footer = view;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        footer = null;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return offset() + inner.getItemCount() + (footer != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int o = offset();
        if (position < o) return position == 0 && refreshHeader != null ? TYPE_REFRESH : TYPE_HEADER;
        return position - o < inner.getItemCount() ? inner.getItemViewType(position - o) : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = fixedView(viewType);
        if (v == null) return inner.onCreateViewHolder(parent, viewType);
        if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v); // 换了新的包装 adapter 时同一个 View 再次加入
        if (v.getLayoutParams() == null) v.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (fixedView(holder.getItemViewType()) != null) return;
        inner.onBindViewHolder(holder, position - offset());
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = holder.getAdapterPosition() - offset();
                    if (p >= 0) itemClickListener.onItemClick(v, p);
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return fixedView(getItemViewType(position)) != null ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
