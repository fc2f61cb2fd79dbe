/*
 * Maps the page's VerifyCodeInfo objects to VertifyCodeDao rows. save and deleteByPhone pass
 * straight through, and queryByPhone copies each row's phone, code and time into a new
 * VerifyCodeInfo.
 */
package com.obdera.yuanjian.phone.checkphone.db;

import java.util.ArrayList;
import java.util.List;

/**
 * Verify codes of the phone binding page, stored in user_vertify_code through VertifyCodeDao.
 */
public class VerifyCodeDao {

    public static void save(VerifyCodeInfo info) {
        VertifyCodeDao.saveVertifyCode(info);
    }

    /** the codes kept for the phone; empty when there are none */
    public static List<VerifyCodeInfo> queryByPhone(String phone) {
        List<VerifyCodeInfo> infos = new ArrayList<VerifyCodeInfo>();
        List<VertifyCode> codes = VertifyCodeDao.findByPhone(phone);
        // A null result from VertifyCodeDao counts as no rows, so callers always get a list.
        if (codes != null) {
            for (VertifyCode code : codes) {
                VerifyCodeInfo info = new VerifyCodeInfo();
                info.setPhoneNumber(code.getPhoneNumber());
                info.setVerifyCode(code.getVertifyCode());
                // The time is copied unchanged, so getExpireTime on the copy gives the row's
                // stored time.
                info.setTime(code.getTime());
                infos.add(info);
            }
        }
        return infos;
    }

    public static void deleteByPhone(String phone) {
        VertifyCodeDao.deleteByPhone(phone);
    }
}
