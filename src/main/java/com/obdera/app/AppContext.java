/*
 * Static front door onto AppConfig: the Application is stored under APPLICATION_CONTEXT in the
 * shared map and read back through the same generic getValue, so getContext returns null until
 * setApplication has been called.
 */
package com.obdera.app;

import android.app.Application;
import android.content.Context;

/**
 * 应用程序的全局环境
 */
public final class AppContext {


    //获取上下文
    public static Context getContext() {
        return getValue("APPLICATION_CONTEXT");
    }

    public static <T> T getValue(Object key) {
        return getConfig().getValue(key);
    }

    public static AppConfig getConfig() {
        return AppConfig.getInstance();
    }

    //设置上下文
    public static void setApplication(Application application) {
        AppConfig.getInstance().getValues().put("APPLICATION_CONTEXT", application);
    }


}
