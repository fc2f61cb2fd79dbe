package com.obdera.analysis.upload;

import java.util.List;

/**
 * 上传请求回调的接口
 * 
 */
public interface UploadCallback
{
    // 上传成功调用此方法
    public void onSuccess(String result, List<?> list);
    // 上传失败调用此方法
    public void onFailure();
}
