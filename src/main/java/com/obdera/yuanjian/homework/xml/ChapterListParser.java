/*
 * Parses a chapter-list XML stream for one courseware into chapter objects and saves each accepted
 * chapter to the local database as it goes. An outer pull loop skips ahead to the chapterlist
 * start tag. An inner loop then builds one chapter per c element from its child tags, up to the
 * matching chapterlist end tag. Each finished chapter gets the courseware id given to the
 * constructor, and it is kept and passed to HomeworkDao.saveChapter for the current user only when
 * its chapterOrder is a positive integer.
 */
package com.obdera.yuanjian.homework.xml;

import android.util.Xml;

import com.obdera.yuanjian.homework.dao.HomeworkDao;
import com.obdera.yuanjian.homework.entity.PaperDetail;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ChapterListParser {

    /**
     * This courseware id is stamped, as text, onto every parsed chapter.
     */
    private int cwareId;

    public ChapterListParser(int cwareId) {
        super();
        this.cwareId = cwareId;
    }

    public List<PaperDetail> parseChapters(InputStream is) {
        // The list stays null if the stream has no chapterlist element or parsing fails before
        // reaching it; a failure after that point returns the chapters gathered so far.
        List<PaperDetail> chapters = null;
        XmlPullParser parser = Xml.newPullParser();
        PaperDetail q = null;
        try {
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equalsIgnoreCase("chapterlist")) {
                            chapters = new ArrayList<PaperDetail>();
                            // The first pass sees the chapterlist start tag itself, which matches
                            // none of the child tag names.
                            do {
                                switch (eventType) {
                                    case XmlPullParser.START_DOCUMENT:
                                        break;
                                    case XmlPullParser.START_TAG:
                                        if (parser.getName().equalsIgnoreCase("c")) {
                                            q = new PaperDetail();
                                        } else if (parser.getName().equalsIgnoreCase("chapterid")) {
                                            q.setChapterId(parser.nextText());
                                        } else if (parser
                                                .getName().equalsIgnoreCase("chaptertname")) {
                                            q.setChapterName(parser.nextText());
                                        } else if (parser.getName().equalsIgnoreCase("order")) {
                                            q.setOrder(parser.nextText());
                                        } else if (parser
                                                .getName().equalsIgnoreCase("outchapterID")) {
                                            q.setOutChapterId(parser.nextText());
                                        } else if (parser.getName().equalsIgnoreCase("chapterOrder")) {
                                            q.setChapterOrder(parser.nextText());
                                        } else if (parser.getName().equalsIgnoreCase("openStart")) {
                                            q.setOpenStart(parser.nextText());
                                        }
                                        break;
                                    case XmlPullParser.END_TAG:
                                        if (parser.getName().equalsIgnoreCase("c")) {
                                            q.setCwareId(cwareId + "");
                                            try {
                                                // A missing or non-numeric chapterOrder throws here
                                                // and, like an order of 0 or less, leaves the
                                                // chapter out of both the list and the database.
                                                if (Integer.valueOf(q.getChapterOrder()) > 0) {
                                                    chapters.add(q);
                                                    HomeworkDao.saveChapter(PageExtra.getUid(), q);
                                                }
                                            } catch (Exception e) {
                                                // chapters without a numeric order are skipped
                                            }
                                        }
                                        break;
                                }
                                // TEXT events have no tag name, so the loop condition tests for
                                // them before comparing names; the loop ends on the chapterlist
                                // end tag.
                                eventType = parser.next();
                            } while (eventType == XmlPullParser.TEXT || !parser
                                    .getName().equalsIgnoreCase("chapterlist"));
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chapters;
    }

}
