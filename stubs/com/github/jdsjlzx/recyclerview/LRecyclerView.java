// Replacement for the jdsjlzx LRecyclerView library: RecyclerView with a pull-down refresh header and load-more at the last item.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {
    private final LinearLayout refreshHeader;
    private final ProgressBar progress;
    private final TextView hint;
    private final int triggerHeight;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean pullRefreshEnabled = true, noMore, refreshing, loadingMore;
    private float lastY = -1;
    // 数据有任何变化即可再次加载更多（调用方从不通知加载完成）
    private final AdapterDataObserver rearm = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            loadingMore = false;
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            loadingMore = false;
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            loadingMore = false;
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            loadingMore = false;
        }
    };

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = new LinearLayout(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        hint = new TextView(context);
        hint.setPadding(16, 0, 0, 0);
        refreshHeader.addView(progress);
        refreshHeader.addView(hint);
        triggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load-more here works only under a LinearLayoutManager (GridLayoutManager
                // included) and fires when scrolling stops on the last item, while the library
                // also handles staggered grids.
                if (newState != SCROLL_STATE_IDLE || loadMoreListener == null || loadingMore || noMore || refreshing
                        || !(getLayoutManager() instanceof LinearLayoutManager)) return;
                LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
                boolean empty = getAdapter() instanceof LRecyclerViewAdapter && ((LRecyclerViewAdapter) getAdapter()).inner.getItemCount() == 0;
                if (!empty && lm.findLastVisibleItemPosition() == lm.getItemCount() - 1) {
                    loadingMore = true;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) getAdapter().unregisterAdapterDataObserver(rearm);
        if (adapter instanceof LRecyclerViewAdapter) ((LRecyclerViewAdapter) adapter).refreshHeader = refreshHeader;
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(rearm);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * Here this is only a flag that stops load-more, while the library also shows its no-more
     * footer.
     */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }

    public void refreshComplete() {
        refreshing = false;
        loadingMore = false;
        progress.setVisibility(GONE);
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        refreshHeader.getLayoutParams().height = height;
        refreshHeader.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        int height = refreshHeader.getLayoutParams().height;
        if (action == MotionEvent.ACTION_MOVE && pullRefreshEnabled && refreshListener != null && !refreshing) {
            float y = e.getRawY();
            float dy = lastY < 0 ? 0 : y - lastY;
            lastY = y;
            View first = getLayoutManager().findViewByPosition(0); // 下拉头在顶部时才能下拉
            if (first != null && first.getTop() >= 0 && (dy > 0 || height > 0)) {
                height = (int) Math.max(0, height + dy / 2);
                setHeaderHeight(height);
                hint.setText(height >= triggerHeight ? "释放立即刷新" : "下拉刷新");
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastY = -1;
            if (!refreshing && height > 0) {
                if (action == MotionEvent.ACTION_UP && height >= triggerHeight) {
                    refreshing = true;
                    setHeaderHeight(triggerHeight);
                    progress.setVisibility(VISIBLE);
                    hint.setText("正在刷新...");
                    refreshListener.onRefresh();
                } else {
                    setHeaderHeight(0);
                }
            }
        }
        return super.onTouchEvent(e);
    }
}
