/*
 * A single scaling helper built on Bitmap.createScaledBitmap with filtering turned on.
 */
package com.example.administrator.animalshopping.util;

import android.graphics.Bitmap;

public class ImageUtil {

    //按比例缩小到不超过 reqWidth × reqHeight，本来就小的图原样返回
    public static Bitmap decodeSampledBitmap(Bitmap src, int reqWidth, int reqHeight) {
        // The smaller ratio is used: fitting 2000×1000 into 500×500 gives min(0.25, 0.5) = 0.25,
        // so the result is 500×250.
        float scale = Math.min((float) reqWidth / src.getWidth(), (float) reqHeight / src.getHeight());
        if (scale >= 1) {
            return src;
        }
        return Bitmap.createScaledBitmap(src, Math.round(src.getWidth() * scale), Math.round(src.getHeight() * scale), true);
    }
}
