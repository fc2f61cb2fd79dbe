/*
 * Singleton using the holder-class idiom: the instance is built only when getInstance first
 * touches ActivityManagerHolder, and class initialization makes that thread-safe.
 */
package com.obdera.h.common;

//单例
public class ActivityManager2 {
    protected final String tag = "DLActivityManager";

    private ActivityManager2() {
    }

    public static ActivityManager2  getInstance(){
        return ActivityManagerHolder.newInstance;
    }

    private  static class ActivityManagerHolder{
        private static final ActivityManager2 newInstance=new ActivityManager2();
    }


}
