/*
 * Holds a shipment's carrier name and code. These are the two values TrackQuery.queryTrack sends
 * to track.do as "company" and "company_code".
 */
package com.example.administrator.animalshopping.bean;

/**
 * Carrier of a shipped prize, from userslogistics.do.
 */
public class UserslogisticsInfo {

    private String company;
    private String company_code;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompany_code() {
        return company_code;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }
}
