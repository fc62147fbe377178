package com.example.administrator.animalshopping.bean;

/**
 * appedition.do reply; editionname is the version code as integer text.
 */
public class VersionInfo {

    private String editionname;
    private String exp;

    public String getEditionname() {
        return editionname;
    }

    public void setEditionname(String editionname) {
        this.editionname = editionname;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }
}
