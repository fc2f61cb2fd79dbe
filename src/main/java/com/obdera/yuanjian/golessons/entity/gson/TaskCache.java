/*
 * Keeps image strings and an answer in public fields, set directly or through the setters.
 */
package com.obdera.yuanjian.golessons.entity.gson;

import java.util.List;

public class TaskCache {

    public List<String> image;
    public String answer;


    public void setImage(List<String> image) {
        this.image = image;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
