// Stand-in for the cn.sharesdk ShareSDK (an outside service): lists the platforms, nothing is sent
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {
    private static final String[] PLATFORMS = {"QZone", "SinaWeibo", "Wechat", "WechatMoments"};
    private final Platform.ShareParams params = new Platform.ShareParams();
    private ShareContentCustomizeCallback callback;

    /**
     * Empty in this stub, whereas ShareSDK uses this call to skip client single sign-on and
     * authorize through a web page.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    // 以下内容只给真实平台用, 替代品不发送
    public void setImageUrl(String imageUrl) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        new AlertDialog.Builder(context).setTitle("分享到").setItems(PLATFORMS, (dialog, which) -> {
            if (callback != null) callback.onShare(new Platform(PLATFORMS[which]), params);
        }).show();
    }
}
