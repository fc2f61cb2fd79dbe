/*
 * Callback that receives a message as any number of string parts.
 */
package com.obdera.res.listener;

/**
 * 
 * 消息监听器
 */
public interface MessageListener {
    void onMessage(String... message);

}
