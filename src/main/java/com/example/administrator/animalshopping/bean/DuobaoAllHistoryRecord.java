package com.example.administrator.animalshopping.bean;

import java.util.List;

/**
 *
 * 我的夺宝历史记录JavaBean
 */

public class DuobaoAllHistoryRecord {

    /* id
     "starttime": 活动开始时间,
     "endtime": 活动结束时间,
     "winningnumber": 中奖号码,
     "prizequota": 中奖人员信息,
     "exp": 备用字段,
     "name": 商品名称,
     "totalnumber": 可购买总份数,
     "unitprice": 单价(实物显示*元,红包显示面额),
     "type": 1:表示实物；2表示红包；3表示面额字段。
     "originalquota": 原额
     "price": 红包面额（红包的时候有值）,
     "category": 标签[测试]
     "userid": 夺宝发起人ID
     "img": 图片数组
     {
     "id": 序号,
     "indianaid": 所属活动
     "picname": 图片名称（需要完整地址）,
     "exp": 备用字段
     },*/
    private String id;//参见说明 id
    /**
     * Times, counts and prices all arrive as text. Parse them before comparing or doing
     * arithmetic. Integer.parseInt throws NumberFormatException on an empty or non-numeric value.
     */
    private String starttime;//参见说明 活动开始时间
    private String endtime;//参见说明 活动结束时间
    private String winningnumber;//参见说明 中奖号码
    private String prizequota;//参见说明 中奖人员信息
    private String exp;//参见说明 备用字段
    private String name;//参见说明 商品名称
    private String totalnumber;//参见说明 可购买总份数
    private String unitprice;//参见说明 单价(实物显示*元,红包显示面额),
    /**
     * type is a String holding "1", "2" or "3". Test it with "1".equals(type) so that an absent
     * type simply gives false instead of a NullPointerException.
     */
    private String type;//参见说明 1:表示实物；2表示红包；3表示面额字段
    private String originalquota;//参见说明 原额
    private String price;//参见说明 红包面额（红包的时候有值）
    private String category;//参见说明 标签[测试]
    private String userid;//参见说明 夺宝发起人ID
    /**
     * Stays null when no image array was set, so check before iterating. The getter returns this
     * same list, so edits made through it change the bean.
     */
    private List<ImgBean> img;//参见说明 图片数组

    /*img 图片数组
     "id": 序号,
     "indianaid": 所属活动,
     "picname": 图片名称（需要完整地址）,
     "exp": 备用字段*/
    public static class ImgBean {
        /**
         * This ImgBean has no type field, unlike the image classes in DuobaoProcessActive and
         * EndedDetailInfo, so it cannot tell pictures from videos. Being static, it can be created
         * without an outer instance.
         */
        private String id;//参见说明 序号
        private String indianaid;//参见说明 所属活动
        private String picname;//参见说明 图片名称（需要完整地址）
        private String exp;//参见说明 备用字段

        public String getId() {
            return id;
        }

        public String getIndianaid() {
            return indianaid;
        }

        public String getPicname() {
            return picname;
        }

        public String getExp() {
            return exp;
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

        public void setExp(String exp) {
            this.exp = exp;
        }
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

    public List<ImgBean> getImg() {
        return img;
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

    public String getUserid() {
        return userid;
    }

    public String getWinningnumber() {
        return winningnumber;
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

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setWinningnumber(String winningnumber) {
        this.winningnumber = winningnumber;
    }

}
