package com.obdera.yuanjian.sign.data2;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.yuanjian.sign.entity.SignHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The teacher's sign history in sign.db through SafeDatabase: upsert per (password, syllabus), delete, and a failed query. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SignHistoryDaoTest {

    private static SignHistory history(String signed) {
        SignHistory h = new SignHistory();
        h.signtime = "2026-12-14 08:00:00.0";
        h.classCoun = "30";
        h.signedCoun = signed;
        h.syllabusID = "77";
        return h;
    }

    private static Cursor rows() {
        return SignDbManager.getInstance().rawQuery("select signedCoun from SIGN_HISTORY where uid = ?", new String[]{"77"});
    }

    @Test
    public void savesOneRowPerPairAndDeletes() {
        SignHistoryDao.saveHistory("1234", "77", history("10"));
        SignHistoryDao.saveHistory("1234", "77", history("28"));
        SignHistoryDao.saveHistory("5678", "77", history("5"));
        Cursor c = rows();
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("28", c.getString(0));
        c.close();

        SignHistoryDao.deleteByUid("77");
        c = rows();
        assertEquals(0, c.getCount());
        c.close();

        // a failing query gives an empty cursor instead of throwing
        c = SignDbManager.getInstance().rawQuery("select * from NO_SUCH_TABLE", null);
        assertEquals(0, c.getCount());
        c.close();
    }
}
