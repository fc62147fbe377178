/*
 * Plain holder that bundles several unrelated values (name, content, contentStr,
 * finishCurrentPage, shopcartSize, positon, rpid, rpmoney, type) into one object. It has no logic:
 * each value is set and read only through its accessor, with String fields null and int fields 0
 * until set.
 */
package com.example.administrator.animalshopping.bean;

public class EventData {
    private String name;

    private String content;
    private String finishCurrentPage;
    /**
     * The field and its accessors are spelled positon, so callers must use getPositon and
     * setPositon.
     */
    private int positon;

    /**
     * rpid and rpmoney are ints, so an unset value reads as 0, which cannot be told apart from a
     * real 0.
     */
    private int rpid;
    private int rpmoney;

    private int type;

    private String contentStr;

    /**
     * A String, so a caller that needs a count must parse it.
     */
    private String shopcartSize;

    public String getShopcartSize() {
        return shopcartSize;
    }

    public void setShopcartSize(String shopcartSize) {
        this.shopcartSize = shopcartSize;
    }

    public String getContentStr() {

        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public int getRpid() {
        return rpid;
    }

    public int getRpmoney() {
        return rpmoney;
    }

    public void setRpmoney(int rpmoney) {
        this.rpmoney = rpmoney;
    }

    public void setRpid(int rpid) {
        this.rpid = rpid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFinishCurrentPage() {
        return finishCurrentPage;
    }

    public void setFinishCurrentPage(String finishCurrentPage) {
        this.finishCurrentPage = finishCurrentPage;
    }

    public int getPositon() {
        return positon;
    }

    public void setPositon(int positon) {
        this.positon = positon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
