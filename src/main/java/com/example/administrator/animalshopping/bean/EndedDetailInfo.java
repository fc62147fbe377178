package com.example.administrator.animalshopping.bean;

import java.io.Serializable;
import java.util.List;

/**
 *
 * <p>
 * 历史记录中最新一期的商品信息JavaBean
 */

public class EndedDetailInfo implements Serializable{
    /*参数名	说明	名称	类型
id 商品ID 	Id 	int
excerPt  备用标签	Exp 备用标签	String
name  商品名称 	Name 商品名称	String
picname  主图名称 	Picname 主图名称	String
totalnumber  可购买总份数 	Totalnumber 可购买总份数	String
starttime  活动开始时间 	Starttime 活动开始时间	String
endtime  活动结束时间 	Endtime 活动结束时间	String
winningnumber  中奖号码 	Winningnumber 	String
unitprice  单价(实物显示0元,红包显示面额) 	Unitprice 单价(实物显示0元,红包显示面额)	String
category  标签 	Category 标签	String
auditing  备用审核状态 	Auditing 备用审核状态	String
iperiods  期数 	Iperiods 期数	String
prizequota  剩余份数(购买一个减1) 	Prizequota 剩余份数(购买一个减1)	string
type  1:表示实物；2表示红包；3表示面额字段。 	Type 1:表示实物；2表示红包；3表示面额字段。	string
originalquota  原额 	Originalquota 原额	string
price 红包面额（红包的时候有值） 	Pirce 红包面额（红包的时候有值）	string
img  JSON数组，存放图片信息（按照服务器数据库顺序） 	Img
 第二层：
id图片ID 
indianaid 期数ID, 
picname相应的图片ID对应的名称exp备用标签
 	*/
    private String id;//参见说明 商品ID
    private String exp;// 参见说明 备用标签
    private String name;// 参见说明 商品名称
    private String picname;// 参见说明 主图名称
    private String endtime;// 参见说明 活动结束时间
    private String iperiods;// 参见说明 期数
    private String starttime;// 参见说明 活动开始时间
    private String totalnumber;// 参见说明 可购买总份数
    private String unitprice;// 参见说明 单价(实物显示0元,红包显示面额)
    private String winningnumber;// 参见说明 中奖号码
    /**
     * Listed here as remaining shares, one fewer per purchase. For example, totalnumber "100"
     * after 3 purchases leaves prizequota "97". The history beans use the same key for winner
     * details, so treat it as a count only in this bean.
     */
    private String prizequota;// 参见说明 剩余份数(购买一个减1)
    private String category;//参见说明 标签
    /**
     * Codes "1", "2" and "3" kept as a String. Test for a red packet with "2".equals(type) so that
     * a missing type is simply false.
     */
    private String type;//参见说明 1:表示实物；2表示红包；3表示面额字段
    private String originalquota;//参见说明 原额
    private String price;//参见说明 红包面额（红包的时候有值）
    private String auditing;//参见说明 备用审核状态
    private String activitytype;//活动类型 [用来判断是不是实物，显示是单个实物中奖，多个实物中奖]
    /**
     * Kept as text. Parse it before any timer arithmetic, and treat null as no countdown sent.
     */
    private String countdown;//   倒计时
    /**
     * This class implements Serializable, so every object in this list must also be serializable
     * when the bean is written out.
     */
    private List<ImgBean> img;//参见说明 JSON数组，存放图片信息（按照服务器数据库顺序）;


    /**
     * This ImgBean carries type, 1 for picture and 2 for video, which the history record's ImgBean
     * lacks.
     */
    public static class ImgBean implements Serializable {
        private String id;//参见说明 图片ID
        private String type;//参见说明 1表示图片 2表示视频
        private String picname;//参见说明 :相应的图片ID对应的名称
        private String exp;//参见说明 备用标签
        private String indianaid;//参见说明 期数ID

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

    public String getActivitytype() {
        return activitytype;
    }

    public void setActivitytype(String activitytype) {
        this.activitytype = activitytype;
    }

    public String getAuditing() {
        return auditing;
    }

    public String getCategory() {
        return category;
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

    public String getPicname() {
        return picname;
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

    public void setPicname(String picname) {
        this.picname = picname;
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
}
