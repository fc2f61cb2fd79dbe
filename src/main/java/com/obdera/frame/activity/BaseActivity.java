/*
 * Template for screens: onCreate runs a fixed sequence of empty hooks, and onDestroy runs the
 * release hooks before the framework's own teardown. The only branch is readsDataBeforeViews,
 * which moves initData ahead of initViews. Subclasses override only the hooks they need, and the
 * shared fields (activity, context, tag, properties, handler) are filled before the first hook
 * runs.
 */
package com.obdera.frame.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obdera.frame.extra.BaseConfig;
import com.obdera.log.Logger2;

import java.util.Properties;

/**
 * Activity 基类. onCreate 中依次调用:
 * <ol>
 * <li>设置布局: initConfig / initLayout / setLayout / setContentLayout</li>
 * <li>读取参数: initParams / initExtra / readIntentExtras / initPresenter</li>
 * <li>查找控件: initViews, initTitleBar, initTitleIcon</li>
 * <li>初始化数据: initData, 然后 initView, findViews, init, 以及 initResources, initAdapter,
 * initAfterViews, initQuestion, fillData, showData</li>
 * <li>设置监听: initListeners / initListener / setListeners / bindListeners</li>
 * <li>其它及加载数据: initOthers / initOther / afterInit / loadData / processLogic / loadContent /
 * onStartLoad</li>
 * </ol>
 * onDestroy 中调用 releaseResources / release / onDestroyHook / onAfterCreate / onEmptyHook.
 * 各页面对同一步骤用了不同的名字, 子类只重写自己用到的步骤.
 * 界面本身是点击监听, 子类重写 onClick 处理自己的控件.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/** 调试模式下记录页面生命周期 */
	private static boolean analysisEnabled = false;

	protected Activity activity;
	protected Activity context;
	protected String tag;
	protected String logTag;
	protected Properties properties;
	/**
	 * Created with the activity instance, so it posts to the looper of the thread constructing the
	 * activity, normally the main thread.
	 */
	protected Handler handler = new Handler();

	public static void enableAnalysis() {
		analysisEnabled = true;
	}

	public static void disableAnalysis() {
		analysisEnabled = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		context = this;
		// Simple name of the concrete subclass, used as the label in analysis logging.
		tag = getClass().getSimpleName();
		logTag = tag;
		// Read before any hook, so initConfig and every later step can use the shared
		// configuration.
		properties = BaseConfig.getInstance().getProperties();
		analysis("onCreate");

		initConfig();
		initLayout();
		setLayout();
		setContentLayout();

		initParams();
		initExtra();
		readIntentExtras();
		initPresenter();

		// readsDataBeforeViews is asked twice with opposite checks, so initData runs once: before
		// initViews when it returns true, after initTitleIcon otherwise. An override must return
		// the same value both times.
		if (readsDataBeforeViews()) {
			initData();
		}
		initViews();
		initTitleBar();
		initTitleIcon();

		if (!readsDataBeforeViews()) {
			initData();
		}
		initView();
		findViews();
		init();
		initResources();
		initAdapter();
		initAfterViews();
		initQuestion();
		fillData();
		showData();

		initListeners();
		initListener();
		setListeners();
		bindListeners();

		initOthers();
		initOther();
		afterInit();
		loadData();
		processLogic();
		loadContent();
		onStartLoad();
	}

	@Override
	protected void onResume() {
		super.onResume();
		analysis("onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		analysis("onPause");
	}

	@Override
	protected void onDestroy() {
		analysis("onDestroy");
		// Release hooks run while the activity is still alive, before super.onDestroy.
		releaseResources();
		release();
		onDestroyHook();
		onAfterCreate();
		onEmptyHook();
		super.onDestroy();
	}

	private void analysis(String event) {
		// Static flag shared by every screen; logging happens only between enableAnalysis and
		// disableAnalysis.
		if (analysisEnabled) {
			Logger2.info("BaseActivity", tag + " " + event);
		}
	}

	/** 设置布局及窗口 */
	protected void initConfig() {
	}

	protected void initLayout() {
	}

	protected void setLayout() {
	}

	protected void setContentLayout() {
	}

	/** 读取 Intent 参数 */
	protected void initParams() {
	}

	protected void initExtra() {
	}

	/** 查找控件 */
	/**
	 * True where a page reads its extras in initData and uses them in initViews (the pages on
	 * BaseFragmentActivity, e.g. CreateTaskActivity, TaskDetailActivity): initData then runs first.
	 */
	protected boolean readsDataBeforeViews() {
		return false;
	}

	protected void initViews() {
	}

	protected void initData() {
	}

	protected void initView() {
	}

	protected void findViews() {
	}

	protected void init() {
	}

	/** 设置监听 */
	protected void initListeners() {
	}

	protected void initListener() {
	}

	protected void setListeners() {
	}

	protected void bindListeners() {
	}

	protected void initOthers() {
	}

	protected void initOther() {
	}

	protected void afterInit() {
	}

	/** 加载数据 */
	protected void loadData() {
	}

	protected void processLogic() {
	}

	@Override
	public void onClick(View v) {
	}

	// Further names of the steps above, as some screens call them.

	protected void readIntentExtras() {
	}

	protected void initPresenter() {
	}

	protected void initTitleBar() {
	}

	protected void initTitleIcon() {
	}

	protected void initResources() {
	}

	protected void initAdapter() {
	}

	protected void initAfterViews() {
	}

	protected void initQuestion() {
	}

	protected void fillData() {
	}

	protected void showData() {
	}

	protected void loadContent() {
	}

	protected void onStartLoad() {
	}

	protected void onDestroyHook() {
	}

	protected void onAfterCreate() {
	}

	protected void onEmptyHook() {
	}

	/** 界面销毁时释放资源 */
	protected void releaseResources() {
	}

	protected void release() {
	}
}
