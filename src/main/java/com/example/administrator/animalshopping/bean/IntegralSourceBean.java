/*
 * Holds one points log entry as three String fields: time, operation and integral. integral is
 * text, so sums must parse it first.
 */
package com.example.administrator.animalshopping.bean;

/**
 * One points record from integrallog.do.
 */
public class IntegralSourceBean {

    private String time;
    private String operation;
    private String integral;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }
}
