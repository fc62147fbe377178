/*
 * Holds one record of nine String fields plus a list of ImgBean records, and both levels implement
 * Serializable. Setters store references unchanged and getters return them, so the img list is
 * shared with whoever passed it in or read it out. Nothing checks an ImgBean's typeid against the
 * outer id.
 */
package com.example.administrator.animalshopping.bean;

import java.io.Serializable;
import java.util.List;

public class SonCommodityInfo implements Serializable{

    private String sonname;
    private String price;
    private String type;
    /**
     * countdown and stoptime are Strings, so any timing logic must parse them and cope with null
     * or empty values.
     */
    private String countdown;
    private String id;
    private String fathername;
    private String stoptime;
    private String state;
    private String exp;
    /**
     * Null until setImg is called. Serializing this object also writes the list and its ImgBean
     * elements, so the list implementation must be serializable.
     */
    private List<ImgBean> img;

    public String getSonname() {
        return sonname;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public String getCountdown() {
        return countdown;
    }

    public String getId() {
        return id;
    }

    public String getFathername() {
        return fathername;
    }

    public String getStoptime() {
        return stoptime;
    }

    public String getState() {
        return state;
    }

    public String getExp() {
        return exp;
    }

    /**
     * Returns the stored reference, not a copy.
     */
    public List<ImgBean> getImg() {
        return img;
    }

    public void setSonname(String sonname) {
        this.sonname = sonname;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFathername(String fathername) {
        this.fathername = fathername;
    }

    public void setStoptime(String stoptime) {
        this.stoptime = stoptime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setImg(List<ImgBean> img) {
        this.img = img;
    }

    /**
     * Static nested class with no link to its containing SonCommodityInfo. Its only tie to a
     * parent is whatever value typeid holds, which this code never checks.
     */
    public static class ImgBean implements Serializable{

        private String exp;
        private String id;
        private String type;
        private String picname;
        private String typeid;

        public String getExp() {
            return exp;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getPicname() {
            return picname;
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

        public void setType(String type) {
            this.type = type;
        }

        public void setPicname(String picname) {
            this.picname = picname;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }
    }
}
