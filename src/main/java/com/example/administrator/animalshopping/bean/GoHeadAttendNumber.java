/*
 * Wraps a single inumber string in a getter and setter; the value is null until set.
 */
package com.example.administrator.animalshopping.bean;

public class GoHeadAttendNumber {

    private String inumber;

    public String getInumber() {
        return inumber;
    }

    public void setInumber(String inumber) {
        this.inumber = inumber;
    }
}
