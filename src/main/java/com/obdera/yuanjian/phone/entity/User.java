/*
 * Holder of a saved login's user id, account name and password, all plain strings with bare
 * getters and setters.
 */
package com.obdera.yuanjian.phone.entity;

/**
 * A saved login: user id, account name and password (table User).
 */
public class User {

    private String uid;
    private String name;
    private String psw;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }
}
