/*
 * Serializable holder of three public fields, so it can travel in an Intent or Bundle.
 */
package com.obdera.yuanjian.phone.entity;

import java.io.Serializable;

/**
 * What the modify page edits when it is opened for a password reset: its title, the text
 * gravity and the field index.
 */
public class PassWordInfo implements Serializable {

    public String content;
    public int gravity;
    public int index;
}
