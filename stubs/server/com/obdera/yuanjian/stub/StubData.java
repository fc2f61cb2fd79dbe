package com.obdera.yuanjian.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the backend stand-in holds: one school with its media server, its classes, a teacher and
 * students with their passwords and profiles, and the areas (provinces with cities) a profile picks
 * from. Areas add what their requests read (courses, papers, lessons ...) in files of their own.
 * {@link #reset()} brings everything back to this start state; StubServer.start() calls it.
 */
public final class StubData {

    public static final class School {
        public final String id, name, serverIp, backupIp;

        School(String id, String name, String serverIp, String backupIp) {
            this.id = id;
            this.name = name;
            this.serverIp = serverIp;
            this.backupIp = backupIp;
        }
    }

    public static final class SchoolClass {
        public final String id, name;

        SchoolClass(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static final class User {
        public final String uid, username, fullName, schoolId, classId;
        public final boolean teacher;
        public String password, nickName, sex, birthday, mobilePhone, email, sign, iconUrl, provinceId, cityId;

        User(String uid, String username, String password, String fullName, boolean teacher, String classId) {
            this.uid = uid;
            this.username = username;
            this.password = password;
            this.fullName = fullName;
            this.teacher = teacher;
            this.schoolId = school.id;
            this.classId = classId;
        }
    }

    /** A province and its cities, as {areaID, areaName} pairs. */
    public static final class Province {
        public final int id;
        public final String name;
        public final Map<Integer, String> cities = new LinkedHashMap<>();

        Province(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static School school;
    public static final List<SchoolClass> classes = new ArrayList<>();
    public static final Map<String, User> usersByName = new LinkedHashMap<>();
    public static final List<Province> provinces = new ArrayList<>();
    /** Minutes the app may be used offline before it must log in online again. */
    public static long offlineUseMinutes;

    private StubData() {
    }

    public static synchronized void reset() {
        school = new School("1001", "星河实验中学", "127.0.0.1", "127.0.0.1");
        classes.clear();
        classes.add(new SchoolClass("2001", "高一(1)班"));
        classes.add(new SchoolClass("2002", "高一(2)班"));

        usersByName.clear();
        User t = add(new User("30001", "teacher01", "Teach123", "王老师", true, "2001"));
        t.mobilePhone = "13800000001";
        t.email = "teacher01@school.test";
        t.sex = "0";
        t.sign = "数学组";
        User s1 = add(new User("40001", "student01", "Stu12345", "李明", false, "2001"));
        s1.mobilePhone = "13800000011";
        s1.sex = "1";
        s1.birthday = "2009-03-01";
        s1.provinceId = "11";
        s1.cityId = "1101";
        // no phone bound yet: the login asks this student to bind one (notify 0)
        add(new User("40002", "student02", "Stu23456", "张华", false, "2001")).sex = "0";
        add(new User("40003", "student03", "Stu34567", "赵强", false, "2002")).sex = "1";
        // student01's second classmate, with a bound phone: the login goes straight to the home screen
        User s4 = add(new User("40004", "student04", "Stu45678", "孙丽", false, "2001"));
        s4.mobilePhone = "13800000014";
        s4.sex = "0";

        provinces.clear();
        Province bj = new Province(11, "北京");
        bj.cities.put(1101, "东城区");
        bj.cities.put(1102, "西城区");
        provinces.add(bj);
        Province sh = new Province(31, "上海");
        sh.cities.put(3101, "黄浦区");
        sh.cities.put(3104, "徐汇区");
        provinces.add(sh);

        offlineUseMinutes = 4320;
    }

    private static User add(User u) {
        if (u.nickName == null) u.nickName = u.fullName;
        usersByName.put(u.username, u);
        return u;
    }

    public static synchronized User byName(String username) {
        return usersByName.get(username == null ? null : username.trim());
    }

    public static synchronized User byUid(String uid) {
        for (User u : usersByName.values()) {
            if (u.uid.equals(uid)) return u;
        }
        return null;
    }

    /** A seeded date offsetDays from today at the given time ("HH:mm" or "HH:mm:ss"), e.g. "2026-12-31 18:00:00". */
    public static String day(int offsetDays, String time) {
        return java.time.LocalDate.now().plusDays(offsetDays) + " " + time;
    }
}
