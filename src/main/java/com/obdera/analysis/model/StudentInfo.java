/*
 * Holds a student's profile: login name, email, phone, real name, student ID, grade, province,
 * city, school and class names. Each of the ten String fields has a getter and setter, starts
 * null, and is stored exactly as passed, with no format check on email or phone.
 */
package com.obdera.analysis.model;

/**
 * 用户信息
 *
 */
public class StudentInfo {
    /**
     * 登陆名
     */
    private String loginName;
    /**
     * 邮箱
     */
    private String email;
    /**
     * 手机号
     */
    private String phone;
    /**
     * 真实姓名
     */
    private String realName;
    /**
     * 学生id
     */
    private String studentId;
    /**
     * 年级
     */
    private String gradeName;
    /**
     * 省份
     */
    private String province;
    /**
     * 城市
     */
    private String city;
    /**
     * 学校名称
     */
    private String schoolName;
    /**
     * 班级名称
     */
    private String className;

    public String getEmail() {
        return email;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns the className field, not the Java class name from getClass; the two are unrelated.
     */
    public String getClassName() {
        return className;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getRealName() {
        return realName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getGradeName() {
        return gradeName;
    }


    public void setEmail(String email) {
        this.email = email;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * Phone is plain text, so leading zeros and a plus sign are kept, and no digits-only check is
     * made.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * City and province are set independently, and nothing checks that the city belongs to the
     * province.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }
}
