/*
 * Holds one record of string fields and three lists of nested records (ImgBean, RecprdsBean and
 * UserInfo), each read and written through a matching getter and setter pair. No method validates,
 * parses or converts anything: each setter stores its argument as given and each getter returns
 * the stored field. A fresh instance therefore reads null from every getter until the matching
 * setter has run.
 */
package com.example.administrator.animalshopping.bean;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, the JVM derives one from the class shape. Adding, removing or
 * retyping a field therefore makes streams written before the change fail to deserialize with
 * InvalidClassException.
 */
public class ExseriseInfo implements Serializable {

    private String category;
    private String endtime;
    private String exp;
    private String id;
    private String name;
    private String originalquota;
    private String price;
    private String prizequota;
    private String starttime;
    /**
     * Numeric-looking values such as totalnumber, price and unitprice stay Strings, so arithmetic
     * needs a parse first. For example, Integer.parseInt(getTotalnumber()) turns "100" into 100,
     * but throws NumberFormatException on null or on "12.5".
     */
    private String totalnumber;
    private String type;
    private String unitprice;
    private String userid;
    private String winningnumber;

    /**
     * The list setters keep the caller's list reference rather than a copy, so later changes
     * through that reference or through the getter show up here. Serializing an instance also
     * writes these lists, so every element must be serializable at that moment, or writeObject
     * throws NotSerializableException.
     */
    private List<ImgBean> img;

    private List<RecprdsBean> recprds;

    private List<UserInfo> user;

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

    public List<RecprdsBean> getRecprds() {
        return recprds;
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

    public List<UserInfo> getUser() {
        return user;
    }

    public String getUserid() {
        return userid;
    }

    public String getWinningnumber() {
        return winningnumber;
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

    public void setRecprds(List<RecprdsBean> recprds) {
        this.recprds = recprds;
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

    public void setUser(List<UserInfo> user) {
        this.user = user;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setWinningnumber(String winningnumber) {
        this.winningnumber = winningnumber;
    }

    /**
     * Implements Serializable because instances sit inside the img list, which is written whenever
     * the enclosing ExseriseInfo is serialized.
     */
    public static class ImgBean implements Serializable {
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

    /**
     * Implements Serializable for the same reason as ImgBean: its instances are written as part of
     * the recprds list.
     */
    public static class RecprdsBean implements Serializable {
        private String id;
        private String indianaid;
        private String inumber;
        private String startdata;
        private String userid;

        public String getId() {
            return id;
        }

        public String getIndianaid() {
            return indianaid;
        }

        public String getInumber() {
            return inumber;
        }

        public String getStartdata() {
            return startdata;
        }

        public String getUserid() {
            return userid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIndianaid(String indianaid) {
            this.indianaid = indianaid;
        }

        public void setInumber(String inumber) {
            this.inumber = inumber;
        }

        public void setStartdata(String startdata) {
            this.startdata = startdata;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
