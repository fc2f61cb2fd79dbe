/*
 * Shows the signed-in user's profile as rows built in code, and lets the user edit them. On view
 * creation it loads cached user data, or falls back to session values, then stacks a progress
 * header and three row groups (basic info, contact, signature) inside a scroll view under a
 * pull-to-refresh layout. Every resume and every pull fetches fresh data from the network and
 * writes it into the rows. Rows are found by a ModifyInfo group code (48, 17 or 80) and a row
 * index. Picker edits go through saveField, and results are reported to the host activity's
 * ResultCallback.
 */
package com.obdera.yuanjian.phone.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.framework.callback.ResultCallback;
import com.obdera.framework.net.RequestListener;
import com.obdera.j.parser.ParserFactory;
import com.obdera.util.NetworkUtil;
import com.obdera.util.ScreenUtil;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.request.api.UserDataRequest;
import com.obdera.yuanjian.request2.ObjectRequest;
import com.obdera.yuanjian.request2.QueryType;
import com.obdera.yuanjian.request2.RequestType;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.phone.checkphone.ChangePhoneNumberActivity;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.entity.UserData;
import com.obdera.yuanjian.phone.ui.PersonalModifyActivity;
import com.obdera.yuanjian.phone.ui.SelectSchoolActivity;
import com.obdera.yuanjian.phone.ui.widget.ActionDialog;
import com.obdera.yuanjian.phone.ui.widget.BottomSheetDialog;
import com.obdera.yuanjian.phone.ui.widget.PhotoPickerDialog;
import com.obdera.yuanjian.phone.ui.widget.holder.CityPickerHolder;
import com.obdera.yuanjian.phone.ui.widget.holder.DatePickerHolder;
import com.obdera.yuanjian.phone.ui.widget.holder.InfoItemHolder;
import com.obdera.yuanjian.phone.ui.widget.holder.ItemListHolder;
import com.obdera.yuanjian.phone.ui.widget.holder.LoadingImageHolder;
import com.obdera.yuanjian.phone.ui.widget.holder.ProgressBarHolder;
import com.obdera.yuanjian.phone.util.UserInfoUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息界面
 * 以编程的方式创建控件
 */
public class PersonalInfoFragment extends Fragment {

    // 跳转修改界面的请求码
    private static final int REQUEST_MODIFY_FIELD = 9076;

    // 修改结果的回调
    private ResultCallback<String> callback;
    // 顶部进度控件
    private ProgressBarHolder headerView;
    // 滚动布局
    private ScrollView scrollView;
    // 个人信息数据
    private UserData userData;
    // 刷新控件, 父布局
    private SwipeRefreshLayout refreshLayout;
    // 内容布局
    private LinearLayout contentLayout;

    // 头像
    public LoadingImageHolder avatarHolder;

    // 基本信息组件
    private ItemListHolder infoGroup;
    // 联系方式组件
    private ItemListHolder contactGroup;
    // 个性签名组件
    private ItemListHolder signGroup;
    // 性别选择列表
    private List<PhotoPickerDialog.OptionItem> genderItems;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ResultCallback<String>, or this cast throws
        // ClassCastException; saveField reports its start, success and failure through it.
        callback = (ResultCallback<String>) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createContentView must run first: it loads userData and creates contentLayout, which all
        // three build methods read. The call order here sets the on-screen order: info, then
        // contact, then signature.
        View content = createContentView();
        buildInfoSection();
        buildContactSection();
        buildSignSection();
        return content;
    }

    /**
     * 将目标控件靠右放置, 右边距与源控件(及其右侧图标)一致
     */
    private void alignLabelEnd(RelativeLayout layout, View source, View target) {
        // 设置包装内容
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The right margin is the source's right-drawable width plus its drawable padding plus its
        // own right margin. For example, a 24px icon, 8px padding and a 30px margin give 62, so
        // the target's right edge lines up with the icon's left edge.
        int right = 0;

        if (source instanceof TextView) {

            // Index 2 of getCompoundDrawables is the right drawable. When source is a TextView, it
            // must have one set here.
            Drawable rightDrawable = ((TextView) source).getCompoundDrawables()[2];

            int density = ((TextView) source).getCompoundDrawablePadding();

            right += (rightDrawable.getIntrinsicWidth() + density);
        }

        // The source must sit in a RelativeLayout, so its params cast to
        // RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams paramsItemTitle = (RelativeLayout.LayoutParams) source.getLayoutParams();

        right += paramsItemTitle.rightMargin;

        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        params.addRule(RelativeLayout.CENTER_VERTICAL);

        params.rightMargin = right;

        target.setLayoutParams(params);

        layout.addView(target);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (avatarHolder != null) {
            // The avatar is reloaded on every resume, including the first one and each return from
            // an edit screen.
            avatarHolder.loadAvatar();
        }
        refreshUserData();
    }

    /**
     * 停止刷新动画并滚动到顶部
     */
    private void stopRefreshAndScrollTop() {
        refreshLayout.setRefreshing(false);
        // A no-argument Handler posts to the calling thread's looper. The scroll therefore runs
        // after messages already queued, such as layout passes caused by the row text updates.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * 获取待修改item组件.
     */
    private InfoItemHolder getItemHolderFor(ModifyInfo info) {
        int type = info.type;
        int index = info.index;
        switch (type) {
            // 17 selects the contact group, 48 the basic-info group and 80 the signature group,
            // and index is the row position within that group. For example, type 48 with index 3
            // gives the address row. Any other type gives null, which callers skip.
            case 17:
                return contactGroup.getItemHolder(index);
            case 48:
                return infoGroup.getItemHolder(index);
            case 80:
                return signGroup.getItemHolder(index);
            default:
                return null;
        }
    }


    /**
     * 创建分割线
     */
    private View createDivider(int margin) {
        View itemDivider = new View(getActivity());
        itemDivider.setBackgroundColor(Color.parseColor("#cccccc"));
        // The line is full width and exactly 1px high. Its gap above comes from the top margin.
        LinearLayout.LayoutParams dp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        dp.topMargin = margin;
        itemDivider.setLayoutParams(dp);
        return itemDivider;
    }

    /**
     * 转换为默认值
     */
    private String valueOrPlaceholder(String value) {
        // TextUtils.isEmpty also treats null as empty, so null, "" and the literal text "null" all
        // show the placeholder.
        return TextUtils.isEmpty(value) || "null".equals(value) ? "未填写" : value;
    }

    /**
     * 读取一个Item的左标题
     */
    private String readItemText(View parent) {
        // Each row view's tag must be its InfoItemHolder. This returns the row's left title, such
        // as "昵称", not the value on the right.
        TextView titleText = ((InfoItemHolder) parent.getTag()).titleText;
        return titleText.getText().toString().trim();
    }

    /**
     * 创建"签名"部分的布局
     */
    private void buildSignSection() {
        signGroup = new ItemListHolder(getActivity());
        List<InfoItemHolder.InfoItemData> items = new ArrayList<>();
        String sign = valueOrPlaceholder(userData.getSign());
        items.add(new InfoItemHolder.InfoItemData("签名档", sign));
        // Only teachers get the second, school-switching row, so index 1 exists only for them.
        if (PageExtra.isTeacher()) {
            items.add(new InfoItemHolder.InfoItemData("切换学校", ""));
        }
        signGroup.addItemsWithMargin(items, 40);
        ViewGroup item = (ViewGroup) signGroup.getItemView();
        contentLayout.addView(item);
        // 设置点击事件
        int childCount = item.getChildCount();
        // Row views are visited in the order the items were added, so the captured index equals
        // the item's position in the list above.
        for (int i = 0; i < childCount; i++) {
            final View child = item.getChildAt(i);
            final int index = i;
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (index) {
                        case 0:
                            String value = readItemText(child);
                            // The row title read from the view becomes the ModifyInfo value sent
                            // to the edit screen, with group code 80 and row 0.
                            startModify(80, index, value);
                            break;
                        case 1:
                            Intent intent = new Intent(getActivity(), SelectSchoolActivity.class);
                            intent.putExtra("from", "personal");
                            startActivity(intent);
                            break;
                    }

                }
            });
        }
    }

    /**
     * 创建"联系方式"部分的布局
     */
    private void buildContactSection() {
        contactGroup = new ItemListHolder(getActivity());
        List<InfoItemHolder.InfoItemData> items = new ArrayList<>();
        String phoneNumber = valueOrPlaceholder(userData.getPhone());
        String emailAddress = valueOrPlaceholder(userData.getEmail());
        String userName = valueOrPlaceholder(userData.getName());
        items.add(new InfoItemHolder.InfoItemData("姓名", userName));
        items.add(new InfoItemHolder.InfoItemData("手机号", phoneNumber));
        items.add(new InfoItemHolder.InfoItemData("邮箱", emailAddress));
        items.add(new InfoItemHolder.InfoItemData("密码修改", ""));
        contactGroup.addItems(items);
        ViewGroup item = (ViewGroup) contactGroup.getItemView();
        contentLayout.addView(item);
        // 添加分割线
        contentLayout.addView(
                createDivider((int) (20 * ScreenUtil.scaleX)));

        // 设置点击事件
        int childCount = item.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = item.getChildAt(i);
            final int index = i;
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    switch (index) {
                        case 0:
                            // The name row (index 0) has no click action.
                            break;
                        case 1:
                            intent = new Intent(getActivity(), ChangePhoneNumberActivity.class);
                            startActivity(intent);
                            break;
                        // Email (index 2) and password change (index 3) open the generic edit
                        // screen with contact group code 17.
                        default:
                            String value = readItemText(child);
                            startModify(17, index, value);
                            break;
                    }
                }
            });
        }
    }

    /**
     * 从缓存读取数据填充用户数据区
     */
    private void loadUserData() {
        try {
            // The parser is called with null arguments to read cached user data. Any exception is
            // only printed, so the session fallback below still runs.
            userData = (UserData) ParserFactory.getInstance().
                    getParser(QueryType.Query_UserData.name()).parse(null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (userData == null) {
            String uid = PageExtra.getUid();
            userData = new UserData();
            userData.setEmail(PageExtra.getEmail(uid));
            String userPhone = PageExtra.getPhone(uid);
            // The separator character is removed before the length check. For example,
            // "138|12345678" becomes "13812345678".
            if (userPhone.contains("|")) {
                userPhone = userPhone.replace("|", "");
            }
            if (StringUtil.isNotEmptyOrNull(userPhone) && userPhone.length() == 11) {
                // An 11-character phone has its middle four characters masked. For example,
                // "13812345678" becomes "138****5678" (0–3, then "****", then 7 to the end).
                userPhone = userPhone.substring(0, 3) + "****" + userPhone.substring(7, userPhone.length());
            }
            userData.setPhone(userPhone);
            userData.setName(AppPreferences.getInstance3().getFullName(uid));
            userData.setNickName(PageExtra.getUserName());
        }
    }

    /**
     * 创建所有内容区的布局, 并赋值给成员变量, 等待后续操作
     */
    private View createContentView() {
        // 加载
        loadUserData();

        // The layout nests refreshLayout, then scrollView, then contentLayout, and contentLayout
        // starts with the progress header. refreshLayout is the view returned to the fragment.
        refreshLayout = new SwipeRefreshLayout(getActivity());

        // 内容主布局
        contentLayout = ItemListHolder.createRootLayout(getActivity());

        // 头部进度控件
        headerView = new ProgressBarHolder(getActivity());
        contentLayout.addView(headerView.getView());

        scrollView = new ScrollView(getActivity());
        scrollView.addView(contentLayout);
        refreshLayout.addView(scrollView);

        // 设置刷新动画颜色
        refreshLayout.setColorSchemeColors(
                Color.WHITE,
                Color.parseColor("#0099ff"),
                Color.parseColor("#ff9900"),
                Color.WHITE);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture uses the same network refresh as onResume.
                refreshUserData();
            }
        });

        return refreshLayout;
    }

    /**
     * 创建"个人信息"部分的布局
     */
    private void buildInfoSection() {
        infoGroup = new ItemListHolder(getActivity());
        avatarHolder = new LoadingImageHolder(getActivity());
        // The avatar is a 30dp square with 15dp padding.
        int width = ScreenUtil.dpToPx(30);
        int height = width;
        int padding = ScreenUtil.dpToPx(15);
        avatarHolder.buildLayout(getActivity(), width, height,
                padding, padding, 1, Color.WHITE);
        List<InfoItemHolder.InfoItemData> items = new ArrayList<>();
        String nickName = valueOrPlaceholder(userData.getNickName());
        String sex = valueOrPlaceholder(userData.getSex());
        String address = valueOrPlaceholder(userData.getAddress());
        String birthday = valueOrPlaceholder(userData.getBirthday());
        // The row order fixes the click indices below: 0 avatar, 1 nickname, 2 gender, 3 address,
        // 4 birthday.
        items.add(new InfoItemHolder.InfoItemData("头像", ""));
        items.add(new InfoItemHolder.InfoItemData("昵称", nickName));
        items.add(new InfoItemHolder.InfoItemData("性别", sex));
        items.add(new InfoItemHolder.InfoItemData("所在地", address));
        items.add(new InfoItemHolder.InfoItemData("生日", birthday));
        infoGroup.addItems(items);

        ViewGroup item = (ViewGroup) infoGroup.getItemView();
        contentLayout.addView(item);
        //添加分割线
        contentLayout.addView(
                createDivider((int) (20 * ScreenUtil.scaleX)));
        RelativeLayout headerItem = (RelativeLayout) item.getChildAt(0);
        // The avatar image is placed at the right end of the header row, aligned against this
        // label and its right-side icon.
        View title = headerItem.findViewById(R.id.tv_pi_change_avatar);

        alignLabelEnd(headerItem, title, avatarHolder.getView());

        // 设置点击事件
        int childCount = item.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = item.getChildAt(i);
            final int index = i;
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (index) {
                        case 0:
                            PhotoPickerDialog dialog = new PhotoPickerDialog(getActivity());
                            dialog.show();
                            break;
                        case 1:
                            String value = readItemText(child);
                            // Only the nickname goes to the edit screen. Gender, address and
                            // birthday use in-place pickers that save through saveField.
                            startModify(48, index, value);
                            break;
                        case 2:
                            pickGender();
                            break;
                        case 3:
                            pickAddress();
                            break;
                        case 4:
                            pickBirthday();
                            break;
                    }

                }
            });
        }
    }

    /**
     * 刷新用户数据
     */
    private void refreshUserData() {
        // Without a network there is no request: the spinner stops and the progress header shows
        // the percent from the userData already held.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // 显示刷新动画
            refreshLayout.setRefreshing(true);
            final ObjectRequest request = new ObjectRequest<>(RequestType.UserData);
            request.addListener(new RequestListener() {
                @Override
                public void onFinish() {
                    // The spinner stops before the result is checked, so it also stops when the
                    // data is null.
                    stopRefreshAndScrollTop();

                    // A null result keeps the userData shown so far, which the error and offline
                    // paths read.
                    if (request.getData() != null) {
                        userData = (UserData) request.getData();
                        userData.toString();

                        headerView.setProgress(userData.getPercent());

                        List<ModifyInfo> infoItems = new ArrayList<>();

                        //基本信息
                        infoItems.add(new ModifyInfo(48, valueOrPlaceholder(userData.getNickName()), 1));
                        infoItems.add(new ModifyInfo(48, valueOrPlaceholder(userData.getSex()), 2));
                        infoItems.add(new ModifyInfo(48, valueOrPlaceholder(userData.getAddress()), 3));
                        infoItems.add(new ModifyInfo(48, valueOrPlaceholder(userData.getBirthday()), 4));

                        for (ModifyInfo item : infoItems
                                ) {
                            applyItemValue(item);
                        }

                        List<ModifyInfo> items = new ArrayList<>();

                        //联系方式
                        items.add(new ModifyInfo(17, valueOrPlaceholder(userData.getName()), 0));
                        items.add(new ModifyInfo(17, valueOrPlaceholder(userData.getPhone()), 1));
                        items.add(new ModifyInfo(17, valueOrPlaceholder(userData.getEmail()), 2));

                        for (ModifyInfo item : items
                                ) {
                            applyItemValue(item);
                        }

                        //签名档
                        applyItemValue(new ModifyInfo(80, valueOrPlaceholder(userData.getSign()), 0));

                    }
                }

                @Override
                public void onError(Throwable err) {
                    stopRefreshAndScrollTop();
                    // The cached userData is reused here.
                    headerView.setProgress(userData.getPercent());
                }
            });
            request.execute();
        } else {
            stopRefreshAndScrollTop();
            headerView.setProgress(userData.getPercent());
        }
    }

    /**
     * 选择地址
     */
    private void pickAddress() {
        ActionDialog dialog = new ActionDialog(getActivity());
        dialog.show();
        dialog.setOnConfirmListener2(new BottomSheetDialog.ConfirmCallback<CityPickerHolder.AddressSelection>() {
            @Override
            public void onResult(CityPickerHolder.AddressSelection data) {
                // A null selection saves nothing.
                if (data == null) {
                    return;
                }
                // Ids are turned into strings so that ids and names travel in one array. This is
                // saved as type 19 into address row 3.
                String[] values = {
                        data.provinceId + "",
                        data.cityId + "",
                        data.provinceName,
                        data.cityName
                };

                saveField(19, values, 3);
            }
        });
    }

    /**
     * 选择生日
     */
    private void pickBirthday() {
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        dialog.show();
        dialog.setOnConfirmListener(new BottomSheetDialog.ConfirmCallback<DatePickerHolder.SelectedDate>() {
            @Override
            public void onResult(DatePickerHolder.SelectedDate data) {
                // The date's toString() is both the saved value and the displayed value, in
                // birthday row 4.
                final String birthday = data.toString();
                Log.d("test", "birthday=" + birthday);
                String[] valuse = {birthday};
                saveField(20, valuse, 4);
            }
        });
    }

    /**
     * 选择性别
     */
    private void pickGender() {
        // The two options are built once and reused by every later gender dialog.
        if (genderItems == null) {
            genderItems = new ArrayList<>();
            genderItems.add(new PhotoPickerDialog.OptionItem("男", PhotoPickerDialog.ACCENT_COLOR));
            genderItems.add(new PhotoPickerDialog.OptionItem("女", PhotoPickerDialog.ACCENT_COLOR));
        }
        // The photo picker's two callbacks are reused for the gender options: the camera slot
        // saves "男" and the album slot saves "女", both as type 18 into gender row 2.
        PhotoPickerDialog dialog = new PhotoPickerDialog(getActivity()) {
            @Override
            public void onCameraClicked() {
                String[] valuse = {"男"};
                saveField(18, valuse, 2);
            }

            @Override
            public void onAlbumClicked() {
                String[] valuse = {"女"};
                saveField(18, valuse, 2);
            }
        };
        dialog.show();
        // The options are set after show(), replacing the dialog's own entries for this instance.
        dialog.setOptions(genderItems);
    }

    /**
     * 跳转界面到修改界面
     */
    private void startModify(int type, int index, String value) {
        Intent i = new Intent(getActivity(), PersonalModifyActivity.class);
        i.putExtra("page", "personal");
        ModifyInfo modifyInfo = new ModifyInfo();
        modifyInfo.value = value;
        modifyInfo.type = type;
        modifyInfo.index = index;
        i.putExtra("modify_info", modifyInfo);

        // The launch goes through the activity, so the result with code 9076 arrives in the host
        // activity's onActivityResult, not in this fragment's.
        getActivity().startActivityForResult(i, REQUEST_MODIFY_FIELD);
    }

    /**
     * 保存信息到本地和远程
     *
     * @param type  修改的类型
     * @param items 值的数组
     * @param index 值对应的索引
     */
    private void saveField(final int type, String[] items, final int index) {
        UserInfoUtil.updateUserData(getActivity(), type, items, new ResultCallback<UserInfoUtil.UpdateResult>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(UserInfoUtil.UpdateResult data) {
                // By default the displayed value is args[0]. For type 19 it is args[2] followed by
                // args[3]. If those are missing, the exception is caught and args[0] is kept.
                String bySchool = data.args[0];
                if (type == 19) {
                    try {
                        bySchool = data.args[2] + data.args[3];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                final String key = data.value;
                final String value = bySchool;

                // Every picker that saves here (gender, address, birthday) is in the basic-info
                // group, so the group code is always 48. index selects the row.
                ModifyInfo modifyInfo = new ModifyInfo(48, value, index);
                // This must run before applyItemValue, because it checks the row's tag as it stood
                // before this update sets it.
                checkAndRefresh(modifyInfo);

                applyItemValue(modifyInfo);

                callback.onSuccess("修改成功");

                // 更新缓存数据
                UserDataRequest.updateUserDataField(key, value);
            }

            @Override
            public void onFailure(String errMsg) {
                callback.onFailure(errMsg);
            }
        });
    }

    /**
     * 将值应用到Item, 使得界面显示生效
     */
    public void applyItemValue(ModifyInfo info) {
        String value = info.value;
        InfoItemHolder holder = getItemHolderFor(info);
        if (holder != null) {
            TextView textView = holder.valueText;
            String old = textView.getText().toString();
            // The tag is set to true only when a real value is being replaced. For example, an old
            // "Tom" sets it, but an old "未填写" or an empty row does not. No code here resets it.
            if (!TextUtils.isEmpty(old) && !"未填写".equals(old)) {
                textView.setTag(true);
            }
            textView.setText(value);
            textView.requestFocus();
        }
    }

    /**
     * 检查控件状态, 必要时重新加载用户信息
     */
    public void checkAndRefresh(ModifyInfo info) {
        if (info != null) {
            InfoItemHolder component = getItemHolderFor(info);
            if (component != null) {
                // A row whose tag is false triggers a full network refresh. A null info always
                // triggers one.
                boolean changed = (boolean) component.valueText.getTag();
                if (!changed) {
                    refreshUserData();
                }
            }
        } else {
            refreshUserData();
        }
    }

    /**
     * 修改信息的Extra
     */
    public static class ModifyInfo implements Serializable {
        public String value;
        public int type;
        public int index;

        public ModifyInfo(int type, String value, int index) {
            this.type = type;
            this.value = value;
            this.index = index;
        }

        public ModifyInfo() {
        }
    }
}
