package com.obdera.yuanjian.course.player.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.parser.ParserFactory;
import com.obdera.yuanjian.course.model.StudyRecord;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.request.api.PrivateKeyRequest;
import com.obdera.yuanjian.stub.CourseRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job "watch a course video, progress synced": what the player recorded is uploaded by SyncService. */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SyncServiceTest {

    @Before
    public void setUp() throws Exception {
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication());
        // the session check's parser, as ModelApplication.initParsers registers it
        ParserFactory.getInstance().registerParsers(Collections.singletonList(new PrivateKeyRequest()));
        StubServer.start();
        PageExtra.setUid("40001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Started as PlayerController.startSyncService starts it; waits until the position sync arrived. */
    private void sync() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SyncService.class).putExtra("isNew", true);
        Robolectric.buildService(SyncService.class, i).create().startCommand(0, 1);
        for (long end = System.currentTimeMillis() + 10000; CourseRoutes.syncCounts()[1] == 0
                && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void playedSpanIsUploadedAndClearedLocally() throws Exception {
        // the span PlayerController.saveStudyAction stores after two minutes of video 1
        StudyRecord r = new StudyRecord();
        r.setCwareId("501");
        r.setVideoId("0001");
        r.setUid("40001");
        r.setSpeed("1.0");
        r.setStudyTime("2026-12-14 09:00:00");
        r.setStartPoint("0");
        r.setEndPoint("120");
        r.setLastPoint("120");
        StudyActionRecords.insertNewStudyAction(r);
        sync();
        assertEquals(120, CourseRoutes.studiedSeconds("40001", "501", "1"));
        assertFalse(StudyActionRecords.hasStudyRecords());
    }

    @Test
    public void nothingPlayedSendsNoStudyUpload() throws Exception {
        sync();
        assertEquals(0, CourseRoutes.syncCounts()[0]);
    }
}
