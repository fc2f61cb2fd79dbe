package com.obdera.app.callback;

//X5 WebView 拦截器
public interface X5WebViewInterceptor {
}
