/*
 * Builds a new list of module entries on every call to getPlugins. Everyone gets nine entries, and
 * users that PageExtra does not mark as teachers get two more. The add helper stamps each entry
 * with its insertion position. The finished list is then sorted with Pluger's own compareTo, so
 * the final order depends on that comparison as well as on the order of the add calls.
 */
package com.obdera.yuanjian.phone.plugin;

import android.app.Activity;
import android.content.Intent;

import com.obdera.yuanjian.phone.entity.AssessPluger;
import com.obdera.yuanjian.phone.entity.ExamPluger;
import com.obdera.yuanjian.phone.entity.FaqPluger;
import com.obdera.yuanjian.phone.entity.HomeworkPluger;
import com.obdera.yuanjian.phone.entity.NoticePluger;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.entity.Pluger;
import com.obdera.yuanjian.phone.entity.ScanPluger;
import com.obdera.yuanjian.phone.entity.ScorePluger;
import com.obdera.yuanjian.phone.entity.SignInPluger;
import com.obdera.yuanjian.phone.entity.StudyRecordPluger;
import com.obdera.yuanjian.phone.entity.SyllabusPluger;
import com.obdera.yuanjian.phone.entity.TaskPluger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The module entries of the "more" page, in their order; assessment and scores are students'
 * entries only.
 */
public class PluginManager {

    private static PluginManager instance;

    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * The activity argument is not read. Only the FAQ entry gets type 1 and an Intent with no
     * target set.
     */
    public List<Pluger> getPlugins(Activity activity) {
        List<Pluger> plugins = new ArrayList<>();
        add(plugins, new HomeworkPluger("作业", "homework"));
        add(plugins, new ExamPluger("考试", "exam"));
        FaqPluger faq = new FaqPluger("答疑", "faq");
        faq.setType(1);
        faq.setIntent(new Intent());
        add(plugins, faq);
        add(plugins, new NoticePluger("通知", "notice"));
        add(plugins, new SyllabusPluger("课表", "syllabus"));
        add(plugins, new SignInPluger("签到", "sign"));
        add(plugins, new TaskPluger("任务", "task"));
        add(plugins, new StudyRecordPluger("学习记录", "record"));
        add(plugins, new ScanPluger("扫一扫", "scan"));
        // Teachers end up with indices 0 to 8. Students also get assessment at index 9 and scores
        // at index 10.
        if (!PageExtra.isTeacher()) {
            add(plugins, new AssessPluger("考核", "assess"));
            add(plugins, new ScorePluger("成绩", "score"));
        }
        // Sorting happens after every index has been set, so an entry's index records the order of
        // the calls, not necessarily its place in the returned list.
        Collections.sort(plugins);
        return plugins;
    }

    /**
     * The index is the list size just before adding, so indices run 0, 1, 2 and so on in call
     * order. An entry added without this helper would get no index.
     */
    private static void add(List<Pluger> plugins, Pluger pluger) {
        pluger.setIndex(plugins.size());
        plugins.add(pluger);
    }
}
