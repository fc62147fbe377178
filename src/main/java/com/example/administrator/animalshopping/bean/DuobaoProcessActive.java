/*
 * Holds one page of in-progress activities: a total count and a list of PageBean entries, each
 * carrying its own images and record counts. No class here has logic; every value is stored and
 * returned through plain getters and setters. The lists are kept as the exact references handed to
 * the setters, so a caller that changes a returned list changes this object too. Most
 * numeric-looking fields are Strings, so a caller that needs a number must parse them and handle
 * null or non-numeric text itself.
 */
package com.example.administrator.animalshopping.bean;

import java.util.List;

/**
 *
 * <p>
 * 夺宝正在进行的活动列表JavaBean
 */

public class DuobaoProcessActive {

    //    第一层：
    //total：总记录数
    //page：JSON数组，里面包含每页的活动数据（按照服务器数据库顺序）
    private List<PageBean> page;//参见说明 page：JSON数组，里面包含每页的活动数据（按照服务器数据库顺序）
    /**
     * Unlike the String fields in PageBean, total is an int, so it reads as 0 before setTotal is
     * called rather than null.
     */
    private int total;//参见说明 total：总记录数


    /**
     * Returns null until setPage has been called; callers iterating the page should check for
     * that.
     */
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
     * One activity row; it is a separate class from DuobaoAllHistoryRecord and from
     * EndedDetailActionInfo.WinningBean.PageBean, so instances cannot be passed where those types
     * are expected even where the field names match.
     */
    public static class PageBean {
        //        自动ID：
        //id 活动ID 或者商品ID
        //starttime 活动开始时间
        //endtime 活动结束时间
        //winningnumber 中奖者号码
        //prizequota 中奖人员信息
        //auditing 备用审核状态
        //iperiods 期数
        //exp 备注
        //name 活动名称
        //totalnumber 总份数
        //unitprice 单价(实物显示*元,红包显示面额)
        //type 1:表示实物；2表示红包；3表示面额字段。[测试用]
        //originalquota 原额[测试用]
        //price 红包面额（红包的时候有值）[测试用]
        //category 标签[测试用]
        private String id;//参见说明 自动ID
        private String starttime;//参见说明 活动开始时间
        private String endtime;//参见说明 活动结束时间
        private String winningnumber;//参见说明 中奖者号码
        private String prizequota;//参见说明 中奖人员信息
        private String auditing;//参见说明 备用审核状态
        private String iperiods;//参见说明 期数
        private String exp;//参见说明 备注
        private String name;//参见说明 活动名称
        private String totalnumber;//参见说明 总份数
        private String unitprice;//参见说明 单价(实物显示*元,红包显示面额)
        private String type;//参见说明 1:表示实物；2表示红包；3表示面额字段。[测试用]
        private String originalquota;//参见说明 原额[测试用]
        private String price;//参见说明 红包面额（红包的时候有值）[测试用]
        private String category;//参见说明 标签[测试用]
        /**
         * Held as a free-form String with no checking of its value; it is read and written only
         * through getActivitytype and setActivitytype.
         */
        private String activitytype;
        private List<ImgBean> img;//参见说明 JSON数组，存放图片信息（按照服务器数据库顺序）

        /**
         * A list rather than a single object, even though each RecordsnumberBean holds only one
         * value; readers normally need to check for null or an empty list before taking an
         * element.
         */
        private List<RecordsnumberBean> recordsnumber;//参见说明 夺宝记录


        public String getActivitytype() {
            return activitytype;
        }

        public void setActivitytype(String activitytype) {
            this.activitytype = activitytype;
        }

        /**
         * Wraps a single String geshu; the count is text here, while EndedDetailActionInfo keeps a
         * field of the same name as an int.
         */
        public static class RecordsnumberBean {
            //            夺宝记录
            //
            //            第一层：
            //
            //            Geshu 目前有多少记录
            private String geshu;//参见说明 Geshu 目前有多少记录

            public String getGeshu() {
                return geshu;
            }

            public void setGeshu(String geshu) {
                this.geshu = geshu;
            }
        }

        /**
         * Differs from DuobaoAllHistoryRecord.ImgBean by its extra type field, and is a distinct
         * nested class, so the two cannot be used in place of each other.
         */
        public static class ImgBean {
            //            图片信息
            //
            //            第二层：
            //
            //            ID 图片ID
            //
            //            picname 相应的图片ID对应的名称
            //
            //            indianaid 期数ID,

            private String id;//参见说明 图片ID
            private String picname;//参见说明 相应的图片ID对应的名称
            private String indianaid;//参见说明 期数ID
            /**
             * Stored as an uninterpreted String; nothing in this class reads it.
             */
            private String exp;
            private String type;//1]表示图片2]表示视频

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

        public String getAuditing() {
            return auditing;
        }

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
         * Returns the stored list itself, or null if setImg was never called.
         */
        public List<ImgBean> getImg() {
            return img;
        }

        public String getIperiods() {
            return iperiods;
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

        /**
         * Returns the stored list itself, or null if setRecordsnumber was never called.
         */
        public List<RecordsnumberBean> getRecordsnumber() {
            return recordsnumber;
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


        public String getWinningnumber() {
            return winningnumber;
        }


        public void setAuditing(String auditing) {
            this.auditing = auditing;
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

        public void setImg(List<ImgBean> img) {
            this.img = img;
        }

        public void setIperiods(String iperiods) {
            this.iperiods = iperiods;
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

        public void setRecordsnumber(List<RecordsnumberBean> recordsnumber) {
            this.recordsnumber = recordsnumber;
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

        public void setWinningnumber(String winningnumber) {
            this.winningnumber = winningnumber;
        }
    }
}
