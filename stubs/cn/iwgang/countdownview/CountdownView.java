// Replacement for the iwgang CountdownView library: a TextView showing the remaining time, ticking down to an end callback.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Extends TextView and shows plain text, unlike the library's CountdownView, which is a View that
 * draws its own time fields.
 */
public class CountdownView extends TextView {
    private static final long[] UNITS = {86400000L, 3600000L, 60000L, 1000L};
    private DynamicConfig config = new DynamicConfig.Builder().build();
    private OnCountdownEndListener endListener;
    private CountDownTimer timer;
    private long remain;

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        allShowZero();
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        endListener = listener;
    }

    public void dynamicShow(DynamicConfig dynamicConfig) {
        config = dynamicConfig;
        updateShow(remain);
    }

    public void start(long millis) {
        if (timer != null) timer.cancel();
        updateShow(millis);
        timer = new CountDownTimer(millis, config.showMillisecond ? 10 : 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateShow(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                allShowZero();
                if (endListener != null) endListener.onEnd(CountdownView.this);
            }
        }.start();
    }

    public void stop() {
        if (timer != null) timer.cancel();
    }

    public void allShowZero() {
        updateShow(0);
    }

    // 只刷新显示，不计时；未显示的高位并入下一个显示的字段
    public void updateShow(long millis) {
        remain = Math.max(0, millis);
        boolean[] shown = {config.showDay, config.showHour, config.showMinute, config.showSecond};
        StringBuilder sb = new StringBuilder();
        long rest = remain;
        for (int i = 0; i < UNITS.length; i++) {
            if (!shown[i]) continue;
            sb.append(sb.length() > 0 ? ":" : "").append(String.format(Locale.US, "%02d", rest / UNITS[i]));
            rest %= UNITS[i];
        }
        if (config.showMillisecond) sb.append(sb.length() > 0 ? ":" : "").append(String.format(Locale.US, "%02d", rest % 1000 / 10));
        setText(sb);
    }
}
