/*
 * Carries one award entry as eighteen String fields plus a list of ImgBean picture entries. Each
 * accessor is a direct field read or write. Every value, even times, prices, quotas and counts, is
 * kept as text, so any arithmetic or date comparison needs the caller to parse first, and a null
 * field means it was never set. ImgBean is a separate flat record of five strings that the outer
 * object only holds through its img list.
 */
package com.example.administrator.animalshopping.bean;

import java.util.List;

public class AwardDetailInfo {

    private String activitytype;
    private String auditing;
    private String category;
    private String endtime;
    private String exp;
    private String id;
    private String iperiods;
    private String name;
    private String originalquota;
    /**
     * This is a single picture name held directly on this object. It is separate from the picname
     * of each ImgBean in img, and nothing keeps the two in step.
     */
    private String picname;
    private String price;
    private String prizequota;
    private String receivingstate;
    private String starttime;
    private String totalnumber;
    private String type;
    private String unitprice;
    private String winningnumber;

    /**
     * The list stays null until setImg runs, and nothing swaps a null for an empty list, so code
     * that iterates it must check first.
     */
    private List<ImgBean> img;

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

    /**
     * Returns the stored list itself, so adding or removing through the result also changes this
     * object's images.
     */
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

    public String getPicname() {
        return picname;
    }

    /**
     * Like unitprice and the quota fields, the price comes back as raw text. Comparing two such
     * values as strings orders them by characters, so "10" sorts before "9".
     */
    public String getPrice() {
        return price;
    }

    public String getPrizequota() {
        return prizequota;
    }

    public String getReceivingstate() {
        return receivingstate;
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

    public void setPicname(String picname) {
        this.picname = picname;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrizequota(String prizequota) {
        this.prizequota = prizequota;
    }

    public void setReceivingstate(String receivingstate) {
        this.receivingstate = receivingstate;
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
     * ImgBean is static, so it is built without an enclosing AwardDetailInfo, e.g. new
     * AwardDetailInfo.ImgBean(). It has only the implicit no-argument constructor, and its five
     * String fields start null.
     */
    public static class ImgBean {
        private String exp;
        private String id;
        private String picname;
        private String type;
        private String typeid;

        public String getExp() {
            return exp;
        }

        public String getId() {
            return id;
        }

        public String getPicname() {
            return picname;
        }

        public String getType() {
            return type;
        }

        public String getTypeid() {
            return typeid;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPicname(String picname) {
            this.picname = picname;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }
    }
}
