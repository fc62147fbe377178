/*
 * Holds five independent Strings (name, content, shopcartSize, homeEndedContent and
 * homeRunningContent), each null until its setter is called, with no logic or checks. Fields are
 * declared after their accessors, which changes nothing in Java.
 */
package com.example.administrator.animalshopping.bean;

public class EventDialogData {
    private String name;

    public String getShopcartSize() {
        return shopcartSize;
    }

    public void setShopcartSize(String shopcartSize) {
        this.shopcartSize = shopcartSize;
    }

    /**
     * Stored as text, so a reader that needs a number must parse it and handle null itself.
     */
    private String shopcartSize;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String content;

    public String getHomeEndedContent() {
        return homeEndedContent;
    }

    public void setHomeEndedContent(String homeEndedContent) {
        this.homeEndedContent = homeEndedContent;
    }

    public String getHomeRunningContent() {
        return homeRunningContent;
    }

    public void setHomeRunningContent(String homeRunningContent) {
        this.homeRunningContent = homeRunningContent;
    }

    private String homeEndedContent;
    private String homeRunningContent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
