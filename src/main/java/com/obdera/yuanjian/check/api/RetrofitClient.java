package com.obdera.yuanjian.check.api;

import com.obdera.frame.extra.BaseConfig;

import f.y;

import i.n;
import i.q.a.h_2;

public class RetrofitClient {
    private static RetrofitClient instance = null;

    private n retrofit;


    public static RetrofitClient getInstance() {
        if (null == instance) {
            synchronized (RetrofitClient.class) {
                if (null == instance) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    private RetrofitClient() {
        final String API_URL = BaseConfig.getInstance().getProperties().getProperty("courseapi") + "/";
        y okHttpClient = new y();

        retrofit = new n.b_2()
                .c(API_URL)
                .b(i.r.a.a_2.d())
                .a(h_2.d())
                .g(okHttpClient)
                .e();
    }


    public <T> T create(Class<T> service) {
        return retrofit.d(service);
    }


}
