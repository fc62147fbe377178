/*
 * Carries one commodity type entry as seven String fields and an untyped image list, with plain
 * accessors, no logic, and every field null until set.
 */
package com.example.administrator.animalshopping.bean;

import java.util.List;

public class AllCommodityTypeInfo {

    private String exp;
    private String fathername;
    private String id;
    private String price;
    private String sonname;
    private String state;
    private String type;

    /**
     * Because this is List<?>, elements read back only as Object and the caller must cast them,
     * and setImg accepts a list of any element type. getImg returns this stored list itself, not a
     * copy.
     */
    private List<?> img;

    public String getExp() {
        return exp;
    }

    public String getFathername() {
        return fathername;
    }

    public String getId() {
        return id;
    }

    public List<?> getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public String getSonname() {
        return sonname;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setFathername(String fathername) {
        this.fathername = fathername;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(List<?> img) {
        this.img = img;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSonname(String sonname) {
        this.sonname = sonname;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }
}
