/*
 * Shows an order summary and lets the user pay for it with WeChat or Alipay. The order data
 * arrives as a sticky EventBus event tagged "order_info", which fills the course list, the amount
 * text and the pay button. Tapping the pay button asks the presenter for signed parameters for the
 * chosen method. The presenter answers through onWechatInfo or onAlipayInfo, which start the
 * payment through MessagePresenter or AlipayPayer. On success the screen either closes (webcast
 * mode) or shows a dialog offering to keep buying or to open the course home. onDestroy disposes
 * the presenter's pending requests and unregisters from the bus.
 */
package com.obdera.yuanjian.pay.wechat;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.check.resp.WXParamResp;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.exam.newexam.util.ExamHelper;
import com.obdera.yuanjian.pay.base.PayCallBack;
import com.obdera.yuanjian.pay.bean.AlipayBean;
import com.obdera.yuanjian.pay.bean.OrderInfo;
import com.obdera.yuanjian.teacher.activity.CurriculumHomeActivity;
import com.obdera.yuanjian.wechat.WxConfig;
import com.obdera.yuanjian.wechat.pay.AlipayPayer;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class GetOrderActivity extends BaseActivity implements PayView {
    private TextView titlebarTextView;
    private TextView rightButton;
    private TextView leftButton;
    private TextView payButton;
    private TextView moneyTextView;
    private ListView orderListView;
    private RelativeLayout wechatLayout;
    private RelativeLayout alipayLayout;
    private OrderInfoAdapter orderAdapter;
    PayPresenter presenter;
    /**
     * Holds "wechat" or "alipay". The pay button sends every value other than "wechat" to the
     * Alipay branch.
     */
    private String payType;
    /**
     * Amount string from the latest order event, reused in the button label when the method
     * changes. It stays null until the event arrives.
     */
    private String money;
    private ImageView wechatCheckImage;
    private ImageView alipayCheckImage;
    private ExitConfirmDialog successDialog;
    /**
     * When true, a successful payment just closes the screen instead of showing the success
     * dialog.
     */
    private boolean webcast;
    /**
     * Replaced wholesale by each order event's course list. It starts empty so the field is never
     * null before then.
     */
    private List<OrderInfo.OrderInfoBean> orderInfos = new ArrayList<>();

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_course_order_info);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        webcast = getIntent().getBooleanExtra("webcast", false);
        titlebarTextView = findViewById(R.id.titlebarTextView);
        rightButton = findViewById(R.id.rightButton);
        leftButton = findViewById(R.id.leftButton);
        payButton = findViewById(R.id.tv_order_gotopay);
        moneyTextView = findViewById(R.id.tv_order_money);
        orderListView = findViewById(R.id.lv_courses);
        wechatLayout = findViewById(R.id.rl_wechat);
        alipayLayout = findViewById(R.id.rl_alipay);
        wechatCheckImage = findViewById(R.id.iv_check_wechat);
        alipayCheckImage = findViewById(R.id.iv_check_alipay);
        // Defaults to WeChat, which matches the "微信支付" label that getOrderInfo puts on the button.
        payType = "wechat";
        titlebarTextView.setText("订单详情");
        // Called again in getOrderInfo, once the adapter actually has rows to measure.
        ExamHelper.fitListViewHeight(orderListView);
        // The presenter keeps this activity as its PayView and the BaseActivity context for the
        // network check. It must exist before onClick or onDestroy touch it.
        presenter = new PayPresenterImpl(this, activity);
        // warns when the network is unavailable
        presenter.onFailed();

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initOthers() {
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        // Sticky registration also delivers an "order_info" event that was posted before this
        // screen opened. It must come after the view lookups, because the handler writes to those
        // views.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void releaseResources() {

    }



    public void payAlipay() {
        presenter.payAlipay();
    }

    public void payWechat() {
        presenter.payWechat();
    }


    @Override
    public void showToast(String toast) {
        LoadingDialog.dismissWithContext(activity);
        ToastUtil.show(activity, toast);
    }

    /**
     * Runs on each order event and rebuilds the adapter rather than updating the old one.
     */
    @Subscriber(tag = "order_info")
    public void getOrderInfo(OrderInfo event) {
        money = event.getMoney_pay();
        orderInfos = event.getSelectedCourseList();
        orderAdapter = new OrderInfoAdapter(activity, orderInfos);
        orderListView.setAdapter(orderAdapter);
        // Colours characters 4 to length+5. For example, with "99.00" the text "应付款：¥99.00" has 10
        // characters and the range 4–10 starts at ¥ and ends at the last digit.
        moneyTextView.setText(ExamHelper.colorText("应付款：¥" + event.getMoney_pay(), 4, event.getMoney_pay().length() + 5, Color.rgb(244, 106, 63)));
        payButton.setText("微信支付" + event.getMoney_pay() + "元");
        ExamHelper.fitListViewHeight(orderListView);
    }


    /**
     * Only errorCode 0 counts as success. Any other code is ignored with no message, leaving the
     * user on this screen.
     */
    @Override
    public void onWechatInfo(WXParamResp data) {
        MessagePresenter.create(WxConfig.appId).startPay(GetOrderActivity.this, data.signInfo, new PayCallBack() {
            @Override
            public void onResponse(int errorCode) {
                if (errorCode == 0) {
                    if (webcast) {
                        finish();
                    } else {
                        showPaySuccessDialog();
                    }
                }
            }
        });
    }

    @Override
    public void onAlipayInfo(final AlipayBean data) {
        new AlipayPayer().startPay(GetOrderActivity.this, data, new PayCallBack() {
            @Override
            public void onResponse(int errorCode) {
                if (errorCode == 0) {
                    if (webcast) {
                        finish();
                    } else {
                        showPaySuccessDialog();
                    }
                }
            }
        });
    }


    /**
     * The right button does nothing. The two method rows switch payType, the check icons and the
     * button label. The pay button dispatches on payType.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (R.id.rightButton == id) {

        } else if (R.id.leftButton == id) {
            finish();
        } else if (R.id.rl_wechat == id) {
            payType = "wechat";
            wechatCheckImage.setImageResource(R.drawable.pay_select_yes);
            alipayCheckImage.setImageResource(R.drawable.pay_select_no);
            payButton.setText("微信支付" + money + "元");
        } else if (R.id.rl_alipay == id) {
            payType = "alipay";
            wechatCheckImage.setImageResource(R.drawable.pay_select_no);
            alipayCheckImage.setImageResource(R.drawable.pay_select_yes);
            payButton.setText("支付宝支付" + money + "元");
        } else if (R.id.tv_order_gotopay == id) {
            if ("wechat".equals(payType)) {
                payWechat();
            } else {
                payAlipay();
            }
        }
    }

    /**
     * Disposing the presenter's requests stops late responses from calling back into a destroyed
     * activity. Dismissing the dialog avoids leaving its window attached.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onLoaded();
        EventBus.getDefault().unregister(this);
        if (successDialog != null) {
            successDialog.dismiss();
        }
    }

    /**
     * The texts and listeners are set on the content view after show().
     */
    private void showPaySuccessDialog() {
        successDialog = new ExitConfirmDialog(this);
        successDialog.show();
        ExitConfirmDialog.ExitConfirmView confirmView = successDialog.getContentView();
        confirmView.messageView.setText("支付成功，您可以继续购课或者去讲座中查看已购买的课！");
        confirmView.exitButton.setText("去讲座");
        confirmView.cancelButton.setText("继续购课");
        confirmView.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells subscribers of the "refresh_self_course" tag to reload, then closes this
                // screen.
                EventBus.getDefault().post("refresh", "refresh_self_course");
                finish();
            }
        });
        // opens the course home screen
        successDialog.setExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting an activity from the application context rather than an activity
                // requires FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(BaseApplication.appContext, CurriculumHomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.appContext.startActivity(intent);
            }
        });
        // Back and outside taps cannot dismiss it, so the user must pick one of the two buttons.
        successDialog.setCancelable(false);
    }
}
