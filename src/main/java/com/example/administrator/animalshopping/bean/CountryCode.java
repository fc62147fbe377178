package com.example.administrator.animalshopping.bean;

/**
 * Country calling code for phone numbers (mainland China).
 */
public class CountryCode {

    public static String country = "86";
}
