/*
 * Response listing ChapterObj entries for a teacher; its toString prints only the chapter list,
 * leaving out the inherited code and message.
 */
package com.obdera.yuanjian.check.resp;

import com.obdera.yuanjian.exam.entity.ChapterObj;

import java.util.List;

/**
 * 类描述：教师获得章节信息
 */
public class KnowPointResp extends BaseResp {

    public List<ChapterObj> chapterList;

    @Override
    public String toString() {
        return "KnowPointResp{" +
                "chapterList=" + chapterList +
                '}';
    }
}
