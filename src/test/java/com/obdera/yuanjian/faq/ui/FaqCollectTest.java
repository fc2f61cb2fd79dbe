/*
 * Collects an answered question as the teacher against the stub backend. The 答疑 plugin opens the
 * question list, a row opens the detail screen, and the star on the detail's first row is tapped.
 * Success is checked twice: by the toast and by the stub's collected map.
 */
package com.obdera.yuanjian.faq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.entity.Pluger;
import com.obdera.yuanjian.phone.plugin.PluginManager;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.FaqRoutes;
import com.obdera.yuanjian.stub.StubServer;
import com.pritaren.websocketclient.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Teacher01 collects answered question 8001 with the star of its row in FaqTeaDetailActivity (答疑, then the row). */
@RunWith(RobolectricTestRunner.class)
public class FaqCollectTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void starCollectsTheQuestion() throws Exception {
        MainActivity home = UserLogin.teacher();
        for (Pluger p : PluginManager.getInstance().getPlugins(home)) if ("答疑".equals(p.getName())) p.start(home);
        FaqTeaActivity list = UserLogin.open(home, FaqTeaActivity.class);
        UserLogin.click(list, "集合的表示方法有哪些？");
        FaqTeaDetailActivity screen = UserLogin.open(list, FaqTeaDetailActivity.class);
        RecyclerView rows = screen.findViewById(R.id.rv_faq_detail);
        // The adapter is set and its rows laid out asynchronously, so both are awaited before a
        // child is taken.
        assertTrue(UserLogin.waitFor(() -> rows.getAdapter() != null));
        assertTrue(UserLogin.waitFor(() -> rows.getChildCount() > 0));
        UserLogin.tap(rows.getChildAt(0).findViewById(R.id.iv_favor));
        // The toast appears only after the stub answers, so it is awaited before its text is
        // compared.
        assertTrue(UserLogin.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // collected is keyed by user id; under 30001, the id used for the teacher login, it must
        // now hold question 8001.
        assertTrue(FaqRoutes.collected.get("30001").contains(8001));
    }
}
