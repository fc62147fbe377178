/*
 * Holds one page of item records together with a total count. Each record carries text fields, an
 * image list and a list of single-value record-number entries. The total is a separate int that is
 * neither derived from nor checked against the page list, so it can differ from page.size(). All
 * classes are passive holders with getters and setters and no validation.
 */
package com.example.administrator.animalshopping.bean;

import java.util.List;

public class DuoBaoPage0Info {

    /**
     * Defaults to 0 when never set, which looks the same as a real total of zero. A page list
     * holding 10 entries can therefore sit beside a total of 0 if only the list was filled.
     */
    private int total;
    /**
     * Starts as null, not empty, so a caller must check for null before reading its size.
     */
    private List<PageBean> page;

    public int getTotal() {
        return total;
    }

    public List<PageBean> getPage() {
        return page;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPage(List<PageBean> page) {
        this.page = page;
    }

    /**
     * Carries iperiods and activitytype but no userid. All of its scalar values are text.
     */
    public static class PageBean {

        private String activitytype;
        private String auditing;
        private String category;
        private String endtime;
        private String exp;
        private String id;
        private String iperiods;
        private String name;
        private String originalquota;
        private String price;
        private String prizequota;
        private String starttime;
        private String totalnumber;
        private String type;
        private String unitprice;
        private String winningnumber;
        private List<ImgBean> img;
        /**
         * Each element wraps a single text value. The list starts null and is stored by reference
         * when set.
         */
        private List<RecordsnumberBean> recordsnumber;

        public String getActivitytype() {
            return activitytype;
        }

        public String getAuditing() {
            return auditing;
        }

        public String getCategory() {
            return category;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getExp() {
            return exp;
        }

        public String getId() {
            return id;
        }

        public String getIperiods() {
            return iperiods;
        }

        public String getName() {
            return name;
        }

        public String getOriginalquota() {
            return originalquota;
        }

        public String getPrice() {
            return price;
        }

        public String getPrizequota() {
            return prizequota;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getTotalnumber() {
            return totalnumber;
        }

        public String getType() {
            return type;
        }

        public String getUnitprice() {
            return unitprice;
        }

        public String getWinningnumber() {
            return winningnumber;
        }

        public List<ImgBean> getImg() {
            return img;
        }

        /**
         * Returns the stored list itself, so removing elements through it changes this record.
         */
        public List<RecordsnumberBean> getRecordsnumber() {
            return recordsnumber;
        }

        public void setActivitytype(String activitytype) {
            this.activitytype = activitytype;
        }

        public void setAuditing(String auditing) {
            this.auditing = auditing;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIperiods(String iperiods) {
            this.iperiods = iperiods;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOriginalquota(String originalquota) {
            this.originalquota = originalquota;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPrizequota(String prizequota) {
            this.prizequota = prizequota;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setTotalnumber(String totalnumber) {
            this.totalnumber = totalnumber;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUnitprice(String unitprice) {
            this.unitprice = unitprice;
        }

        public void setWinningnumber(String winningnumber) {
            this.winningnumber = winningnumber;
        }

        public void setImg(List<ImgBean> img) {
            this.img = img;
        }

        public void setRecordsnumber(List<RecordsnumberBean> recordsnumber) {
            this.recordsnumber = recordsnumber;
        }

        /**
         * Carries both indianaid and type, five nullable text fields in all, and defines no equals
         * or toString.
         */
        public static class ImgBean {

            private String exp;
            private String id;
            private String indianaid;
            private String picname;
            private String type;

            public String getExp() {
                return exp;
            }

            public String getId() {
                return id;
            }

            public String getIndianaid() {
                return indianaid;
            }

            public String getPicname() {
                return picname;
            }

            public String getType() {
                return type;
            }

            public void setExp(String exp) {
                this.exp = exp;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIndianaid(String indianaid) {
                this.indianaid = indianaid;
            }

            public void setPicname(String picname) {
                this.picname = picname;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * A one-field wrapper, so reading the values means calling getGeshu on each element. An
         * element whose value was never set returns null.
         */
        public static class RecordsnumberBean {

            private String geshu;

            public String getGeshu() {
                return geshu;
            }

            /**
             * Assigns as given, with no trimming or null check.
             */
            public void setGeshu(String geshu) {
                this.geshu = geshu;
            }
        }
    }
}
