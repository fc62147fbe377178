package com.example.administrator.animalshopping.bean;

import java.util.List;

/**
 * One page of a room's goods rounds (roomactivity.do?code=4).
 */
public class HomeRunningInfo {

    private int total;
    private List<PageBeanX> page;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<PageBeanX> getPage() {
        return page;
    }

    public void setPage(List<PageBeanX> page) {
        this.page = page;
    }

    /**
     * A round with its winners; showTime is local state: the row shows the draw countdown.
     */
    public static class PageBeanX extends EndedDetailActionInfo {
        private transient boolean showTime;

        public boolean isShowTime() {
            return showTime;
        }

        public void setShowTime(boolean showTime) {
            this.showTime = showTime;
        }
    }
}
