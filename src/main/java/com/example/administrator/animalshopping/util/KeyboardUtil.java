/*
 * Hides the soft keyboard using the given view's window token, so it has an effect only while the
 * view is attached to a window.
 */
package com.example.administrator.animalshopping.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    //收起 view 所在窗口的软键盘
    public static void hideKeyboard(View view, Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
