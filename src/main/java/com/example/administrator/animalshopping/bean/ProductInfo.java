/*
 * Holds one entry as a mix of String, int and double fields on top of BaseInfo, each with a plain
 * getter and setter that store and return the value unchanged.
 */
package com.example.administrator.animalshopping.bean;

public class ProductInfo extends BaseInfo {

    /**
     * Public, so code can read or assign it directly without going through setCommidyid; both
     * routes reach the same field.
     */
    public String commidyid;// 商品id
    private String desc;// 商品描述
    private String imageUrl;
    /**
     * Stored independently of shengYu; no setter checks that the remaining count stays at or below
     * this one.
     */
    private int total;// 总共多少份
    private int shengYu;// 剩余多少份
    /**
     * Held as a double, so sums can pick up binary rounding error; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double price;// 标的物价格
    private int position;// 参与人数的位置
    /**
     * Any int is accepted, including 0 or negative values.
     */
    private int count;// 参与次数（购买个数）
    /**
     * Per-instance count; setGeshu on one ProductInfo changes only what getGeshu returns on it.
     */
    public int geshu;


    public String getCommidyid() {
        return commidyid;
    }

    public int getCount() {
        return count;
    }

    public String getDesc() {
        return desc;
    }

    public  int getGeshu() {
        return geshu;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPosition() {
        return position;
    }

    public double getPrice() {
        return price;
    }

    public int getShengYu() {
        return shengYu;
    }

    public int getTotal() {
        return total;
    }

    public void setCommidyid(String commidyid) { this.commidyid = commidyid;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Writes this instance's count.
     */
    public void setGeshu(int geshu) {
        this.geshu = geshu;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setShengYu(int shengYu) {
        this.shengYu = shengYu;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
