// Replacement for the iwgang FamiliarRecyclerView library: RecyclerView that reports row taps with the adapter position.
package cn.iwgang.familiarrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class FamiliarRecyclerView extends RecyclerView {
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(FamiliarRecyclerView parent, View view, int position);
    }

    public FamiliarRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (itemClickListener == null) return;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getChildAdapterPosition(v);
                        if (position != NO_POSITION) itemClickListener.onItemClick(FamiliarRecyclerView.this, v, position);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
