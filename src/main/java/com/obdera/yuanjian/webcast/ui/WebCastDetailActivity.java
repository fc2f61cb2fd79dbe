/*
 * Shows one live course and drives its single action button through free enrollment, purchase,
 * entering the live room or watching the replay. initData reads courseID, liveRankID and cwareID
 * from the launching intent. Details are requested from LiveRoomLoader on every onResume and on
 * the title bar's refresh, and the answers come back through the LiveRoomCallback methods this
 * class implements. onDetailLoaded stores liveDetail, fills the views and sets the button label
 * from liveStatus, isBuy and isFree, and the click handler reads the same fields to choose the
 * action. A loading dialog is shown before each loader request and dismissed in the callbacks.
 */
package com.obdera.yuanjian.webcast.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.live.cc.CcLiveLauncher;
import com.obdera.webcast.activity.Welcome;
import com.obdera.webcast.consts.Global;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.pay.bean.OrderInfo;
import com.obdera.yuanjian.pay.wechat.GetOrderActivity;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.webcast.bean.LiveDetailBean;
import com.obdera.yuanjian.webcast.bean.LiveRoomInfoBean;
import com.obdera.frame.widget.ToastUtil;

import org.simple.eventbus.EventBus;

/**
 * 类说明：直播课程详情
 */
public class WebCastDetailActivity extends BaseUIFragmentActivity implements LiveRoomLoader.LiveRoomCallback {
    private TextView nameTv, timeTv, teacherTv;
    private WebView introWebView;
    private TextView actionBtn;
    private LiveRoomLoader presenter;
    /**
     * This holds the latest detail from the loader and stays null until a detail arrives; the
     * button refuses to act while it is null.
     */
    private LiveDetailBean liveDetail;
    /**
     * courseId is used for the detail, free enrollment, order and replay requests; liveRankId only
     * for the detail; cwareId only for the replay screen.
     */
    private String courseId, liveRankId, cwareId;

    @Override
    protected void initData() {
        titleBar.setTitle("详情");
        titleBar.setRightText("刷新");

        // One loader serves every request of this activity and always gets this activity back as
        // its callback.
        presenter = new LiveRoomLoader();

        // 获取参数
        Intent intent = getIntent();
        courseId = intent.getStringExtra("courseID");
        liveRankId = intent.getStringExtra("liveRankID");
        cwareId = intent.getStringExtra("cwareID");
    }

    @Override
    protected void initView() {
        nameTv = (TextView) findViewById(R.id.webcast_name);
        timeTv = (TextView) findViewById(R.id.webcast_time);
        teacherTv = (TextView) findViewById(R.id.webcast_teacher);
        introWebView = (WebView) findViewById(R.id.webView);
        actionBtn = (TextView) findViewById(R.id.webcast_purchase_tv);

        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveDetail == null) {
                    ToastUtil.showToast(WebCastDetailActivity.this, "暂未获取到数据");
                    return;
                }
                // Statuses 0, 2 and 3 go through purchase and enrollment checks, and 1 opens the
                // replay chapter list; any other value does nothing.
                switch (liveDetail.liveStatus) {
                    case 0:
                    case 2: // 未开始
                    case 3: // 直播中
                        handleLiveAction();
                        break;
                    case 1: // 直播结束去看回放
                        Intent intent = new Intent(WebCastDetailActivity.this, WebCastChapterActivity.class);
                        intent.putExtra("cwareID", cwareId);
                        intent.putExtra("cwName", liveDetail.cwName);
                        intent.putExtra("courseID", courseId);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.live_detail_layout, null);
    }

    @Override
    protected void onBarRightClick() {
        super.onBarRightClick();
        // The refresh shows the dialog without a message; onDetailLoaded or onError dismisses it.
        LoadingDialog.show(WebCastDetailActivity.this);
        loadLiveDetail();
    }

    @Override
    protected void onBarLeftClick() {
        super.onBarLeftClick();
        finish();
    }

    private void handleLiveAction() {
        // isBuy 0 means not bought and isFree 1 means free. For example, isBuy 0 with isFree 0
        // calls purchaseCourse, then loadOrder, then onOrderLoaded.
        if (liveDetail.isBuy == 0) {// 未购买
            if (liveDetail.isFree == 1) { // 免费
                // 添加直播,提交请求
                enrollFreeCourse();
            } else { // 收费,跳转至支付页面
                // 跳转支付
                purchaseCourse();
            }
        } else { // 已购买,分两种情况,直播中和未直播
            // A bought course with status 2 only shows a toast; statuses 0 and 3 both enter the
            // room, so isBuy 1 with liveStatus 0 calls enterLiveRoom.
            if (liveDetail.liveStatus == 2) {
                ToastUtil.showToast(this, "直播未开始");
            } else {
                enterLiveRoom();
            }
        }
    }

    /**
     * 加入直播
     */
    private void enrollFreeCourse() {
        LoadingDialog.showMessage(this, "加载中。。。");
        presenter.addFreeLive(this, courseId);
    }

    /**
     * 进入直播间
     */
    private void enterLiveRoom() {
        LoadingDialog.showMessage(this, "加载中。。。");

        // 请求接口
        presenter.loadRoomInfo(this, liveDetail.liveCourseID, liveDetail.roomID);
    }

    /**
     * 购买
     */
    private void purchaseCourse() {
        LoadingDialog.showMessage(this, "加载中。。。");
        presenter.loadOrder(this, courseId);
    }

    /**
     * 订单号加载完毕
     */
    @Override
    public void onOrderLoaded(OrderInfo orderInfo) {
        LoadingDialog.dismissWithContext(this);
        // 跳转至支付页面
        Intent intent = new Intent(this, GetOrderActivity.class);
        intent.putExtra("webcast", true);
        startActivity(intent);
        // 传递订单信息
        EventBus.getDefault().postSticky(orderInfo, "order_info");
    }

    private void loadLiveDetail(){
        presenter.loadDetail(this, courseId, liveRankId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the purchase and live state after returning from
        // payment or from a live screen.
        LoadingDialog.showMessage(this, "加载中。。。");
        loadLiveDetail();
    }

    @Override
    public void onDetailLoaded(LiveDetailBean detailBean) {
        LoadingDialog.dismissWithContext(this);
        liveDetail = detailBean;

        // A null detail still clears liveDetail and dismisses the dialog, but the text views keep
        // their earlier values.
        if (liveDetail == null) {
            return;
        }
        nameTv.setText(liveDetail.liveName);
        teacherTv.setText("主讲老师：" + liveDetail.teacherName);
        timeTv.setText("开播时间：" + liveDetail.liveTime);

        String liveContent = liveDetail.liveIntro;
        if (liveContent != null) {
            // The intro is HTML loaded with a null base URL; images and JavaScript are switched on
            // after the load call.
            introWebView.loadDataWithBaseURL(null, liveContent, "text/html", "UTF-8", null);
            introWebView.getSettings().setLoadsImagesAutomatically(true);
            introWebView.getSettings().setJavaScriptEnabled(true);
            introWebView.requestFocus();
        }

        // 显示文案按钮
        switch (liveDetail.liveStatus) {
            case 0:
                if (liveDetail.isBuy == 0) {// 未购买
                    if (liveDetail.isFree == 1) {// 免费
                        actionBtn.setText("添加直播");
                    } else {
                        String text = String.format("立即购买（¥%s）", liveDetail.price);
                        actionBtn.setText(text);
                    }
                }
                break;
            case 2:// 未开始
                if (liveDetail.isBuy == 0) {// 未购买
                    if (liveDetail.isFree == 1) {// 免费
                        actionBtn.setText("添加直播");
                    } else {
                        String text = String.format("立即购买（¥%s）", liveDetail.price);
                        actionBtn.setText(text);
                    }
                } else {
                    actionBtn.setText("直播未开始");
                }
                break;
            case 3:// 直播中
                if (liveDetail.isBuy == 0) {// 未购买
                    if (liveDetail.isFree == 1) {// 免费
                        actionBtn.setText("添加直播");
                    } else {
                        String text = String.format("立即购买（¥%s）", liveDetail.price);
                        actionBtn.setText(text);
                    }
                } else {
                    actionBtn.setText("进入直播");
                }
                break;
            // Replay is offered whether or not the course was bought.
            case 1:// 结束
                actionBtn.setText("观看回放");
                break;
        }
    }

    @Override
    public void onError(String msg) {
        LoadingDialog.dismissWithContext(this);
        ToastUtil.showToast(this, msg);
    }

    /**
     * 添加免费直播完毕
     */
    @Override
    public void onSubscribed() {
        // After free enrollment the detail is reloaded, and the dialog from enrollFreeCourse is
        // dismissed in onDetailLoaded or onError.
        loadLiveDetail();
    }

    /**
     * 房间加载完毕
     */
    @Override
    public void onRoomLoaded(LiveRoomInfoBean roomInfo) {
        LoadingDialog.dismissWithContext(this);
        // Rooms whose platformCode is "cc" start through CcLiveLauncher with the room's IDs, the
        // current uid and the intro. Other rooms fill the static Global fields first, because
        // Welcome is started right after, and userNick is given the user name.
        if ("cc".equals(roomInfo.room.platformCode)) {// CC
            LiveRoomInfoBean.Room.CC room = roomInfo.room.cc;
            CcLiveLauncher.startLive(this, room.roomID, room.userID, PageExtra.getUid(), liveDetail.liveIntro);
        } else {
            Intent intent = new Intent(this, Welcome.class);
            Global.sid = PageExtra.getSid();
            Global.userId = PageExtra.getUid();
            Global.userName = PageExtra.getUserName();
            Global.userNick = PageExtra.getUserName();
            Global.domain = PageExtra.getdomain();
            Global.course_code = liveDetail.liveCourseID;
            startActivity(intent);
        }
    }
}
