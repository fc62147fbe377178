/*
 * Holds five String fields with plain getters and setters, and unset fields read as null; it has
 * the same field set as RecentInfo.PageBean.ImgBean but is a separate type that does not implement
 * Serializable.
 */
package com.example.administrator.animalshopping.bean;

public class PicAndTextDetailInfo {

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

    /**
     * Returns the value exactly as set, or null if it was never set.
     */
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
