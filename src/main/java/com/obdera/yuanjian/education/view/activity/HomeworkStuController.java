/*
 * Pairs the screen's callbacks (View2) with the presenter's lifecycle (Presenter). The screen
 * calls init, then loadDetail, then destroy, and hears back through onSubmitResult or
 * onSubmitError.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.check.resp.GivePointDetailResp;

/** The student's homework screen (JiaoZuoYeStuActivity) and what loads its detail. */
public interface HomeworkStuController {

    interface View2 {
        void onSubmitResult(GivePointDetailResp resp);

        void onSubmitError(String msg);
    }

    interface Presenter {
        void init();

        void loadDetail();

        void destroy();
    }
}
