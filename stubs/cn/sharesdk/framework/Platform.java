// Stand-in for the cn.sharesdk ShareSDK (an outside service): a share target and its content
package cn.sharesdk.framework;

import android.graphics.Bitmap;

/**
 * Unlike ShareSDK's abstract Platform, this one only holds a name and has no share method.
 */
public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static class ShareParams {
        String title, titleUrl, text, url;
        Bitmap imageData;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }
    }
}
