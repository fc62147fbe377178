/*
 * Mirrors the nested reply: the outer object holds only data, and DataBean holds ip and city. If
 * the reply lacks data, getData returns null, so callers check it before reading ip or city.
 */
package com.example.administrator.animalshopping.bean;

/**
 * Public IP lookup reply: {"data":{"ip":...,"city":...}}.
 */
public class IpInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String ip;
        private String city;

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }
}
