/*
 * Serializable holder for one resource entry with five string fields (URL, content, time, status
 * and name), each with a plain getter and setter. All five start as null, and no format is
 * checked.
 */
package com.obdera.yuanjian.result.model;

import java.io.Serializable;

public class ResourceItem implements Serializable{
    /**
     * All five are independent strings; time and status are kept as text rather than as parsed
     * values.
     */
    private String url, content, time, status, name;

    public String getName() {
        return name;

    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;

    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setName(String name) {
        this.name = name;
    }
}
