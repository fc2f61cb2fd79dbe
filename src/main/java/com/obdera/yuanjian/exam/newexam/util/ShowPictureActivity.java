/*
 * Shows an image address passed as the "img" extra in a WebView with zoom and cache-first loading,
 * or a toast when the extra is missing or empty.
 */
package com.obdera.yuanjian.exam.newexam.util;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;

/**
 * @ClassName: ShowPictureActivity
 * @Description: 显示图片
 */
public class ShowPictureActivity extends MBaseActivity {
    private String imagePath;
    /**
     * Must stay non-private, because the binding class assigns it directly.
     */
    @BindView(R.id.wv_show_picture)
    WebView pictureShowWv;

    @Override
    protected void initParams() {
        super.initParams();
        imagePath = getIntent().getStringExtra("img");
    }

    @Override
    protected void initView() {
        super.initView();
        if (StringUtil.isNotEmptyOrNull(imagePath)) {
            // 加载webview设置初始化项
            WebSettings settings = pictureShowWv.getSettings();
            settings.setJavaScriptEnabled(false);// 脚本支持
            // 图片是否阻塞加载
            settings.setBlockNetworkImage(false);
            // 设置混合模式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // MIXED_CONTENT_ALWAYS_ALLOW exists only from API 21, hence the check.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            // wideviewport设置
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(true);
            // 缩放限制
            settings.setBuiltInZoomControls(true);
            // Pinch zoom stays, but the on-screen zoom buttons are hidden.
            settings.setDisplayZoomControls(false);
            // 加载缓存设置
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // File URLs are refused, so a local file path in the extra will not load; the cache
            // mode above serves a cached copy before the network, even a stale one.
            settings.setAllowFileAccess(false);
            // 图片是否自动加载
            settings.setLoadsImagesAutomatically(true);
            // 文字编码设置
            settings.setDefaultTextEncodingName("utf-8");
            // Loaded directly as a URL, not wrapped in HTML.
            pictureShowWv.loadUrl(imagePath);
        } else {
            ToastUtil.showToast(getInstance(), "图片路径不存在！");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_picture;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;// 不需要显示标题的活动页面
    }
}
