package com.obdera.k.cache.call;

import f.c0;
import f.x;

import i.s.f_2;
import i.s.l;
import i.s.o;
import i.s.p;
import i.s.q;
import i.s.u;

import java.util.WeakHashMap;

public interface RetrofitApi {

    /**
     * Returns i.b_2 directly because this service is built without the call adapter factory.
     */
    @f_2
    i.b_2<String> getData(@i.s.x String url, @u WeakHashMap<String, Object> params);

    @i.s.b_2
    i.b_2<String> deleteResource(@i.s.x String url, @u WeakHashMap<String, Object> params);

    @i.s.e_2
    @o
    i.b_2<String> postForm(@i.s.x String url, @i.s.d_2 WeakHashMap<String, Object> params);

    @i.s.e_2
    @p
    i.b_2<String> putForm(@i.s.x String url, @i.s.d_2 WeakHashMap<String, Object> params);

    @o
    i.b_2<String> postRaw(@i.s.x String url, @i.s.a_2 c0 body);

    @p
    i.b_2<String> putRaw(@i.s.x String url, @i.s.a_2 c0 body);

    /**
     * Multipart upload with a single file part named "file".
     */
    @l
    @o
    i.b_2<String> uploadFile(@i.s.x String url, @q x.b_2 file);
}
