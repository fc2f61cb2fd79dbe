/*
 * Holds a numeric code, a message and a list of task entries exposed as public fields.
 */
package com.obdera.yuanjian.prepare.entity.gson;

import java.util.List;

public class IBoxContent {
    public int code;
    public List<Ibox> iboxList;
    public String msg;

    /**
     * An inner class, not static, so each Ibox holds a reference to an enclosing IBoxContent and
     * can't be created without one.
     */
    public class Ibox{
        public String AttrType;
        public String OperatType;
        public String TaskName;
        public String TaskNo;
    }
}
