// Replacement for the lzy NineGridView library: tapping a thumbnail shows its big image full screen.
package com.lzy.ninegrid.preview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridViewAdapter;

import java.util.List;

public class NineGridViewClickAdapter extends NineGridViewAdapter {
    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }

    @Override
    protected void onImageItemClick(int index) {
        // Only the tapped image is shown, in a full-screen dialog that closes on tap. The
        // library's click adapter opens a preview screen that pages through all the grid's images.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView bigImage = new ImageView(context);
        bigImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(bigImage);
        Glide.with(context).load(imageInfo.get(index).getBigImageUrl()).into(bigImage);
        dialog.show();
    }
}
