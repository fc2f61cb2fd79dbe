package com.obdera.yuanjian.prepare.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.prepare.entity.gson.GsonResourceItem.ResourceListEntity;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.teacher.activity.NewNrepareLessonsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job "the resource and activity bank": course 101's resources in the school's and the teacher's tabs, none among his favourites. */
@RunWith(RobolectricTestRunner.class)
public class ResourceAndActionBankActTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        PageExtra.setSchoolId("1001");
        PageExtra.setUid("30001");
        PageExtra.setIsTeacher(true);
    }

    @After
    public void tearDown() {
        StubServer.stop();
        PageExtra.setIsTeacher(false);
    }

    private static boolean waitFor(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** The lists of the three tabs, in their order; null for a tab whose list has not come. */
    private static List<List<?>> tabs(ResourceAndActionBankAct bank) {
        List<List<?>> lists = new ArrayList<>();
        for (Fragment f : bank.getSupportFragmentManager().getFragments()) {
            RecyclerView list = f.getView() == null ? null : f.getView().findViewById(R.id.resource_list);
            lists.add(list == null || list.getAdapter() == null ? null : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData());
        }
        return lists;
    }

    @Test
    public void courseResourcesAreListed() throws Exception {
        // as PrepareResourceDialog opens the bank from a lesson's preparation
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ResourceAndActionBankAct.class)
                .putExtra("bankType", "1").putExtra("pagetype", NewNrepareLessonsActivity.lessonCacheKey)
                .putExtra("courseID", "101").putExtra("cwName", "高一数学").putExtra("cwareID", "501");
        ResourceAndActionBankAct bank = Robolectric.buildActivity(ResourceAndActionBankAct.class, start).setup().get();
        assertTrue(waitFor(() -> tabs(bank).size() == 3 && !tabs(bank).contains(null)));
        List<List<?>> tabs = tabs(bank);
        assertEquals(2, tabs.get(0).size());
        assertEquals("集合的概念课件", ((ResourceListEntity) tabs.get(0).get(0)).getResourceName());
        assertEquals(2, tabs.get(1).size());
        assertEquals(0, tabs.get(2).size());
    }

    @Test
    public void newActivityNeedsACourse() {
        // as the activity bank entry (ActionBankPluger) opens it, without a course
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ResourceAndActionBankAct.class).putExtra("bankType", "2");
        ResourceAndActionBankAct bank = Robolectric.buildActivity(ResourceAndActionBankAct.class, start).setup().get();
        bank.findViewById(R.id.bar_right).performClick();
        assertEquals("请先选择具体课程", ShadowToast.getTextOfLatestToast());
    }
}
