/*
 * Shows a loading screen with a progress bar and runs a chain of asynchronous HTTP calls that
 * prepares a live session. The room info request runs first, then the long-connection server list,
 * then the server time (which calls back into getTimeComplete), then the course info. When the
 * course info arrives, MainScene opens and its result is passed back to this screen's caller. Each
 * failing step ends the screen through finishHandler. onCreate also starts two background services
 * and loads a signed login URL into a WebView.
 */
package com.obdera.webcast.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.analysis.AppService;
import com.obdera.log.Logger2;
import com.obdera.util.DateUtils;
import com.obdera.webcast.PritarenApp;
import com.obdera.webcast.Common;
import com.obdera.webcast.R;
import com.obdera.webcast.adapter.WebViewClientEx;
import com.obdera.webcast.consts.Global;
import com.obdera.webcast.consts.UrlDefine;
import com.obdera.webcast.http.HttpUtil;
import com.obdera.webcast.md5.MD5;
import com.obdera.webcast.service.ServerTimeService;
import com.obdera.webcast.vo.CourseVO;
import com.obdera.webcast.vo.ServerAddr;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ServerTimeService is given this activity, and its getTimeComplete callback is how the chain
 * continues after the server time step.
 */
public class Welcome extends Activity implements ServerTimeService.IServerTimeCompleteEvent {

   private ProgressBar progressBar;
   private TextView loadingDescTxt;
   private WebView living_web2;
   private Intent mIntent;
   /**
    * Timestamp taken once in onCreate before getRoomInfo runs. It is both hashed into the room key
    * and sent as the t parameter.
    */
   private String time;
   static final int SEND_SMS_REQUEST = 1;
   /**
    * Key appended to the MD5 inputs of both the room info key and the WebView login sign, so the
    * two signatures depend on it.
    */
   private String urlKey = "YOUR_URL_KEY";
   private IntentFilter filter;
   IntentFilter filter_conn;
   IntentFilter filter_conn_outTimes;
   private String wsPath;
   /**
    * 失败结束界面
    */
   private void finishHandler() {
      // Every failed or rejected response in the chain ends here, so the caller always sees
      // resultCode 4 for a startup failure from this screen.
      setResult(4);
      finish();
   }

   /**
    * 获取长连接服务器地址
    */
   private void getConnectSocketServer() {
      // A successful response carries code "200" and a list whose entries each hold addr, port and
      // weight.
      HttpUtil.get("http://listen.example/api/" + UrlDefine.GETLISTENURL, new JsonHttpResponseHandler() {
         @Override
         public void onFinish() {
            super.onFinish();
         }

         @Override
         public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
            super.onSuccess(statusCode, headers, json);
            try {
               if (json.getString("code").equals("200")) {
                  JSONArray jsonArray = json.getJSONArray("list");
                  // Each entry is handed to Common.putAddrObj, with its weight stored as the
                  // priority. An empty list still moves on to the server time request.
                  for (int j = 0; j < jsonArray.length(); j++) {
                     JSONObject mjson = jsonArray.getJSONObject(j);
                     ServerAddr sa = new ServerAddr();
                     String address = mjson.getString("addr");
                     sa.setAddr(address);
                     sa.setPort(mjson.getInt("port"));
                     sa.setPriority(mjson.getLong("weight"));
                     Common.putAddrObj(sa);
                  }
                  //获取服务器时间，服务器优先级
                  ServerTimeService.serverTimeRequest(Welcome.this);
                  // The progress is updated right after the time request is issued, not when it
                  // completes. The next step is driven by getTimeComplete.
                  progressBar.setProgress(60);
                  loadingDescTxt.setText(getResources().getString(R.string.loading_desc) + 42 + "%");
               } else {
                  finishHandler();
               }
            } catch (Exception e) {
               // Any exception, including a missing key in any list entry, ends the screen, even
               // if some addresses were already stored.
               Log.d("长连接异常--》》", "异常。。。。。", e);
               finishHandler();
            }
         }

         @Override
         public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
            super.onFailure(statusCode, headers, body, error);
            Toast.makeText(Welcome.this, "分配长连接服务器失败！", Toast.LENGTH_LONG).show();
            finishHandler();
         }
      });
   }

   /**
    * 获取课程信息
    */
   private void getCourseInfo() {
      // Unlike the server list, success here is signalled by code "1". Course fields read from the
      // response are teacherName, intro, roomName and teacherImgUrl.
      HttpUtil.get(UrlDefine.COURSEINFO_URL + "?coursecode=" + Global.course_code, new JsonHttpResponseHandler() {
         @Override
         public void onFinish() {
            super.onFinish();
         }

         @Override
         public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
            super.onSuccess(statusCode, headers, json);
            try {
               if (json.getString("code").equals("1")) {
                  CourseVO course = new CourseVO();
                  course.teacherName = json.getString("teacherName");
                  course.desc = json.getString("intro");
                  course.roomName = json.getString("roomName");
                  course.teacherImgUrl = json.getString("teacherImgUrl");
                  PritarenApp.getInstance().setCourseInfo(course);
                  // MainScene starts before the 93% progress is set. This screen stays alive until
                  // onActivityResult receives MainScene's result.
                  startMain();
                  progressBar.setProgress(93);
                  loadingDescTxt.setText(getResources().getString(R.string.loading_desc) + 93 + "%");
               } else {
                  finishHandler();
               }
            } catch (JSONException e) {
               finishHandler();
            }
         }

         @Override
         public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
            super.onFailure(statusCode, headers, body, error);
            Log.i("getCourseInfo-->>", "onFailure");
            finishHandler();
         }
      });
   }



   /**
    * 获取房间信息
    */
   private void getRoomInfo() {
      // Global.classRest is set to 1 on every room info request, before any response arrives.
      Global.classRest = 1;
      // The key is the 16-length MD5 of userId, userName, course_code, time and urlKey joined in
      // that order. The request also sends the same time and user values as plain parameters.
      String roomKey = MD5.Md5(Global.userId + Global.userName + Global.course_code + time + urlKey, 16);
      String param = UrlDefine.ROOMINFO + "?coursecode=" + Global.course_code + "&userId=" + Global.userId + "&username=" + Global.userName + "&t=" + time + "&key=" + roomKey;
      HttpUtil.get(param, new JsonHttpResponseHandler() {
         @Override
         public void onFinish() {
            super.onFinish();
            Log.i("getRoomInfo--->>", "onFinish");
         }

         @Override
         public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
            super.onSuccess(statusCode, headers, json);
            try {
               // Only rtn == 1 counts as success. The numeric roomid is stored as a string in
               // Global.roomId before the server list request starts.
               int rtn = json.getInt("rtn");
               if (rtn == 1) {
                  Global.roomId = String.valueOf(json.getInt("roomid"));
                  //获取服务器地址
                  getConnectSocketServer();
                  progressBar.setProgress(33);
                  loadingDescTxt.setText(getResources().getString(R.string.loading_desc) + 33 + "%");
               } else {
                  Log.i("getRoomInfo--->>", "error!!");
                  finishHandler();
               }
            } catch (Exception e) {
               finishHandler();
            }
         }

         @Override
         public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
            super.onFailure(statusCode, headers, body, error);
            Log.i("getRoomInfo--->>", "onFailure");
            finishHandler();
         }
      });
   }

   /**
    * 初始化聊天服务
    */
   private void initService() {
      // The intent is kept in a field so onDestroy can stop the same service. setPackage limits
      // the action to this app's own package.
      mIntent = new Intent();
      mIntent.setAction("com.app.websocketServer2");
      mIntent.setPackage(this.getPackageName());
      Logger2.log("AAA","getPackageName:"+getPackageName());
      startService(mIntent);
   }

   /**
    * 启动首页
    */
   private void startMain() {
      Intent intent = new Intent();
      intent.setClass(Welcome.this, MainScene.class);
      // The request code must match the case in onActivityResult, or MainScene's result would be
      // ignored.
      startActivityForResult(intent, SEND_SMS_REQUEST);
   }

   /**
    * 获取时间完成事件
    */
   @Override
   public void getTimeComplete() {
      // 获取课程信息
      getCourseInfo();
   }

   /**
    * 返回结果处理
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent i) {
      // Only MainScene's request code is handled. Its resultCode goes to this screen's caller
      // unchanged, and this screen then closes.
      switch (requestCode) {
         case SEND_SMS_REQUEST:
            setResult(resultCode);
            finish();
            break;
         default:
            break;
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // 设置无标题
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.loading_layout);
      // Must run before getRoomInfo, which reads this field to build the room key.
      time = DateUtils.getTimestamp();
      progressBar = (ProgressBar) findViewById(R.id.id_loading);
      progressBar.setMax(100);
      loadingDescTxt = (TextView) findViewById(R.id.loadingDesc);
      living_web2 = (WebView) findViewById(R.id.living_web2);
      // 获取房间信息
      getRoomInfo();
      // Set after getRoomInfo only issues its request, so the later 33% update from the callback
      // follows this one.
      progressBar.setProgress(1);
      loadingDescTxt.setText(getResources().getString(R.string.loading_desc) + 1 + "%");
      Intent starts = new Intent(this, AppService.class);// 启动后台服务
      startService(starts);
      initService();
      living_web2.setWebViewClient(new WebViewClientEx());

      // This local time shadows the field. It holds Date milliseconds, not the DateUtils timestamp
      // used for the room key.
      long time = new Date().getTime();
      // The sign is the 16-length MD5 of userName, sid, domain, urlKey and time in that order. The
      // same time is sent as t in the URL.
      String sign = MD5.Md5(Global.userName + Global.sid + Global.domain + urlKey + time, 16);
      String url = "http://mobile.example/api/loginDispose.shtm?gotoURL=" + UrlDefine.gotoURL + "&userName=" + Global.userName + "&t=" + time + "&domain=" + Global.domain + "&sid=" + Global.sid + "&key=" + sign;
      living_web2.loadUrl(url);

   }

   @Override
   public void onPause() {
      super.onPause();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      Logger2.log("AAA","stopService");
      // Stops the websocket service started by initService, matched through the same intent.
      stopService(mIntent);
   }

   @Override
   public void onResume() {
      super.onResume();
   }

}
