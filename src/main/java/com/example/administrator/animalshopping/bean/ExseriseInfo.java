package com.example.administrator.animalshopping.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Detail record for one entry, with its pictures, records and users held as nested lists. Every
 * scalar, including price, unitprice, totalnumber and winningnumber, is a String and stays null
 * until its setter runs. Callers must parse these before any arithmetic and handle null or
 * non-numeric text. No serialVersionUID is declared, so the default one is computed from the class
 * shape and changes whenever fields are added or removed.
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
    private String totalnumber;
    private String type;
    private String unitprice;
    private String userid;
    private String winningnumber;

    /**
     * Each ImgBean carries its own indianaid. Nothing here checks that it matches this object's
     * id.
     */
    private List<ImgBean> img;

    /**
     * The list is stored as given. Nothing ties each entry's indianaid or userid to this object's
     * id or userid.
     */
    private List<RecprdsBean> recprds;

    /**
     * May be null or empty, so code that reads element 0 must check the size first.
     */
    private List<UserBean> user;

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
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object. getRecprds and getUser behave the same way.
     */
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

    public List<UserBean> getUser() {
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

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are
     * visible here.
     */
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

    public void setUser(List<UserBean> user) {
        this.user = user;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setWinningnumber(String winningnumber) {
        this.winningnumber = winningnumber;
    }

    /**
     * Picture entry. All four fields are Strings that stay null until set.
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

    /**
     * Record entry. inumber and startdata are Strings, so ordering or counting by them needs
     * parsing first.
     */
    public static class RecprdsBean {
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

    /**
     * User entry nested in this detail. lasttime and regtime are Strings, so any time comparison
     * must parse them. reputation and rand also hold text, not numbers.
     */
    public static class UserBean {
        private String devimei;
        private String exp;
        private String hpicname;
        private String id;
        private String lasttime;
        private String mail;
        private String nickname;
        private String phone;
        private String pwd;
        private String rand;
        private String regtime;
        private String reputation;
        private String sex;
        private String weibo;
        private String weixin;

        public String getDevimei() {
            return devimei;
        }

        public String getExp() {
            return exp;
        }

        public String getHpicname() {
            return hpicname;
        }

        public String getId() {
            return id;
        }

        public String getLasttime() {
            return lasttime;
        }

        public String getMail() {
            return mail;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getPwd() {
            return pwd;
        }

        public String getRand() {
            return rand;
        }

        public String getRegtime() {
            return regtime;
        }

        public String getReputation() {
            return reputation;
        }

        public String getSex() {
            return sex;
        }

        public String getWeibo() {
            return weibo;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setDevimei(String devimei) {
            this.devimei = devimei;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public void setHpicname(String hpicname) {
            this.hpicname = hpicname;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLasttime(String lasttime) {
            this.lasttime = lasttime;
        }

        public void setMail(String mail) {
            this.mail = mail;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public void setRand(String rand) {
            this.rand = rand;
        }

        public void setRegtime(String regtime) {
            this.regtime = regtime;
        }

        public void setReputation(String reputation) {
            this.reputation = reputation;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setWeibo(String weibo) {
            this.weibo = weibo;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }
    }
}
