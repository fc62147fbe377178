/*
 * Holds one coin record as six String fields with plain getters and setters. None of them is
 * parsed, so every value stays text and is null until set.
 */
package com.example.administrator.animalshopping.bean;

/**
 * One coin record from usersrecharge.do: pay_type "1".."4", money decimal text, state "1" = ok.
 */
public class CoinRecordBean {

    private String pay_type;
    private String content;
    private String time;
    private String code;
    /**
     * Stored as decimal text, so any sum needs parsing, for example with BigDecimal, rather than
     * string joining.
     */
    private String money;
    /**
     * Compare with "1".equals(state), which also copes with a null state.
     */
    private String state;

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
