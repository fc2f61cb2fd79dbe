/*
 * On start, sends a signed POST request for the user's school list and fills a list view with the
 * reply. Tapping a row stores that school in PageExtra, posts its name on the event bus and closes
 * the screen. The schools list is the single backing store: the response callback replaces its
 * contents, and the click handler reads rows from it by position. The request goes on the
 * application's shared request queue, so its callbacks run after onCreate has returned.
 */
package com.obdera.yuanjian.phone.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.util.DateUtils;
import com.obdera.yuanjian.phone.adapter.SchoolListAdapter;
import com.obdera.yuanjian.phone.config.AppConfigManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.entity.SelectSchoolInfo;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A teacher who teaches at several schools picks the school to work in. Started after the login
 * ("from" = "login": then goes on to the home page) and from the profile ("from" = "personal":
 * returns to it). The choice becomes the current school and is announced to the home header.
 */
public class SelectSchoolActivity extends BaseTitleActivity {

    /**
     * Tag used when posting the school name. A subscriber must use this same tag to receive it.
     */
    public static final String EVENT_SCHOOL_NAME = "eventbus_get_school_name_tag";

    private String from;
    private final List<SelectSchoolInfo.SchoolListBean> schools = new ArrayList<>();
    private SchoolListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing, from is null and a choice behaves as it does for "personal":
        // the screen only closes.
        from = getIntent().getStringExtra("from");
        setTitle("选择学校");
        ListView listView = new ListView(this);
        adapter = new SchoolListAdapter(this, schools);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectSchool(schools.get(position));
            }
        });
        ViewGroup container = (ViewGroup) findViewById(com.obdera.webcast.R.id.container);
        container.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        loadSchools();
    }

    private void loadSchools() {
        // The address is the courseapi base followed by the GET_SCHOOL_LIST path, both read from
        // the config properties.
        String url = BaseConfig.getInstance().getConfig().getProperty("courseapi")
                + BaseConfig.getInstance().getConfig().getProperty("GET_SCHOOL_LIST");
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        SelectSchoolInfo info = SelectSchoolInfo.parse(response);
                        // Code "1" means success. Any other code, or a reply that does not parse,
                        // shows the server message (or a fixed failure text if there is none) and
                        // leaves the list unchanged.
                        if (info != null && "1".equals(info.getCode())) {
                            schools.clear();
                            schools.addAll(info.getSchoolList());
                            // The adapter is given the same list object again before it is told to
                            // refresh.
                            adapter.setSchools(schools);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(SelectSchoolActivity.this,
                                    info != null && info.getMsg() != null ? info.getMsg() : "获取学校列表失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SelectSchoolActivity.this, "获取学校列表失败", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String time = DateUtils.formatDateTime(new Date());
                String version = versionName();
                // pkey is the hash of user id, platform "1", app version, the configured
                // PERSONAL_KEY, the app key and the time string. The time is read once, so the
                // same value is sent in "time" and used in the hash, and platformSource carries
                // the same "1".
                params.put("pkey", HashUtil.hash(PageExtra.getUid() + "1" + version
                        + BaseConfig.getInstance().getConfig().getProperty("PERSONAL_KEY")
                        + AppConfigManager.getInstance().getKey() + time));
                params.put("ltime", AppConfigManager.getInstance().getLtime());
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("userID", PageExtra.getUid());
                params.put("version", version);
                return params;
            }
        };
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * If the package info cannot be read, the version is an empty string, and the signature is
     * computed with that empty value.
     */
    private String versionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    private void selectSchool(SelectSchoolInfo.SchoolListBean school) {
        PageExtra.setSchoolId(school.getSchoolID());
        PageExtra.setSchoolName(school.getSchoolName());
        // chosen once: no more prompt at the next start
        PageExtra.setIsSelectSchoolHint(false);
        // Posted before finishing, so a subscriber on this tag, such as the home header, gets the
        // new name.
        EventBus.getDefault().post(school.getSchoolName(), EVENT_SCHOOL_NAME);
        // After login, the home page is started with fromSplash set. Otherwise the screen only
        // finishes and returns to whoever opened it.
        if ("login".equals(from)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("fromSplash", true);
            startActivity(intent);
        }
        finish();
    }
}
