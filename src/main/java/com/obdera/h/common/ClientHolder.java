package com.obdera.h.common;

import lib.gson.helper.GsonHelper;

/**
 * Client的单实例
 * 单例的请求
 */
public class ClientHolder {
    public static ClientHolder getInstance() {
        return ClientInstanceHolder.instance;
    }

    private static class ClientInstanceHolder {
        private static final ClientHolder instance = new ClientHolder();
    }

    private GsonHelper client;

    public ClientHolder() {
        client = new GsonHelper();

    }

    public GsonHelper getClient() {
        return client;
    }
}
