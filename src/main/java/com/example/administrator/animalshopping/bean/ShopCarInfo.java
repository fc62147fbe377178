/*
 * Models three levels of nesting: ShopCarInfo holds a list of IndianacartBean entries, each entry
 * holds a list of IndianaBean records, and each of those holds a list of ImgBean records. At every
 * level the setters store references as given and the getters return them unchanged, with no
 * copying or validation. The outer class and the two innermost nested classes implement
 * Serializable, while IndianacartBean takes its supertype from Entity instead. Reaching an image
 * means calling getIndianacart, then getIndiana, then getImg, with a null check at each step,
 * because every list starts as null.
 */
package com.example.administrator.animalshopping.bean;

import com.example.administrator.animalshopping.adapter.Entity;

import java.io.Serializable;
import java.util.List;

public class ShopCarInfo implements Serializable {

    /**
     * The field name starts with a capital letter, and its accessors are spelled getIndianacart
     * and setIndianacart to match.
     */
    private List<IndianacartBean> Indianacart;

    /**
     * Returns the stored list reference, which is null until setIndianacart runs; changes made
     * through it alter this object's state.
     */
    public List<IndianacartBean> getIndianacart() {
        return Indianacart;
    }

    public void setIndianacart(List<IndianacartBean> Indianacart) {
        this.Indianacart = Indianacart;
    }

    /**
     * Extends Entity rather than implementing Serializable directly, so whether it can be
     * serialized along with the outer class depends on that supertype.
     */
    public static class IndianacartBean extends Entity {

        private String exp;
        private String id;
        private String indianaid;
        private String price;
        /**
         * spnumber and price are kept as String, so any quantity or total built from them needs
         * the caller to parse them and to handle null.
         */
        private String spnumber;
        private String state;
        private String tpye;
        private String userid;
        /**
         * Holds this entry's IndianaBean records as the caller's own list reference. It is null
         * until setIndiana is called.
         */
        private List<IndianaBean> Indiana;

        public String getExp() {
            return exp;
        }

        public String getId() {
            return id;
        }

        public String getIndianaid() {
            return indianaid;
        }

        public String getPrice() {
            return price;
        }

        public String getSpnumber() {
            return spnumber;
        }

        public String getState() {
            return state;
        }

        public String getUserid() {
            return userid;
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

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSpnumber(String spnumber) {
            this.spnumber = spnumber;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public List<IndianaBean> getIndiana() {
            return Indiana;
        }

        public void setIndiana(List<IndianaBean> Indiana) {
            this.Indiana = Indiana;
        }

        /**
         * Static nested inside IndianacartBean, so instances are created independently of any cart
         * entry and hold no reference back to one.
         */
        public static class IndianaBean implements Serializable {

            private String activitytype;
            private String auditing;
            private String category;
            /**
             * count is the only primitive field here and defaults to 0, so an unset count reads
             * the same as an explicit 0.
             */
            private int count;
            private String endtime;
            private String exp;
            private String id;
            private String iperiods;
            private String name;
            private String originalquota;
            private String price;
            private String prizequota;
            private String starttime;
            private String totalnumber;
            private String type;
            private String unitprice;
            private String winningnumber;
            /**
             * Image records for this IndianaBean, null until setImg runs. Serializing an
             * IndianaBean also writes this list, so the list itself must be serializable.
             */
            private List<ImgBean> img;

            public String getActivitytype() {
                return activitytype;
            }

            public String getAuditing() {
                return auditing;
            }

            public String getCategory() {
                return category;
            }

            public int getCount() {
                return count;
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

            public String getWinningnumber() {
                return winningnumber;
            }

            public void setActivitytype(String activitytype) {
                this.activitytype = activitytype;
            }

            public void setAuditing(String auditing) {
                this.auditing = auditing;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public void setCount(int count) {
                this.count = count;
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

            public void setWinningnumber(String winningnumber) {
                this.winningnumber = winningnumber;
            }

            /**
             * Hands back the same list that setImg stored, so callers should not assume they have
             * a private copy.
             */
            public List<ImgBean> getImg() {
                return img;
            }

            public void setImg(List<ImgBean> img) {
                this.img = img;
            }

            /**
             * Innermost level. Each ImgBean keeps its own indianaid String, and nothing here
             * checks that it matches the id of the IndianaBean whose list contains it.
             */
            public static class ImgBean implements Serializable{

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

                public String getIndianaid() {
                    return indianaid;
                }

                /**
                 * Returns picname exactly as stored; no path or URL is built from it here.
                 */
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
        }
    }
}
