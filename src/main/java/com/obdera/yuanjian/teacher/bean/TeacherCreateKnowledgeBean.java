/*
 * Holds a parsed chapter response: code and msg plus chapters, each with its ids, name, flags and
 * list of points. Both nested types are non-static, so creating one directly needs an enclosing
 * instance.
 */
package com.obdera.yuanjian.teacher.bean;

import java.util.List;

public class TeacherCreateKnowledgeBean {

    public List<Chapter> chapterList;
    public String code;
    public String msg;

    public class Chapter {

        public List<Point> pointList;
        public String seleteSonNum;
        public boolean G_CB;
        public String SmallListName;
        public String chapterID;
        public String chapterName;

        public class Point {

            public String pointName;
            public int num;
            public String sequence;
            public boolean C_CB;
            public String isSel;
            public String pointID;

        }

    }

}
