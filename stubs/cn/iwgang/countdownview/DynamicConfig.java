// Replacement for the iwgang CountdownView library: which time fields a CountdownView shows.
package cn.iwgang.countdownview;

public class DynamicConfig {
    final boolean showDay, showHour, showMinute, showSecond, showMillisecond;

    private DynamicConfig(Builder b) {
        showDay = b.showDay;
        showHour = b.showHour;
        showMinute = b.showMinute;
        showSecond = b.showSecond;
        showMillisecond = b.showMillisecond;
    }

    public static class Builder {
        private boolean showDay, showHour = true, showMinute = true, showSecond = true, showMillisecond;

        public Builder setShowDay(boolean show) {
            showDay = show;
            return this;
        }

        public Builder setShowHour(boolean show) {
            showHour = show;
            return this;
        }

        public Builder setShowMinute(boolean show) {
            showMinute = show;
            return this;
        }

        public Builder setShowSecond(boolean show) {
            showSecond = show;
            return this;
        }

        public Builder setShowMillisecond(boolean show) {
            showMillisecond = show;
            return this;
        }

        public DynamicConfig build() {
            return new DynamicConfig(this);
        }
    }
}
