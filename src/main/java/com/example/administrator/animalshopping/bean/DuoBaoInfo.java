/*
 * Holds a head list and a body list of item records in the same layout as DuoBao, but none of
 * these classes implement Serializable, so they cannot go through Java object serialization as
 * written. HeadBean adds a countdown held as a long with a non-zero starting value. BodyBean adds
 * an auditing field instead. Apart from those two fields, both carry the same text fields and an
 * image list. Every class is a passive holder with getters and setters, and nothing keeps the head
 * and body lists consistent with each other.
 */
package com.example.administrator.animalshopping.bean;

import java.util.List;

/**
 * Both lists start as null and are stored and returned by reference, so edits made through a
 * getter change this object.
 */
public class DuoBaoInfo {

    private List<HeadBean> head;
    private List<BodyBean> body;

    public List<HeadBean> getHead() {
        return head;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public void setHead(List<HeadBean> head) {
        this.head = head;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    /**
     * Countdown is the only numeric field here. Every other value is text that must be parsed
     * before any arithmetic.
     */
    public static class HeadBean {

        private String category;
        private String endtime;
        private String exp;
        private String id;
        private String name;
        private String originalquota;
        private String price;
        private String prizequota;
        private String starttime;
        private String totalnumber;
        private String type;
        private String unitprice;
        private String userid;
        private String winningnumber;
        private List<ImgBean> img;
        /**
         * A new HeadBean starts at 90000, not zero. If the source data never sets this field,
         * getCountdown returns that default.
         */
        private long countdown=90000;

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

        public String getUserid() {
            return userid;
        }

        public String getWinningnumber() {
            return winningnumber;
        }

        public List<ImgBean> getImg() {
            return img;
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

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setWinningnumber(String winningnumber) {
            this.winningnumber = winningnumber;
        }

        public void setImg(List<ImgBean> img) {
            this.img = img;
        }

        /**
         * Returns 90000 until setCountdown is called. Two calls with no set between them return
         * the same value.
         */
        public long getCountdown() {
            return countdown;
        }

        /**
         * Accepts any long, including zero or negative values, with no check or clamping. A caller
         * that lowers it from 90000 by 1000 per step reaches zero after 90 steps and goes below
         * zero on the next step.
         */
        public void setCountdown(long countdown) {
            this.countdown = countdown;
        }

        /**
         * Its full type is DuoBaoInfo.HeadBean.ImgBean, which is distinct from the body's image
         * class despite having identical fields.
         */
        public static class ImgBean {

            private String exp;
            private String id;
            private String indianaid;
            private String picname;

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
        }
    }

    /**
     * Has auditing, which HeadBean lacks, and has no countdown. Code that fills both kinds from
     * one source must set auditing here only.
     */
    public static class BodyBean {

        /**
         * Held as text like the other fields. Its value is not interpreted anywhere in this class.
         */
        private String auditing;
        private String category;
        private String endtime;
        private String exp;
        private String id;
        private String name;
        private String originalquota;
        private String price;
        private String prizequota;
        private String starttime;
        private String totalnumber;
        private String type;
        private String unitprice;
        private String userid;
        private String winningnumber;
        /**
         * The element type is BodyBean.ImgBean. The list starts null and is shared by reference
         * once set.
         */
        private List<ImgBean> img;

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

        public String getUserid() {
            return userid;
        }

        public String getWinningnumber() {
            return winningnumber;
        }

        public List<ImgBean> getImg() {
            return img;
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

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setWinningnumber(String winningnumber) {
            this.winningnumber = winningnumber;
        }

        public void setImg(List<ImgBean> img) {
            this.img = img;
        }

        /**
         * Same four nullable text fields as the head's image class, with accessors only and no
         * equals or toString.
         */
        public static class ImgBean {

            private String exp;
            private String id;
            private String indianaid;
            private String picname;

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
        }
    }
}
