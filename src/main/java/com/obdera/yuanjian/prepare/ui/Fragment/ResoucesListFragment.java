/*
 * Paged list of teaching resources fetched with Volley and filtered by chapter, section, course,
 * keyword and type. Pull-to-refresh asks for the first 20 items and replaces the list; load-more
 * asks for the next 20 after the ones held and appends them, then the adapter is created or
 * updated and the empty view is toggled. setParams stores new filters and reloads from the start
 * once the views exist. Selecting a resource in the adapter marks its label and posts message 6
 * with the entity to the host's Handler. Tapping a row opens its link or posts the entity on the
 * event bus.
 */
package com.obdera.yuanjian.prepare.ui.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.obdera.j.crypto.Md5Util;
import com.obdera.util.StringUtil;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.XListView;
import com.obdera.simplelib.cache.DateUtil;
import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.simplelib.cache.VersionUtil;
import com.obdera.simplelib.log.LogHub;
import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.LinkOpener;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.prepare.adapter.ResourceAdapter;
import com.obdera.yuanjian.prepare.entity.gson.GsonResourceItem;
import com.obdera.yuanjian.score.view.BaseFragment;
import com.obdera.yuanjian.session.AppPreferences;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

public class ResoucesListFragment extends BaseFragment {
    /**
     * Offset of the first item in the current request: 0 for refresh, the number of items already
     * held for load-more.
     */
    int startIndex;
    private String type;
    private String userId;
    private Activity activity;
    private LinearLayout emptyView;
    private XListView listView;
    private List<GsonResourceItem.ResourceListEntity> resources = new ArrayList<GsonResourceItem.ResourceListEntity>();
    /**
     * The value 1 marks a refresh and 2 marks a load-more; requestType keeps the latest one for
     * the response handler.
     */
    private final int refreshType = 1;
    private final int loadMoreType = 2;
    /**
     * The response listener reads this field, not the argument, so a reply is merged or replaces
     * the list according to the most recent loadResources call.
     */
    private int requestType = refreshType;
    private ResourceAdapter adapter;
    private String flag;
    private String detailTypeId;// 二级分类id
    private String chapterId;// 章id
    private String pointId;// 分节id
    private String courseId;
    private String keyword;// 关键字查询
    private String searchFlag;
    private String typeId;
    private String prepareId;
    private Handler handler;
    /**
     * Static, so every instance shares one Volley queue; it is created lazily from the application
     * context on the first load.
     */
    private static com.android.volley.RequestQueue requestQueue;

    @SuppressLint("ValidFragment")
    public ResoucesListFragment(Activity activity, String type,
                                String flag, Handler handler, String userId) {
        this.type = type;
        this.flag = flag;
        this.activity = activity;
        this.handler = handler;
        this.userId = userId;
    }

    public ResoucesListFragment() {
    }

    private void initViews(View view) {
        listView = view.findViewById(R.id.list);
        emptyView = view.findViewById(R.id.empty_layout);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setLoadListener(new XListView.OnLoadListener() {

            @Override
            public void onRefresh() {
                loadResources(refreshType);
            }

            @Override
            public void onLoadMore() {
                loadResources(loadMoreType);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    LogUtil.log(">] onItemClick ResoucesListFragment");
                    // List positions are one ahead of resources indices, so position 1 maps to
                    // resources.get(0); any exception here, such as an out-of-range index, is
                    // caught and printed.
                    GsonResourceItem.ResourceListEntity en = resources.get(position - 1);
                    // An entry with a link path opens the link; otherwise the entry itself is
                    // posted on the event bus for another component to handle.
                    if (en != null && en.getLinkPath() != null) {
                        LinkOpener.openLink(en.getLinkPath());
                    }else {
                        EventBusUtil.postEvent(en);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void loadResources(int type) {
        requestType = type;
        int requestSucessType = 1;
        // With no network nothing is requested and the method returns quietly, after requestType
        // has already been updated.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            return;
        }
        if (type == refreshType) {
            startIndex = 0;
        } else {
            startIndex = resources.size();
        }
        // The window is always 20 items, for example with 40 held a load-more sends startIndex 40
        // and endIndex 60.
        int end = startIndex + 20;
        Properties properties = BaseConfig.getInstance().getProperties();

        String time = DateUtil.formatDateTime(new Date());
        String versionName = VersionUtil.getVersionName(activity);
        String personalKey = BaseConfig.getInstance().getProperties()
                .getProperty("PERSONAL_KEY3");
        String sessionId = AppPreferences.getInstance3().getSessionToken();
        // The signature is the MD5 hex of uid, the literal 1, version name, formatted time,
        // PERSONAL_KEY3 and session token in that order; time is sent as its own parameter so both
        // sides hash the same value.
        String pkey = Md5Util
                .md5HexUtf8(PageExtra.getUid() + requestSucessType + versionName
                        + time + personalKey + sessionId);

        Map<String, String> rsMap = new HashMap<String, String>();
        rsMap.put("time", time);
        rsMap.put("platformSource", "1");

        rsMap.put("schoolID", PageExtra.getSchoolId());
        rsMap.put("version", versionName);
        rsMap.put("startIndex", "" + startIndex);
        rsMap.put("endIndex", "" + end);
        rsMap.put("ltime", PageExtra.getLongTime());
        rsMap.put("chapterID", chapterId);
        rsMap.put("content", keyword);
        rsMap.put("couseID", courseId);
        rsMap.put("detailTypeID", detailTypeId);
        rsMap.put("searchFlag", searchFlag);
        rsMap.put("flag", flag);
        rsMap.put("pointID", pointId);
        rsMap.put("prepareID", prepareId);
        rsMap.put("type", this.type);
        rsMap.put("typeID", typeId);
        rsMap.put("userID", PageExtra.getUid());
        rsMap.put("pkey", pkey);
        // A fresh random long is added to every request, so no two request URLs are the same.
        rsMap.put("random", String.valueOf(new Random().nextLong()));

        String urlParam = StringUtil.buildUrlWithParams(
                properties.getProperty("courseapi")
                        + properties.getProperty("RESOURCES_LIST_URL"), rsMap);
        Request<String> jsonRequest = new StringRequest(Request.Method.GET, urlParam,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String t) {

                        LoadingDialog.dismissWithContext(activity);
                        JsonUtils in = new JsonUtils();
                        GsonResourceItem gri = in.fromJson(t,
                                GsonResourceItem.class);
                        // A null parse result is treated as an empty result.
                        List<GsonResourceItem.ResourceListEntity> newResources = gri != null ? gri.getResourceList() : null;
                        if (listView != null) {
                            listView.stopRefresh();
                            listView.stopLoadMore();
                            listView.finishLoading();
                        }
                        // A non-empty page turns load-more back on; on load-more it is appended,
                        // on refresh it replaces the current items.
                        if (null != newResources && newResources.size() > 0) {
                            listView.setPullLoadEnable(true);
                            if (requestType == loadMoreType) {
                                resources.addAll(newResources);
                            } else {
                                resources.clear();
                                resources.addAll(newResources);
                            }
                            refreshAdapter();
                        } else {
                            // On load-more an empty page only shows a "data fully loaded" toast
                            // and keeps the existing items; on refresh it clears the list.
                            if (requestType == loadMoreType) {
                                Toast.makeText(activity, "数据已加载完成",
                                        Toast.LENGTH_SHORT).show();
                                listView.setPullLoadEnable(true);
                            } else {
                                resources.clear();
                            }
                        }
                        if (listView != null && emptyView != null) {
                            // Emptiness is judged on the merged list, so an empty load-more page
                            // after earlier results still shows the list.
                            if (resources.size() < 1) {
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);

                            } else {
                                listView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only stops the refresh indicator, dismisses the loading dialog and
                // shows a toast; resources stays unchanged.
                listView.stopRefresh();
                LoadingDialog.dismissWithContext(activity);
                Toast.makeText(activity, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        });
        // 10 second timeout, no retries, backoff multiplier 1.
        jsonRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 0, 1.0F));
        LogHub.info("ResoucesListFragment", "url = " + urlParam);
        if (requestQueue == null) {
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(activity.getApplicationContext());
        }
        requestQueue.add(jsonRequest);
    }

    public void refreshAdapter() {
        if (adapter == null) {
            // Built on the first successful page with type parsed as an integer; later calls pass
            // the same list again and notify the adapter.
            adapter = new ResourceAdapter(activity, resources, Integer.valueOf(type));
            adapter.setCallback(adapterCallback);
            if (listView != null) {
                listView.setAdapter(adapter);
            }
        } else {
            adapter.updateData(resources);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks the tapped label as selected ("已选用"), gray and no longer clickable, then sends the
     * entity to the host handler as message 6.
     */
    ResourceAdapter.ResourceSelectCallback adapterCallback = new ResourceAdapter.ResourceSelectCallback() {
        @Override
        public void onSelect(GsonResourceItem.ResourceListEntity en, TextView tv) {
            tv.setText("已选用");
            tv.setClickable(false);
            tv.setTextColor(activity.getResources().getColor(R.color.gray));
            Message msg = new Message();
            msg.obj = en;
            msg.what = 6;
            handler.sendMessage(msg);
        }


        @Override
        public String getSelectedIds() {
            // The userId given to the constructor is what the adapter receives as the selected
            // ids.
            return userId;
        }
    };

    /**
     * Every filter is overwritten, and null values are stored as they come. Before the views exist
     * this only stores the values, which onCreateView then uses for its first load.
     */
    public void setParams(String chapterId, String keyword, String courseId,
                          String flag, String pointId, String prepareId, String typeId, String detailTypeId, String searchFlag) {
        this.chapterId = chapterId;
        this.keyword = keyword;
        this.courseId = courseId;
        this.flag = flag;
        this.pointId = pointId;
        this.prepareId = prepareId;
        this.typeId = typeId;

        this.detailTypeId = detailTypeId;
        this.searchFlag = searchFlag;
        // Once the views exist, the list is shown, a loading dialog appears and the list reloads
        // from index 0 with the new filters.
        if (listView != null) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            LoadingDialog.showMessage(activity, "正在加载...");
            loadResources(refreshType);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.log(">] activity fragment 活动");
        View view = inflater.inflate(R.layout.fragment_resource_list, null);
        if (null != view) {
            initViews(view);
            // Starts the pull indicator and loads with the current requestType, which is a refresh
            // the first time.
            listView.startRefresh();
            loadResources(requestType);
            return view;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }
}
