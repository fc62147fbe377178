package com.example.administrator.animalshopping.bean;

/**
 * The amount picked on the recharge/exchange screens: price text and the id of its view.
 */
public class MyPrice {

    private String price;
    private int id;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
