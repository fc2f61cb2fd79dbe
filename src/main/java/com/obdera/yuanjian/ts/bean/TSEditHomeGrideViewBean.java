/*
 * Carries image, name and tag strings set by the constructor; the fields stay public and
 * non-final, so they can be changed afterwards.
 */
package com.obdera.yuanjian.ts.bean;

public class TSEditHomeGrideViewBean {
    public String image;
    public String name;
    public String tag;

    public TSEditHomeGrideViewBean(String image, String name,String tag) {
        this.image = image;
        this.name = name;
        this.tag = tag;
    }

    @Override
    public String toString() {
        // Example: for image "a.png", name "Home" and tag "h" this returns
        // TSEditHomeGrideViewBean{image='a.png', name='Home', tag='h'}; a null field appears as
        // 'null' inside its quotes.
        return "TSEditHomeGrideViewBean{" +
                "image='" + image + '\'' +
                ", name='" + name + '\'' +
                ", tag='" + tag + '\'' +
                '}';
    }
}
