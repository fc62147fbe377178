/*
 * Holds one show-off post: the author's picture, name and exp, the round it refers to, its start
 * time, a like count and a list of picture names. Every server value is a String, including the
 * like count zan, so showing one more like means parsing it first. good is the only field that is
 * not filled from the reply.
 */
package com.example.administrator.animalshopping.bean;

import java.util.List;

/**
 * One show-off post from indianasun.do. good is local state: whether this user liked it.
 */
public class CommidityShare {

    private String id;
    private String userimg;
    private String username;
    private String exp;
    private String indiananame;
    private String indianaid;
    private String starttime;
    private String zan;
    /**
     * Null when the reply has no img key. Each ImgBean carries one picture name.
     */
    private List<ImgBean> img;
    /**
     * With Gson's default settings, transient makes Gson skip this field when reading and writing.
     * So every parsed post starts with good false until code sets it.
     */
    private transient boolean good;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getIndiananame() {
        return indiananame;
    }

    public void setIndiananame(String indiananame) {
        this.indiananame = indiananame;
    }

    public String getIndianaid() {
        return indianaid;
    }

    public void setIndianaid(String indianaid) {
        this.indianaid = indianaid;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public List<ImgBean> getImg() {
        return img;
    }

    public void setImg(List<ImgBean> img) {
        this.img = img;
    }

    public boolean isGood() {
        return good;
    }

    public void setGood(boolean good) {
        this.good = good;
    }

    /**
     * Static, so picture entries can be created and parsed without an enclosing post.
     */
    public static class ImgBean {
        private String picname;

        public String getPicname() {
            return picname;
        }

        public void setPicname(String picname) {
            this.picname = picname;
        }
    }
}
