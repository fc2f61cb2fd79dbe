/*
 * Serializable bag of profile fields with plain getters and setters. A profile read fills display
 * fields such as nickName, sex and percent, while a change request sets only what changed. Only
 * getSex alters its value; every other getter returns null for an unset string and 0 for an unset
 * percent.
 */
package com.obdera.yuanjian.phone.entity;

import java.io.Serializable;

/**
 * The user's profile as the user-data request gives it, and the payload of a profile change
 * (only the changed fields set; pid/cid for the address, oldPw/newPw for the password).
 */
public class UserData implements Serializable {

    private String iconUrl;
    private String nickName;
    private String name;
    private String sex;
    private String address;
    private String birthday;
    private String phone;
    private String email;
    private String province;
    private String city;
    private String sign;
    /**
     * An int, so an absent value reads as 0, never null.
     */
    private int percent;
    /**
     * Ids of the chosen address, kept apart from the province and city names.
     */
    private String pid;
    private String cid;
    /**
     * toString leaves these out, and also iconUrl, sign, province, city, pid and cid.
     */
    private String oldPw;
    private String newPw;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** "" when the payload does not carry it (RequestApiImpl compares it with "男" on every change) */
    public String getSex() {
        // Returning an empty string lets callers compare the result without a null check.
        return sex == null ? "" : sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getOldPw() {
        return oldPw;
    }

    public void setOldPw(String oldPw) {
        this.oldPw = oldPw;
    }

    public String getNewPw() {
        return newPw;
    }

    public void setNewPw(String newPw) {
        this.newPw = newPw;
    }

    @Override
    public String toString() {
        // Prints sex as stored, so an unset sex shows as null here while getSex gives an empty
        // string.
        return "UserData{nickName=" + nickName + ", name=" + name + ", sex=" + sex + ", phone=" + phone
                + ", email=" + email + ", address=" + address + ", birthday=" + birthday + ", percent=" + percent + "}";
    }
}
