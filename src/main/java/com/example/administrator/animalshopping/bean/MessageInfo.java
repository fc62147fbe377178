/*
 * Holds one page of messages. page lists this page's entries, and total carries the count in a
 * one-element list. The two are set separately, so page.size() counts only this page and nothing
 * ties it to the count in total.
 */
package com.example.administrator.animalshopping.bean;

import java.util.List;

/**
 * One page of messages from news.do; total holds one element whose geshu is the message count.
 */
public class MessageInfo {

    private List<PageBean> page;
    /**
     * This is a list although it holds one element. The count is read as total.get(0), after
     * checking that the list is neither null nor empty.
     */
    private List<GetBuyNumInfo> total;

    public List<PageBean> getPage() {
        return page;
    }

    public void setPage(List<PageBean> page) {
        this.page = page;
    }

    public List<GetBuyNumInfo> getTotal() {
        return total;
    }

    public void setTotal(List<GetBuyNumInfo> total) {
        this.total = total;
    }

    /**
     * status "0" = unread, "1" = read.
     */
    public static class PageBean {
        private String id;
        private String name;
        private String time;
        private String content;
        /**
         * Stored as text, so compare with "0".equals(status) rather than ==, which compares
         * references.
         */
        private String status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
