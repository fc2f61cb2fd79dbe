package com.obdera.k.cache.request;

import e.a.e_2;

import f.c0;
import f.x;

import i.s.d_2;
import i.s.f_2;
import i.s.l;
import i.s.o;
import i.s.p;
import i.s.q;
import i.s.u;

import java.util.WeakHashMap;

public interface RequestApi {

    /**
     * Each method takes a full or relative URL at call time, resolved against the factory's base
     * URL.
     */
    @f_2
    e_2<String> getData(@i.s.x String url, @u WeakHashMap<String, Object> params);

    @i.s.b_2
    e_2<String> deleteResource(@i.s.x String url, @u WeakHashMap<String, Object> params);

    @i.s.e_2
    @o
    e_2<String> postForm(@i.s.x String url, @d_2 WeakHashMap<String, Object> params);

    @i.s.e_2
    @p
    e_2<String> putForm(@i.s.x String url, @d_2 WeakHashMap<String, Object> params);

    /**
     * Raw variants send the body as given, with no form encoding.
     */
    @o
    e_2<String> postRaw(@i.s.x String url, @i.s.a_2 c0 body);

    @p
    e_2<String> putRaw(@i.s.x String url, @i.s.a_2 c0 body);

    @l
    @o
    e_2<String> uploadFile(@i.s.x String url, @q x.b_2 file);
}
