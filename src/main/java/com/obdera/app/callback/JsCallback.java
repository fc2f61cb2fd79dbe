package com.obdera.app.callback;

//javascript 接口调用
public interface JsCallback {
}
