/*
 * Drives a course-purchase screen by pairing SelfCourseView with an OrderApi model. Each public
 * method shows a loading indicator and asks the model to run a request. On the reply it hides the
 * indicator, parses the body with fastjson and updates the view. A parsed code of 1 means success;
 * any other code, and any failure, ends in a toast. The view and model fields inherited from
 * BasePresenter are used directly, so both must be non-null before these methods run.
 */
package com.obdera.yuanjian.pay.presenter;

import com.obdera.util.StringUtil;
import com.obdera.yuanjian.common.presenter.BasePresenter;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.order.api.OrderApi;
import com.obdera.yuanjian.order.impl.OrderApiImpl;
import com.obdera.yuanjian.pay.bean.OrderInfo;
import com.obdera.yuanjian.pay.bean.SelfCourseInfo;
import com.obdera.yuanjian.pay.view.contract.SelfCourseView;

import com.alibaba.fastjson.JSON;

import io.reactivex.disposables.CompositeDisposable;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/*
 * 订单相关的操作逻辑
 * */
public class PayPresenter extends BasePresenter<SelfCourseView,OrderApi> {


    @Override
    protected OrderApi createModel() {
        // The model is an OrderApiImpl, whose callbacks arrive on the Android main thread, so the
        // view calls below run on that thread.
        return new OrderApiImpl();
    }


    public void loadSelfCourses(CheckApiRepository repository, CompositeDisposable compositeDisposable,
                                final List<SelfCourseInfo.CourseBean> courses) {
        // Both callbacks call hideLoading, so the indicator is cleared whether the request
        // succeeds or fails.
        view.showLoading();
        model.loadCourses(repository, compositeDisposable, new OrderApi.Callback() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) throws IOException {
                        view.hideLoading();
                        // The caller's list is emptied before the reply is checked. A reply with a
                        // code other than 1 therefore leaves the list empty, yet the view is not
                        // told to redraw it.
                        courses.clear();
                        float price = 0;
                        List<String> list = new ArrayList<>();
                        // string() reads the whole body. An IOException here, or a parse failure,
                        // is thrown out of onSuccess.
                        SelfCourseInfo selfCourseInfo = JSON.parseObject(responseBody.string(), SelfCourseInfo.class);
                        if (1 == selfCourseInfo.getCode()) {
                            List<SelfCourseInfo.CourseBean> courseBeanList = selfCourseInfo.getCourseList();
                            // A null or empty course list counts as no data. Only a toast is
                            // added, and the edit mode, a zero total, an empty ID list and the
                            // empty courses are still pushed to the view.
                            if (courseBeanList != null && courseBeanList.size() > 0) {
                                for (int i = 0, count = courseBeanList.size(); i < count; i++) {
                                    // Every returned course starts selected, which matches the
                                    // total and the ID list handed to restoreSelection.
                                    courseBeanList.get(i).setSelect(true);
                                    // The running total goes back in as text, for example 0
                                    // becomes "0.0" on the first pass. The float that
                                    // StringUtil.addAsFloat returns for the course price and that
                                    // text replaces the total.
                                    String priceText = Float.valueOf(price).toString();
                                    price = StringUtil.addAsFloat(courseBeanList.get(i).getCoursePrice(), priceText);
                                    list.add(courseBeanList.get(i).getCourseID());
                                }
                                courses.addAll(courseBeanList);
                            } else {
                                view.showToast("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
                            }
                            // These three view calls run for any code-1 reply, whether or not it
                            // contained courses.
                            view.setEditMode(selfCourseInfo.getAllowSelect());
                            view.restoreSelection(price, list);
                            view.showCourses(courses);
                        } else {
                            // Any code other than 1 shows this toast and leaves the view's course
                            // display untouched.
                            view.showToast("\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u6216\u5237\u65b0\u9875\u9762\uff01");
                        }

                    }

                    @Override
                    public void onError(Throwable message) {
                        view.hideLoading();
                        // Shows the throwable's own message, which can be null.
                        view.showToast(message.getMessage());
                    }
                }
        );
    }


    public void loadOrder(CheckApiRepository repository, CompositeDisposable compositeDisposable, String json) {
        view.showLoading();
        model.loadOrder(repository, compositeDisposable, json, new OrderApi.Callback() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) throws IOException {
                        view.hideLoading();
                            // Follows the same parse-then-check-code pattern as loadSelfCourses;
                            // only a code-1 OrderInfo reaches openOrder.
                            OrderInfo orderInfo = JSON.parseObject(responseBody.string(), OrderInfo.class);
                            if (1 == orderInfo.getCode()) {
                                view.openOrder(orderInfo);
                            } else {
                                view.showToast("\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u6216\u5237\u65b0\u9875\u9762!");
                            }
                    }

                    @Override
                    public void onError(Throwable message) {
                        view.hideLoading();
                        // Every failure shows this same fixed toast, whatever the throwable was.
                        view.showToast("\u8bf7\u8fde\u63a5\u7f51\u7edc");
                    }
                }
        );
    }
}
