/*
 * A response bean holding a list of classes, each only a classID and a className. They have
 * getters and no setters, so nothing here changes them once the bean is built.
 */
package com.obdera.yuanjian.second.module;

import com.obdera.yuanjian.second.api.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassListForCopyBean extends BaseBean implements Serializable {

    private List<ClassListBean> classList;

    public List<ClassListBean> getClassList() {
        return classList;
    }

    public static class ClassListBean implements Serializable {
        private String classID;
        private String className;

        public String getClassID() {
            return classID;
        }

        public String getClassName() {
            return className;
        }
    }
}
