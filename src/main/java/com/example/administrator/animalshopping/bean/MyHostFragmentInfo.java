/*
 * Holds one record as a set of String fields plus a list of WinningBean entries, where each
 * WinningBean is itself a count with an untyped page list. Setters store values as given and
 * getters return them unchanged; unset String fields read as null, and the int total reads as 0.
 */
package com.example.administrator.animalshopping.bean;

import java.util.List;

/**
 * Neither extends a base type nor implements Serializable, so passing an instance to Java
 * serialization throws NotSerializableException.
 */
public class MyHostFragmentInfo {

    private String auditing;
    private String endtime;
    private String exp;
    private String id;
    private String iperiods;
    private String name;
    private String picname;
    private String prizequota;
    private String roomid;
    private String starttime;
    private String state;
    private String totalnumber;
    private String typeid;
    private String unitprice;
    private String winningnumber;
    /**
     * Each element is another paged block, a total plus a page, rather than a flat entry; the list
     * is null until setWinning is called.
     */
    private List<WinningBean> winning;

    public String getAuditing() {
        return auditing;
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

    public String getIperiods() {
        return iperiods;
    }

    public String getName() {
        return name;
    }

    public String getPicname() {
        return picname;
    }

    public String getPrizequota() {
        return prizequota;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getState() {
        return state;
    }

    public String getTotalnumber() {
        return totalnumber;
    }

    public String getTypeid() {
        return typeid;
    }

    public String getUnitprice() {
        return unitprice;
    }

    public String getWinningnumber() {
        return winningnumber;
    }

    public List<WinningBean> getWinning() {
        return winning;
    }

    public void setAuditing(String auditing) {
        this.auditing = auditing;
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

    public void setIperiods(String iperiods) {
        this.iperiods = iperiods;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicname(String picname) {
        this.picname = picname;
    }

    public void setPrizequota(String prizequota) {
        this.prizequota = prizequota;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTotalnumber(String totalnumber) {
        this.totalnumber = totalnumber;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public void setUnitprice(String unitprice) {
        this.unitprice = unitprice;
    }

    public void setWinningnumber(String winningnumber) {
        this.winningnumber = winningnumber;
    }

    public void setWinning(List<WinningBean> winning) {
        this.winning = winning;
    }

    /**
     * Shares its simple name with MyDuobaoRecordInfo.PageBean.WinningBean but has a different
     * shape, so the two are not interchangeable.
     */
    public static class WinningBean {

        /**
         * Held independently of page; nothing checks it against page.size().
         */
        private int total;
        /**
         * Declared as List<?>, so elements come back as Object and must be cast by the reader, and
         * through this type nothing except null can be added to the list.
         */
        private List<?> page;

        public int getTotal() {
            return total;
        }

        public List<?> getPage() {
            return page;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Accepts a list of any element type and stores that reference unchanged.
         */
        public void setPage(List<?> page) {
            this.page = page;
        }
    }
}
