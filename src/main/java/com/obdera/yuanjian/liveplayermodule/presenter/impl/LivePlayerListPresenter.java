/*
 * Builds a signed GET request for one page of the user's live courses, parses the JSON reply with
 * Gson and drives the attached view through loading, refresh and data calls. The view can detach
 * while the request is in flight, so each step checks it first. Paging works by calling again with
 * the next pageIndex and isRefresh false, which appends to the same list.
 */
package com.obdera.yuanjian.liveplayermodule.presenter.impl;

import com.obdera.j.crypto.Md5Util;
import com.obdera.yuanjian.base.presenter.BasePresenter;
import com.obdera.yuanjian.check.model.bean.LoadParams;
import com.obdera.yuanjian.liveplayermodule.bean.LivePlayerListInfo;
import com.obdera.yuanjian.liveplayermodule.view.iview.LivePlayerListView;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;

import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the user's live courses (the back-ware list: cwList with cwURL, cwImg, cwShowName,
 * teacherName, useful) and hands them to the list screen.
 */
public class LivePlayerListPresenter extends BasePresenter<LivePlayerListView> {

    /**
     * courseList belongs to the caller and is changed in place: cleared on refresh, then filled.
     */
    public <E> void loadData(LoadParams loadParams, CompositeDisposable disposables, final List<E> courseList,
                             String uid, final boolean isRefresh) {
        if (view == null) {
            return;
        }
        view.showLoading();
        Map<String, String> params = new HashMap<>();
        // "1" marks a teacher, "0" everyone else.
        params.put("role", PageExtra.isTeacher() ? "1" : "0");
        params.put("uid", uid);
        params.put("schoolID", PageExtra.getSchoolId());
        // The signature hashes uid, currentTime, personalKey and token joined in that order with
        // no separator; the same currentTime also goes out as time below.
        params.put("pkey", Md5Util.md5HexUtf8(uid + HttpManager.currentTime + HttpManager.personalKey + HttpManager.token));
        params.put("ltime", HttpManager.localTime);
        params.put("platformSource", HttpManager.platformSource);
        params.put("time", HttpManager.currentTime);
        params.put("version", HttpManager.versionName);
        params.put("pageIndex", String.valueOf(loadParams.pageIndex));
        params.put("pageSize", String.valueOf(loadParams.pageSize));

        HttpManager.getInstance().getWithParams(ApiPaths.userBackWareListPath, params, new HttpCallback() {
            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (view == null) {
                    return;
                }
                // Loading and refresh indicators are stopped on both outcomes, so a failed request
                // leaves no spinner running.
                view.hideLoading();
                view.stopRefresh();
                view.showMessage("服务器错误，请稍后重试或刷新页面！");
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.stopRefresh();
                LivePlayerListInfo info = null;
                try {
                    info = new Gson().fromJson(result, LivePlayerListInfo.class);
                } catch (Exception e) {
                    // shown as a server error below
                }
                // A code other than 1 counts as failure even when the JSON parsed.
                if (info == null || info.getCode() != 1) {
                    view.showMessage("服务器错误，请稍后重试或刷新页面！");
                    return;
                }
                // The clear happens only after a good reply, so a failed refresh keeps the old
                // rows.
                if (isRefresh) {
                    courseList.clear();
                }
                if (info.getCwList() != null && info.getCwList().size() > 0) {
                    // The unchecked cast means E must be the element type of getCwList; a mismatch
                    // surfaces only later, when the list is read.
                    courseList.addAll((List<E>) info.getCwList());
                } else {
                    view.showMessage("暂无直播课程");
                }
                // Runs even on an empty page, so a refresh with no courses shows an empty list
                // next to the message.
                view.showData(courseList);
            }
        });
    }
}
