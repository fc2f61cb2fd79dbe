/*
 * Builds a settings screen entirely in code: a ScrollView wrapping a vertical root that holds a
 * top divider, three setting rows and a debug row with its own divider. onCreateView must call
 * buildRootLayout first, because the other builders add their views to rootLayout. The rows open
 * the player or download settings activities or clear cached API and paper data. The debug row
 * shows the state of Logger.debugMode, carries a toggle for it and for BaseActivity analysis, and
 * opens the log from its image.
 */
package com.obdera.yuanjian.phone.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.ApiCache;
import com.obdera.lib.app.AppInfoUtil;
import com.obdera.lib.log.LogHandler;
import com.obdera.lib.log.Logger;
import com.obdera.util.ScreenUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.exam.PaperCache;
import com.obdera.yuanjian.course.player.PlayerSettingActivity;
import com.obdera.yuanjian.course.ui.DownloadSettingActivity;
import com.obdera.yuanjian.phone.util.MessageDialogUtil;
import com.obdera.yuanjian.phone.util.MobclickListener;

public class SettingFragment extends Fragment {

    /**
     * 根布局
     */
    LinearLayout rootLayout;
    /**
     * ScrollView本身
     */
    ScrollView scrollView;
    /**
     * 设置项容器
     */
    LinearLayout itemsLayout;

    /**
     * 创建分割线
     * @param topMargin 上边距
     * @return 分割线View
     */
    private View createDivider(int topMargin) {
        // Always 1 pixel tall and full width, so topMargin alone sets the gap above the line.
        View divideView = new View(getActivity());
        divideView.setBackgroundColor(Color.parseColor("#cccccc"));
        LinearLayout.LayoutParams paramDivide = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        paramDivide.topMargin = topMargin;
        divideView.setLayoutParams(paramDivide);
        return divideView;
    }

    /**
     * 构建设置项
     */
    private void buildSettingItems() {
        // Rows are added in array order, so each row's child index inside itemsLayout equals its
        // index in iconIds and titles.
        itemsLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams paramItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setLayoutParams(paramItem);
        rootLayout.addView(itemsLayout);
        int[] iconIds = new int[]{
                R.drawable.playersetting, //播放设置
                R.drawable.downloadsetting, //下载设置
                R.drawable.setting_clear}; //清除缓存
        String[] titles = new String[]{"播放设置", "下载设置", "清除缓存"};
        // The fixed count of 3 must match both arrays' lengths and the cases in bindItemClicks; a
        // larger count would overrun the arrays.
        for (int i = 0; i < 3; i++) {
            View settingItem = View.inflate(getActivity(), R.layout.item_setting, null);
            itemsLayout.addView(settingItem);
            TextView titleTx = (TextView) settingItem.findViewById(R.id.setting_title);
            titleTx.setText(titles[i]);
            // The icon sits to the left of the title as a compound drawable, sized to its
            // intrinsic bounds.
            titleTx.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(iconIds[i]),null, null, null);
        }
        bindItemClicks(itemsLayout);
    }

    /**
     * 构建根布局
     */
    private void buildRootLayout() {
        rootLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams paramRoot = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(paramRoot);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // The top gap scales with the screen: for example a scaleX of 1.5 gives 30, and the cast
        // drops any fraction.
        int height = (int) (20 * ScreenUtil.scaleX);
        rootLayout.addView(createDivider(height));
        scrollView = new ScrollView(getActivity());
        // The ScrollView, not rootLayout, is what onCreateView returns, so scrolling covers every
        // row added later.
        scrollView.addView(rootLayout);
    }

    /**
     * 绑定设置项点击事件
     * @param parent 父布局
     */
    private void bindItemClicks(LinearLayout parent) {
        // Position is the only link between a row and its action: index is copied into a final
        // local so each listener keeps the value of its own iteration.
        for (int i = 0; i < parent.getChildCount(); i++) {
            final int index = i;
            View child = parent.getChildAt(i);
            child.setOnClickListener(new MobclickListener(getActivity()){

                @Override
                public void onClick(View v) {
                    Intent intent;
                    // A child beyond index 2 matches no case and only runs the base onClick.
                    switch (index) {
                        case 0: { // 播放设置
                            intent = new Intent(getActivity(), PlayerSettingActivity.class);
                            startActivity(intent);
                            break;
                        }
                        case 1: { // 下载设置
                            intent = new Intent(getActivity(), DownloadSettingActivity.class);
                            startActivity(intent);
                            break;
                        }
                        case 2:
                            clearCache();
                    }
                    // The base listener's onClick runs after the row's own action, whichever case
                    // matched.
                    super.onClick(v);
                }
            });
        }
    }

    /**
     * 创建调试Item
     */
    private void buildDebugItem() {
        View debugItem = View.inflate(getActivity(), R.layout.item_debug, null);
        RelativeLayout rl_debug = (RelativeLayout) debugItem.findViewById(R.id.rl_d);
        final RelativeLayout item_debug_image = (RelativeLayout) debugItem.findViewById(R.id.item_debug_image);
        final TextView item_debug_tv = (TextView) debugItem.findViewById(R.id.item_debug_tv);
        // The initial look follows the current Logger.debugMode, so rebuilding the screen shows
        // the state left by an earlier toggle.
        if (!Logger.debugMode) {
            item_debug_image.setVisibility(View.GONE);
            item_debug_tv.setText("调试模式");
        } else {
            item_debug_image.setVisibility(View.VISIBLE);
            item_debug_tv.setText("调试模式已打开");
        }
        rootLayout.addView(debugItem);
        rootLayout.addView(createDivider(0));

        rl_debug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning debug on sets the flag before installing the LogHandler and recording
                // app info; turning it off hides the image and disables analysis before clearing
                // the flag.
                if (!Logger.debugMode) {
                    Logger.debugMode = true;
                    Logger.setHandler(new LogHandler(getActivity()));
                    Logger.record("BaseActivity", AppInfoUtil.getInfo(getActivity()));
                    item_debug_image.setVisibility(View.VISIBLE);
                    item_debug_tv.setText("调试模式已打开");
                    BaseActivity.enableAnalysis();
                } else {
                    item_debug_image.setVisibility(View.GONE);
                    BaseActivity.disableAnalysis();
                    item_debug_tv.setText("调试模式");
                    Logger.debugMode = false;
                }
            }
        });
        // With the row disabled and not clickable, taps on it do not reach the toggle above; the
        // image's own listener below is set separately.
        rl_debug.setEnabled(false);
        rl_debug.setClickable(false);
        item_debug_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is reachable only while the image is visible, which the code ties to debug
                // mode being on.
                Logger.showLog(getActivity());
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        buildRootLayout();
        // Must follow buildRootLayout; the setting rows and then the debug row are appended in
        // this order below the top divider.
        buildSettingItems();
        buildDebugItem();
        return scrollView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 清空应用缓存
     */
    public void clearCache() {
        try {
            // init is called right before clearCache on every run, with this fragment's activity.
            ApiCache.init(getActivity());
            ApiCache.clearCache();
            // If this step throws, the API cache is already cleared yet the error tip is shown;
            // the success message appears only when all three steps finish.
            PaperCache.getInstance().clearPrefs();
            MessageDialogUtil.showMessage(getActivity(), R.drawable.clearcache, R.string.clearCacheSuccess);
        } catch (Exception e) {
            e.printStackTrace();
            MessageDialogUtil.showTip(getActivity(), MessageDialogUtil.MessageType.ERR, R.string.clearCacheFaild);
        }

    }
}
