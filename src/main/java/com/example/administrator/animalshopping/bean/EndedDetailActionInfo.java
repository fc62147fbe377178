/*
 * Holds the detail of one finished activity at three levels: flat String fields for the activity,
 * a list of WinningBean, and inside each of those a total and a list of PageBean rows describing
 * participants. There is no logic; values are set and read through accessors only. Lists are
 * stored and returned as the same references the setters receive, so changes made through a
 * returned list show here. Numeric-looking values such as totalnumber, unitprice and iperiods are
 * Strings that callers must parse, while total and geshu are ints that default to 0.
 */
package com.example.administrator.animalshopping.bean;

import java.util.List;

/**
 * Every field starts as null (or 0 for ints in nested classes) and stays that way until its setter
 * is called, so readers must expect missing values.
 */
public class EndedDetailActionInfo {
    //    第一层：
    //Id 商品ID
    //Starttime 活动开始时间
    //Endtime 活动结束时间
    //Winningnumber 中奖号码
    //Prizequota 中奖人员信息
    //Auditing 用户账号（电话号码）
    //Exp 备用标签
    //Iperiods 期数
    //Name 活动名称
    //Picname 主图地址（需要完整地址）
    //Totalnumber 可购买总份数
    //Unitprice 单价(实物显示0元,红包显示面额)

    private String endtime;//参见说明 活动结束时间
    private String exp;//参见说明 备用标签
    private String id;//参见说明 商品ID
    private String iperiods;//参见说明 期数
    private String name;//参见说明 活动名称
    private String picname;//参见说明 主图地址（需要完整地址）
    private String prizequota;//参见说明 中奖人员信息
    private String roomid;//参见说明 房间ID
    private String starttime;//参见说明 活动开始时间
    /**
     * Free-form String with no checks; its values are not interpreted anywhere in this class.
     */
    private String state;
    private String totalnumber;//参见说明 可购买总份数
    private String typeid;//参见说明 类型ID
    private String unitprice;//参见说明 单价(实物显示0元,红包显示面额)
    private String winningnumber;//参见说明 中奖号码
    /**
     * Each WinningBean already carries its own page list and total, so reaching a row takes two
     * list lookups: winning, then page.
     */
    private List<WinningBean> winning;// 第二层：
    private String auditing;//参见说明 用户账号（电话号码）
    /**
     * countdown and stoptime are plain Strings; any time arithmetic on them is left to the caller,
     * including handling null.
     */
    private String countdown;
    private String stoptime;

    //    第二层：
    //total：总记录数
    //page：JSON数组，里面包含每页的活动数据（按照服务器数据库顺序）
    public static class WinningBean {
        private List<PageBean> page;//参见说明   page：JSON数组，里面包含每页的活动数据（按照服务器数据库顺序）
        /**
         * An int, so it reads as 0 if never set, which a caller cannot tell apart from a real
         * total of zero.
         */
        private int total;//参见说明   total：总记录数

        public List<PageBean> getPage() {
            return page;
        }

        public int getTotal() {
            return total;
        }

        public void setPage(List<PageBean> page) {
            this.page = page;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * A separate class from DuobaoProcessActive.PageBean despite the shared name; import or
         * qualify it as EndedDetailActionInfo.WinningBean.PageBean.
         */
        public static class PageBean {
            private String activityimg;//参见说明 中奖人员头像
            private String endtime;//参见说明 已经参与人数
            private String exp;//参见说明 备用数据
            /**
             * Kept as an int here, unlike the String geshu in
             * DuobaoProcessActive.PageBean.RecordsnumberBean, so callers read it without parsing
             * and get 0 when it was never set.
             */
            private int geshu;//参见说明 夺宝订单号
            private String id;//参见说明 自增ID
            private String inumber;//参见说明 //本次中奖号码（可能是由多个订单产生，最多1个）
            private String iperiods;//参见说明 活动期数
            private String name;//参见说明 中奖人员（唯一）名字
            private String phone;//参见说明 账号（电话、过往订单里面显示别人用户名的时候显示）
            private String prizequota;//参见说明 中奖人员 宝币（先取0）
            private String roomid;//参见说明 房间ID [测试用]
            private String userid;//参见说明 中奖人员（唯一）ID
            private String userip;//参见说明 中奖人员IP
            private String username;//参见说明 中奖人员（唯一）名字
            private String usernimg;//参见说明 注册用户名实体昵称（用户未设置会显示用户账号）
            /**
             * wnumber is kept apart from inumber; the two are set and read independently, and this
             * class never relates them.
             */
            private String wnumber;

            public String getActivityimg() {
                return activityimg;
            }

            public String getEndtime() {
                return endtime;
            }

            public String getExp() {
                return exp;
            }

            public int getGeshu() {
                return geshu;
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

            public String getRoomid() {
                return roomid;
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

            public void setActivityimg(String activityimg) {
                this.activityimg = activityimg;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            public void setExp(String exp) {
                this.exp = exp;
            }

            public void setGeshu(int geshu) {
                this.geshu = geshu;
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

            public void setRoomid(String roomid) {
                this.roomid = roomid;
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

            public String getWnumber() {
                return wnumber;
            }

            public void setWnumber(String wnumber) {
                this.wnumber = wnumber;
            }
        }
    }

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

    /**
     * Returns the stored list itself, or null if setWinning was never called.
     */
    public List<WinningBean> getWinning() {
        return winning;
    }

    public String getWinningnumber() {
        return winningnumber;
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

    public void setWinning(List<WinningBean> winning) {
        this.winning = winning;
    }

    public void setWinningnumber(String winningnumber) {
        this.winningnumber = winningnumber;
    }

    public String getCountdown() {
        return countdown;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
    }

    public String getStoptime() {
        return stoptime;
    }

    public void setStoptime(String stoptime) {
        this.stoptime = stoptime;
    }
}
