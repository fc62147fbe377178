// Replacement for the lzy NineGridView library: lays out up to nine thumbnails (Glide) in three columns; one image keeps its ratio.
package com.lzy.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class NineGridView extends ViewGroup {
    private final int gap;
    private float singleImageRatio = 1f;
    private NineGridViewAdapter adapter;

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (3 * getResources().getDisplayMetrics().density);
    }

    public void setSingleImageRatio(float ratio) {
        singleImageRatio = ratio;
        requestLayout();
    }

    public void setAdapter(NineGridViewAdapter gridAdapter) {
        adapter = gridAdapter;
        // Images past the ninth are dropped without any sign. The library marks the last cell with
        // the number of images left over.
        int n = Math.min(adapter.imageInfo.size(), 9);
        while (getChildCount() > n) removeViewAt(getChildCount() - 1);
        while (getChildCount() < n) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onImageItemClick(indexOfChild(v));
                }
            });
            addView(image);
        }
        for (int i = 0; i < n; i++) {
            // Thumbnails load straight through Glide. The library loads them through the image
            // loader the app registers on NineGridView.
            Glide.with(getContext()).load(adapter.imageInfo.get(i).getThumbnailUrl()).centerCrop().into((ImageView) getChildAt(i));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec), n = getChildCount();
        int cellWidth = (width - 2 * gap) / 3, cellHeight = cellWidth;
        if (n == 1) {
            cellWidth = 2 * cellWidth + gap;
            cellHeight = (int) (cellWidth / singleImageRatio);
        }
        for (int i = 0; i < n; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        int rows = (n + 2) / 3;
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cellHeight + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int x = (i % 3) * (child.getMeasuredWidth() + gap), y = (i / 3) * (child.getMeasuredHeight() + gap);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
