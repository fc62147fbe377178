/*
 * Wraps two lists of item records, head and body, with getters, setters and a field-by-field
 * toString on each element. Every class in the file implements Serializable, so a whole DuoBao
 * graph can go through Java object serialization, provided the List implementations stored in it
 * also serialize. HeadBean and BodyBean declare the same fields but are separate types, each with
 * its own nested image class. Records therefore cannot be moved between the two lists without
 * copying them field by field.
 */
package com.example.administrator.animalshopping.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a field changes that value, and bytes written before the change then fail
 * to deserialize with InvalidClassException.
 */
public class DuoBao implements Serializable {

    /**
     * Both lists stay null until set, so a caller must check for null before calling size() or
     * iterating.
     */
    private List<HeadBean> head;
    private List<BodyBean> body;

    /**
     * Returns the stored list itself. Edits made through it change this object directly.
     */
    public List<HeadBean> getHead() {
        return head;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    /**
     * Stores the given reference without copying it, so later changes to the caller's list show up
     * in getHead.
     */
    public void setHead(List<HeadBean> head) {
        this.head = head;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    /**
     * Implements Serializable on its own, so a single HeadBean can be serialized apart from the
     * outer object. Its fields match BodyBean one for one.
     */
    public static class HeadBean implements Serializable {

        private String originalquota;  //原有配额
        private String category;  //种类
        private String endtime;  //结束时间
        private String exp;  //备注
        private String id;  //ID
        private String name;  //商品名
        private String price;  //当前价格
        private String prizequota;  //总配额是多少
        private String starttime;  //开始时间
        private String totalnumber;  //参与总人数
        private String type;  //类型
        private String unitprice;  //每份的单价
        private String userid;
        private String winningnumber;  //中奖号码
        /**
         * The element type is HeadBean.ImgBean, not BodyBean.ImgBean, even though both declare the
         * same four fields.
         */
        private List<ImgBean> img;

        public String getOriginalquota() {
            return originalquota;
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

        public String getName() {
            return name;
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

        public List<ImgBean> getImg() {
            return img;
        }

        public void setOriginalquota(String originalquota) {
            this.originalquota = originalquota;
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

        public void setName(String name) {
            this.name = name;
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

        public void setImg(List<ImgBean> img) {
            this.img = img;
        }

        /**
         * Concatenates every field in declaration order and wraps each text value in single
         * quotes. A null field prints as 'null', because string concatenation turns null into that
         * word. For a HeadBean with only id set to "7", the result starts
         * HeadBean{originalquota='null', category='null' and later contains id='7' and ends with
         * img=null}.
         */
        @Override
        public String toString() {
            // The img list prints through the list's own toString, which for an ArrayList is a
            // bracketed list of element strings. ImgBean does not override toString, so each
            // element appears as its class name and hash code rather than its fields.
            return "HeadBean{" +
                    "originalquota='" + originalquota + '\'' +
                    ", category='" + category + '\'' +
                    ", endtime='" + endtime + '\'' +
                    ", exp='" + exp + '\'' +
                    ", id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", price='" + price + '\'' +
                    ", prizequota='" + prizequota + '\'' +
                    ", starttime='" + starttime + '\'' +
                    ", totalnumber='" + totalnumber + '\'' +
                    ", type='" + type + '\'' +
                    ", unitprice='" + unitprice + '\'' +
                    ", userid='" + userid + '\'' +
                    ", winningnumber='" + winningnumber + '\'' +
                    ", img=" + img +
                    '}';
        }

        /**
         * Four nullable text fields with accessors only. It has no toString, equals or hashCode,
         * so two ImgBeans with equal field values are still unequal under equals and print as
         * different objects.
         */
        public static class ImgBean implements Serializable {

            private String exp;
            private String id;
            private String indianaid;
            private String picname;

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
        }
    }

    /**
     * Declares the same fifteen fields as HeadBean in the same order, but as a distinct type. Code
     * that handles both must be written twice or must copy values across.
     */
    public static class BodyBean implements Serializable{

        private String originalquota;
        private String category;
        private String endtime;
        private String exp;
        private String id;
        private String name;
        private String price;
        private String prizequota;
        private String starttime;
        private String totalnumber;
        private String type;
        private String unitprice;
        private String userid;
        private String winningnumber;
        /**
         * The element type is BodyBean.ImgBean, a separate class from HeadBean.ImgBean, so a list
         * taken from a head record cannot be assigned here.
         */
        private List<ImgBean> img;


        public String getOriginalquota() {
            return originalquota;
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

        public String getName() {
            return name;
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

        /**
         * Returns the stored list by reference, or null if setImg was never called.
         */
        public List<ImgBean> getImg() {
            return img;
        }

        public void setOriginalquota(String originalquota) {
            this.originalquota = originalquota;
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

        public void setName(String name) {
            this.name = name;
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

        public void setImg(List<ImgBean> img) {
            this.img = img;
        }

        /**
         * Uses the same format as HeadBean.toString with a BodyBean prefix, so printed output
         * shows which kind of record it came from. A null img prints as img=null.
         */
        @Override
        public String toString() {
            return "BodyBean{" +
                    "originalquota='" + originalquota + '\'' +
                    ", category='" + category + '\'' +
                    ", endtime='" + endtime + '\'' +
                    ", exp='" + exp + '\'' +
                    ", id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", price='" + price + '\'' +
                    ", prizequota='" + prizequota + '\'' +
                    ", starttime='" + starttime + '\'' +
                    ", totalnumber='" + totalnumber + '\'' +
                    ", type='" + type + '\'' +
                    ", unitprice='" + unitprice + '\'' +
                    ", userid='" + userid + '\'' +
                    ", winningnumber='" + winningnumber + '\'' +
                    ", img=" + img +
                    '}';
        }

        /**
         * Identical to HeadBean.ImgBean field for field, but not interchangeable with it. It also
         * has no equals or toString of its own.
         */
        public static class ImgBean implements Serializable{

            private String exp;
            private String id;
            private String indianaid;
            private String picname;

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

            public void setExp(String exp) {
                this.exp = exp;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Stores the text as given. Nothing checks it against the id of any outer bean.
             */
            public void setIndianaid(String indianaid) {
                this.indianaid = indianaid;
            }

            public void setPicname(String picname) {
                this.picname = picname;
            }
        }
    }
}
