/*
 * Shares one Gson instance through a holder-class singleton that is created on the first
 * getInstance call; the public constructor still lets callers build a separate one.
 */
package com.obdera.h.common;

import com.google.gson.Gson;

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

    private Gson client;

    public ClientHolder() {
        client = new Gson();

    }

    public Gson getClient() {
        return client;
    }
}
