package com.example.administrator.animalshopping.bean;

/**
 * One banner image; its URL is ApiEndpoints.IMAGE_URL + filename.
 */
public class AdInfo {

    private String filename;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
