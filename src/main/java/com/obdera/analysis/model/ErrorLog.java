/*
 * Holds one logged error: level, timestamp, device ID, message, stack trace, tag, exception type,
 * thread name and process name, each a String that starts null. Each setter overwrites its field
 * with the argument unchanged, and no getters are declared in this class.
 */
package com.obdera.analysis.model;

/**
 * 日志错误
 *
 */
public class ErrorLog {
    /**
     * 日志级别
     */
    private String level;
    /**
     * 时间戳
     */
    private String timestampMs;
    /**
     * 设备标识
     */
    private String deviceId;
    /**
     * 错误消息内容
     */
    private String message;
    /**
     * 堆栈跟踪
     */
    private String stackTrace;
    /**
     * 日志标签（Tag）
     */
    private String tag;
    /**
     * 异常类型
     */
    private String exceptionType;
    /**
     * 线程名称
     */
    private String threadName;
    /**
     * 进程名称
     */
    private String processName;
    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * The timestamp is taken as text, so any conversion of the milliseconds value happens before
     * this call; no parsing or range check happens here.
     */
    public void setTimestampMs(String timestampMs) {
        this.timestampMs = timestampMs;
    }
}
