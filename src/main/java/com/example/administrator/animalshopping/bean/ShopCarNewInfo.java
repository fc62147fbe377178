/*
 * Holds one flat record of thirteen private fields, mostly String with two int fields, each
 * exposed through a getter and setter that store and return values unchanged. It extends Entity
 * and keeps in a single level fields such as indianaid, spnumber, picname, totalnumber and
 * unitprice, which ShopCarInfo spreads across its nested classes.
 */
package com.example.administrator.animalshopping.bean;

import com.example.administrator.animalshopping.adapter.Entity;

public class ShopCarNewInfo  extends Entity{

    private String id;
    private String userid;
    private String indianaid;
    private String spnumber;
    private String price;
    private String picname;
    private String exp;
    private String totalnumber;
    /**
     * unitprice and prizequota are int here and default to 0, while price and totalnumber stay
     * String. Arithmetic that mixes them needs the String values parsed first.
     */
    private int unitprice;
    private int prizequota;
    private String state;
    private String type;
    private String shopname;

    public String getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getIndianaid() {
        return indianaid;
    }

    public String getSpnumber() {
        return spnumber;
    }

    public String getPrice() {
        return price;
    }

    public String getPicname() {
        return picname;
    }

    public String getExp() {
        return exp;
    }

    public String getTotalnumber() {
        return totalnumber;
    }

    /**
     * Returns the primitive value, so an unset unitprice reads as 0 rather than null.
     */
    public int getUnitprice() {
        return unitprice;
    }

    public int getPrizequota() {
        return prizequota;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public String getShopname() {
        return shopname;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setIndianaid(String indianaid) {
        this.indianaid = indianaid;
    }

    public void setSpnumber(String spnumber) {
        this.spnumber = spnumber;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPicname(String picname) {
        this.picname = picname;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setTotalnumber(String totalnumber) {
        this.totalnumber = totalnumber;
    }

    public void setUnitprice(int unitprice) {
        this.unitprice = unitprice;
    }

    /**
     * Accepts any int, including zero or negative values, with no range check.
     */
    public void setPrizequota(int prizequota) {
        this.prizequota = prizequota;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }
}
