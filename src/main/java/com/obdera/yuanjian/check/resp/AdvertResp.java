/*
 * Response body carrying one AdvertObj advertisement on top of the shared code and message.
 */
package com.obdera.yuanjian.check.resp;

import com.obdera.yuanjian.exam.entity.AdvertObj;

public class AdvertResp extends BaseResp{
    public AdvertObj adsMap;
}
