/*
 * Holds a count and a list of PageBean entries, and each PageBean carries String fields plus two
 * nested lists, one of ImgBean and one of RecordsnumberBean. Setters store references and values
 * as given, getters return them unchanged, and none of these types implements Serializable.
 * Readers walk page, then each entry's img and recordsnumber lists, checking each for null because
 * any of them can be unset.
 */
package com.example.administrator.animalshopping.bean;

import java.util.List;

public class RecentInfo {

    /**
     * Not tied to page.size(), so a total of 50 alongside a page of 10 entries is kept as given.
     */
    private int total;
    /**
     * Null until setPage is called; the list is kept by reference, not copied.
     */
    private List<PageBean> page;

    public List<PageBean> getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }

    public void setPage(List<PageBean> page) {
        this.page = page;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Neither this class nor its nested types implement Serializable, unlike NextGoodInfo and
     * PrePartInInfo.PageBean.
     */
    public static class PageBean {

        /**
         * All scalar fields are String, so any number or time read from them must be parsed by the
         * caller.
         */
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
        /**
         * Null until setImg is called and may also be empty, so a reader taking the first image
         * must check for both.
         */
        private List<ImgBean> img;
        /**
         * Separate from img, and no relation between the lengths of the two lists is enforced
         * here.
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

        public List<ImgBean> getImg() {
            return img;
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

        /**
         * Returns the stored list itself, so edits made through it change this entry.
         */
        public List<RecordsnumberBean> getRecordsnumber() {
            return recordsnumber;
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

        public void setImg(List<ImgBean> img) {
            this.img = img;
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

        /**
         * Stores the given list reference, so later edits to the caller's list show up here.
         */
        public void setRecordsnumber(List<RecordsnumberBean> recordsnumber) {
            this.recordsnumber = recordsnumber;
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

        /**
         * Has the same field set as PicAndTextDetailInfo but is a distinct type, so values must be
         * copied field by field to move between the two.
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
         * Wraps a single String, so a list of these holds one geshu value per element.
         */
        public static class RecordsnumberBean {

            /**
             * Kept as a String, so summing these values means parsing each one; for example, "3"
             * and "4" parse to 3 and 4 for a sum of 7, while null or non-numeric text makes
             * Integer.parseInt throw NumberFormatException.
             */
            private String geshu;

            public String getGeshu() {
                return geshu;
            }

            /**
             * Stores the value unchanged, with no numeric check.
             */
            public void setGeshu(String geshu) {
                this.geshu = geshu;
            }
        }
    }
}
