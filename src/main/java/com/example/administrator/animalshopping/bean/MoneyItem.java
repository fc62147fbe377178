package com.example.administrator.animalshopping.bean;

/**
 * One amount tile of MoneyAdapter; data holds the amount text.
 */
public class MoneyItem {

    public String data;
}
