/*
 * Serializable holder of an id, a title and an address. Subclasses set the protected fields, and
 * only title and url can be read here.
 */
package com.obdera.yuanjian.exam.player.entity;

import java.io.Serializable;

/**
 * The video PlayController plays (intent extra "video"): its title and address.
 */
public class VideoItem implements Serializable {
    protected String id;
    protected String title;
    protected String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
