/*
 * Plain holder for a name and a number, with the number kept as a string; nothing here validates
 * or parses either value.
 */
package com.welviza.ccplaysdkv2.model;

public class LbContext {

    private String lbContextName;
    private String lbContextNum;

    public String getLbContextName() {
        return lbContextName;
    }

    public String getLbContextNum() {
        return lbContextNum;
    }

    public void setLbContextName(String lbContextName) {
        this.lbContextName = lbContextName;
    }

    public void setLbContextNum(String lbContextNum) {
        this.lbContextNum = lbContextNum;
    }

}
