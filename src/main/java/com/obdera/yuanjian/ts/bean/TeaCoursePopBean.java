/*
 * Carries pic, name and tag strings set by the constructor; the fields stay public and writable
 * after construction.
 */
package com.obdera.yuanjian.ts.bean;

public class TeaCoursePopBean {

    public String pic;
    public String name;
    public String tag;

    public TeaCoursePopBean(String pic, String name, String tag) {
        this.pic = pic;
        this.name = name;
        this.tag = tag;
    }

    @Override
    public String toString() {
        // For pic "p", name "n" and tag "t" this returns TeaCoursePopBean{pic='p', name='n',
        // tag='t'}; a null field prints as 'null' inside its quotes.
        return "TeaCoursePopBean{" +
                "pic='" + pic + '\'' +
                ", name='" + name + '\'' +
                ", tag='" + tag + '\'' +
                '}';
    }
}
