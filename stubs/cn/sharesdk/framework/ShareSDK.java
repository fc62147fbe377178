// Stand-in for the cn.sharesdk ShareSDK (an outside service): nothing to set up
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }

    public static void initSDK(Context context, String appKey) {
    }
}
