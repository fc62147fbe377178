/*
 * Holds a two-level list of records: an outer container with a total count and a list of PageBean
 * entries, and inside each PageBean a further list of WinningBean entries. Each setter stores the
 * given value and each getter returns it unchanged, with no parsing, validation or copying in
 * between. No call order is required. Any field declared here that has not been set reads as null,
 * or as 0 for the int and long fields.
 */
package com.example.administrator.animalshopping.bean;

import com.example.administrator.animalshopping.adapter.Entity;

import java.util.List;

/**
 * Extends Entity, so an instance can be passed wherever that type is expected; beyond what Entity
 * provides, this class adds the total and page fields and their accessors.
 */
public class MyDuobaoRecordInfo extends Entity {

    /**
     * Stored separately from page, and nothing here keeps it equal to page.size(), so a total of
     * 20 alongside a page of 10 items is kept exactly as given.
     */
    private int total;
    /**
     * Null until setPage is called, so readers should check it before iterating.
     */
    private List<PageBean> page;

    /**
     * Returns the same list object that was set, so changes a caller makes to it are visible
     * through this holder as well.
     */
    public List<PageBean> getPage() {
        return page;
    }

    /**
     * Returns 0 until setTotal is called, so a result of 0 cannot tell an empty result from an
     * unset one.
     */
    public int getTotal() {
        return total;
    }

    /**
     * Keeps the caller's list by reference rather than copying it, so later edits to that list
     * show up here.
     */
    public void setPage(List<PageBean> page) {
        this.page = page;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static nested class, so entries can be created without an outer MyDuobaoRecordInfo instance.
     */
    public static class PageBean {

        private String auditing;// 审核状态
        /**
         * Text form of the countdown; it is not derived from the two long fields below, and
         * nothing keeps it in step with them.
         */
        private String countdown;
        /**
         * Defaults to 0 when never set, and the class does no arithmetic with it.
         */
        private long countdown_0;
        /**
         * Independent of countdown_0 and countdown; setting one of them does not change the
         * others.
         */
        private long countdown_endTime;

        /**
         * Returns 0 rather than null when never set, because the field is a primitive long.
         */
        public long getCountdown_0() {
            return countdown_0;
        }

        public void setCountdown_0(long countdown_0) {
            this.countdown_0 = countdown_0;
        }

        public long getCountdown_endTime() {
            return countdown_endTime;
        }

        public void setCountdown_endTime(long countdown_endTime) {
            this.countdown_endTime = countdown_endTime;
        }

        /**
         * All remaining scalar fields are String, so a caller that needs a number from one must
         * parse it and handle null or non-numeric text itself.
         */
        private String endtime;
        private String exp;
        private String hpicname;
        private String id;
        private String iperiods;
        private String name;
        private String nickname;
        private String number;
        private String phone;
        private String prizequota;
        private String receivingstate;// 兑奖状态
        private String recordtotalnumber;
        private String roomid;
        private String shopimg;
        private String sscnumber;
        private String sscqs;
        private String starttime;
        private String state;
        private String time;
        private String totalnumber;
        private String typeid;
        private String unitprice;
        private String winningnumber;
        /**
         * Nested list of WinningBean entries for this record; it is null until setWinning is
         * called and may also be empty.
         */
        private List<WinningBean> winning;

        public String getAuditing() {
            return auditing;
        }

        public String getCountdown() {
            return countdown;
        }

        public String getEndtime() {
            return endtime;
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

        public String getIperiods() {
            return iperiods;
        }

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getNumber() {
            return number;
        }

        public String getPhone() {
            return phone;
        }

        public String getPrizequota() {
            return prizequota;
        }

        public String getReceivingstate() {
            return receivingstate;
        }

        public String getRecordtotalnumber() {
            return recordtotalnumber;
        }

        public String getRoomid() {
            return roomid;
        }

        public String getShopimg() {
            return shopimg;
        }

        public String getSscnumber() {
            return sscnumber;
        }

        public String getSscqs() {
            return sscqs;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getState() {
            return state;
        }

        public String getTime() {
            return time;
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

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<WinningBean> getWinning() {
            return winning;
        }

        public void setAuditing(String auditing) {
            this.auditing = auditing;
        }

        public void setCountdown(String countdown) {
            this.countdown = countdown;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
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

        public void setIperiods(String iperiods) {
            this.iperiods = iperiods;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPrizequota(String prizequota) {
            this.prizequota = prizequota;
        }

        public void setReceivingstate(String receivingstate) {
            this.receivingstate = receivingstate;
        }

        public void setRecordtotalnumber(String recordtotalnumber) {
            this.recordtotalnumber = recordtotalnumber;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public void setShopimg(String shopimg) {
            this.shopimg = shopimg;
        }

        public void setSscnumber(String sscnumber) {
            this.sscnumber = sscnumber;
        }

        public void setSscqs(String sscqs) {
            this.sscqs = sscqs;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTime(String time) {
            this.time = time;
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
         * A separate type from MyHostFragmentInfo.WinningBean despite the shared simple name: it
         * holds per-entry string fields rather than a total and a page list, so code that imports
         * both must qualify them.
         */
        public static class WinningBean {

            private String activityimg;
            /**
             * Text countdown for this winning entry, separate from the countdown fields of the
             * enclosing PageBean.
             */
            private String countdown;
            private String endtime;
            private String exp;
            private String id;
            private String inumber;
            private String iperiods;
            private String name;
            private String phone;
            private String prizequota;
            private String receivingstate;
            private String roomid;
            private String time;
            private String userid;
            private String userip;
            private String username;
            private String usernimg;
            private String wnumber;

            public String getActivityimg() {
                return activityimg;
            }

            public String getCountdown() {
                return countdown;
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

            public String getInumber() {
                return inumber;
            }

            public String getIperiods() {
                return iperiods;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getPrizequota() {
                return prizequota;
            }

            public String getReceivingstate() {
                return receivingstate;
            }

            public String getRoomid() {
                return roomid;
            }

            public String getTime() {
                return time;
            }

            public String getUserid() {
                return userid;
            }

            public String getUserip() {
                return userip;
            }

            public String getUsername() {
                return username;
            }

            public String getUsernimg() {
                return usernimg;
            }

            public String getWnumber() {
                return wnumber;
            }

            public void setActivityimg(String activityimg) {
                this.activityimg = activityimg;
            }

            public void setCountdown(String countdown) {
                this.countdown = countdown;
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

            public void setInumber(String inumber) {
                this.inumber = inumber;
            }

            public void setIperiods(String iperiods) {
                this.iperiods = iperiods;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setPrizequota(String prizequota) {
                this.prizequota = prizequota;
            }

            public void setReceivingstate(String receivingstate) {
                this.receivingstate = receivingstate;
            }

            public void setRoomid(String roomid) {
                this.roomid = roomid;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public void setUserip(String userip) {
                this.userip = userip;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public void setUsernimg(String usernimg) {
                this.usernimg = usernimg;
            }

            /**
             * Like every setter here, it stores the value as given; null is accepted and later
             * returned by getWnumber.
             */
            public void setWnumber(String wnumber) {
                this.wnumber = wnumber;
            }
        }
    }
}
