package com.obdera.frame.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.obdera.MessagePresenter;
import com.obdera.ResId;
import com.obdera.frame.extra.AppPrefs;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * A ListView that supports pull refresh and loading more.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * the key to distinguish this XListView's save datas
	 * <p>
	 * if it is not set, it will be set to "-1" and all the single XListViews
	 * will be regarded as one, so set this key if it appears on pages more than
	 * once
	 */
	private String refreshKey = "-1";

	/**
	 * Listener for refresh(pulling down) or on load more(pulling up)
	 */
	public interface OnLoadListener {
		/**
		 * Called once the user releases the header after pulling it past its full content height.
		 */
		void onRefresh();

		/**
		 * Called on a footer pull past 50 px, or on a footer click while pull-load is enabled.
		 */
		void onLoadMore();
	}

	/**
	 * -1 means no gesture is being tracked. The next touch event takes its raw Y as the starting
	 * point.
	 */
	private float lastY = -1;

	private Scroller scroller;

	private OnScrollListener scrollListener;

	private OnLoadListener refreshListener;

	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;

	private XListViewHeader headerView;

	private RelativeLayout headerContent;

	private TextView refreshTimeView;

	/**
	 * Stays 0 until the header's first layout pass has been measured.
	 */
	private int headerContentHeight;

	private XListViewFooter footerView;

	/**
	 * while the header is loading
	 */
	private boolean refreshing = false;

	/**
	 * Keeps setAdapter from adding the footer twice.
	 */
	private boolean footerAdded = false;

	/** while the footer is loading */
	private boolean loading;

	/** total item count reported by the last onScroll */
	private int totalItemCount;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The setOnScrollListener override only stores the caller's listener, so super must be used to
	 * register this view as the real listener.
	 */
	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);

		// init header view
		headerView = new XListViewHeader(context);
		headerContent = (RelativeLayout) headerView
				.findViewById(ResId.headerContent);
		refreshTimeView = (TextView) headerView.findViewById(ResId.headerTime);
		addHeaderView(headerView);

		// init footer view
		footerView = new XListViewFooter(context);

		// init header height
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					@SuppressWarnings("deprecation")
					public void onGlobalLayout() {
						// Measured once after the first layout, then the listener removes itself.
						// This height is the pull distance needed to trigger a refresh.
						headerContentHeight = headerContent.getHeight();
						getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});

		// Called before reading the static AppPrefs.preferences field; the returned instance is
		// not used.
		AppPrefs.getInstance();
		prefs = AppPrefs.preferences;

		// set an empty adapter
		initEmptyAdapter();
	}

	// notify all scrollListener a scroll event occurs.
	private void notifyHeaderScroll() {
		if (scrollListener instanceof HeaderScrollListener) {
			HeaderScrollListener l = (HeaderScrollListener) scrollListener;
			l.onHeaderScroll(this);
		}
	}

	/**
	 * Holds "updated_at" + refreshKey timestamps. Views sharing a key share one refresh time.
	 */
	private SharedPreferences prefs;
	private Long updatedAt;

	private void updateRefreshTime() {
		// -1 means no time has been stored under this key yet.
		updatedAt = prefs.getLong("updated_at" + refreshKey, -1);
		long now = System.currentTimeMillis();
		long interval = now - updatedAt;
		String refreshText = null;
		if (updatedAt == -1) {
			refreshText = getResources().getString(
					MessagePresenter.notUpdated);
		} else {
			// interval < 0: the saved refresh time lies after the current time
			if (interval < 0) {
				refreshText = getResources().getString(
						MessagePresenter.refreshTimeInvalid);
			} else if (interval < 1 * 60 * 1000) {
				refreshText = getResources().getString(
						MessagePresenter.justNow);
			} else if (interval < 60 * 60 * 1000) {
				String mins = (interval / (60 * 1000)) + "分钟";
				refreshText = String
						.format(getResources().getString(
								MessagePresenter.updatedAgo),
								mins);
			} else if (interval < 24 * 60 * 60 * 1000) {
				String hours = (interval / (60 * 60 * 1000)) + "小时";
				refreshText = String
						.format(getResources().getString(
								MessagePresenter.updatedAgo),
								hours);
			} else if (interval < 30L * 24 * 60 * 60 * 1000) {
				String days = (interval / (24 * 60 * 60 * 1000)) + "天";
				refreshText = String
						.format(getResources().getString(
								MessagePresenter.updatedAgo),
								days);
			} else if (interval < 360L * 24 * 60 * 60 * 1000) {
				// Months count as 30-day blocks and years as 360-day blocks. For example, 90 days
				// gives "3个月" and 400 days gives "1年".
				String months = (interval / (30L * 24 * 60 * 60 * 1000))
						+ "个月";
				refreshText = String
						.format(getResources().getString(
								MessagePresenter.updatedAgo),
								months);
			} else {
				String years = (interval / (360L * 24 * 60 * 60 * 1000)) + "年";
				refreshText = String
						.format(getResources().getString(
								MessagePresenter.updatedAgo),
								years);
			}
		}
		// The formatted date is shown only when a time has been stored.
		String date = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat dd = new SimpleDateFormat(date);
		String ff = dd.format(new Date(updatedAt));
		if (updatedAt == -1) {
			refreshTimeView.setText(getResources().getString(
					MessagePresenter.notUpdated));
		} else {
			refreshTimeView.setText(ff);
		}
	}

	/**
	 * Animates the footer margin back to 0 over 400 ms. computeScroll applies each step.
	 */
	private void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		// 是否需要回弹
		if (bottomMargin > 0) {
			scrollTarget = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	/**
	 * Tells computeScroll what the running scroller moves: 0 means header height, anything else
	 * means footer bottom margin.
	 */
	private int scrollTarget;

	private void resetHeaderHeight() {
		int height = headerView.getVisiableHeight();
		if (height == 0)
			return;
		int finalHeight = 0; // default:scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (refreshing && height <= headerContentHeight) {
			return;
		}
		// Past full height while refreshing, the header snaps back to exactly its content height.
		// When not refreshing it collapses to 0.
		if (refreshing) {
			finalHeight = headerContentHeight;
			if (height <= headerContentHeight) {
				finalHeight = 0;
			}
		}
		scrollTarget = 0;
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		invalidate();
	}

	private void startLoadMore() {
		// Set before the callback, so updateFooterHeight stops changing the footer state while
		// loading.
		loading = true;
		footerView.setState(2);
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}

	private void updateFooterHeight(float delta) {
		int height = footerView.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !loading) {
			// A bottom margin above 50 px arms load-more. Release at that point calls
			// startLoadMore.
			if (height > 50) {
				footerView.setState(1);
			} else {
				footerView.setState(0);
			}
		}
		footerView.setBottomMargin(height);
	}

	private void updateHeaderHeight(float delta) {
		headerView.setVisiableHeight((int) delta
				+ headerView.getVisiableHeight());
		// Arrow state and time text change only while pull-refresh is enabled and no refresh is
		// running.
		if (pullRefreshEnabled && !refreshing) { // 未处于刷新状态，更新箭头
			if (headerView.getVisiableHeight() > headerContentHeight) {
				headerView.setState(1);
			} else {
				headerView.setState(0);
			}
			updateRefreshTime();
		}
		// Keeps the header as the first visible row while it grows.
		setSelection(0); // scroll to top each time
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == 0) {
				headerView.setVisiableHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			// Requests another frame until the scroller finishes. Header listeners are told about
			// each step.
			postInvalidate();
			notifyHeaderScroll();
		}
		super.computeScroll();
	}

	/**
	 * stop loading and reset the headers height
	 *
	 * @see XListView#stopRefresh()
	 * @see XListView#stopLoadMore()
	 */
	public void stopLoadingAndRefresh() {
		stopRefresh();
		stopLoadMore();
	}

	protected void initEmptyAdapter() {
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return null;
			}
		});
	}

	/**
	 * @return headerView refreshing state
	 */
	public boolean getRefreshState() {
		return refreshing;
	}

	/**
	 * set listener to get notify when refresh or load more is called
	 *
	 * @param refreshListener
	 *            listener to get notify when refresh or load more is called
	 * @param classKey
	 *            the key to distinguish this XListView's save datas
	 */
	public void setRefreshListener(OnLoadListener refreshListener, int classKey) {
		this.refreshListener = refreshListener;
		// An int key replaces the default, so key 5 gives "5".
		this.refreshKey = "" + classKey;
	}

	/**
	 * set listener to get notify when refresh or load more is called
	 *
	 * @param refreshListener
	 *            listener to get notify when refresh or load more is called
	 * @param keys
	 *            the key to distinguish this XListView's save datas, key will be
	 *            appended together as a key string
	 */
	public void setRefreshListenerWithKeys(OnLoadListener refreshListener,
			String... keys) {
		this.refreshListener = refreshListener;
		// Keys are appended after "-1", so ("a", "b") gives "-1ab". Null or empty keys leave "-1",
		// the same as the default.
		String key = "-1";
		if (keys != null && keys.length > 0) {
			int len = keys.length;
			for (int i = 0; i < len; ++i) {
				key += keys[i];
			}
		}
		this.refreshKey = key;
	}

	/**
	 * start the refresh state
	 *
	 * @see XListView#stopRefresh()
	 */
	public void startRefresh() {
		if (pullRefreshEnabled && !refreshing) {
			headerView.wrapContainerHeight();
		}
		updateRefreshTime();
		setSelection(0);
		refreshing = true;
		headerView.setState(2);
		resetHeaderHeight();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisiableItem,
			int visibleItemCount, int totalItemCount) {
		// This count includes the header and footer rows, so the last position is the footer.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisiableItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				if (getFirstVisiblePosition() == 0
						&& (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
					// Dividing by 1.8 adds resistance: a 90 px finger move grows the header by 50
					// px. When the list fits on screen, the header branch takes precedence.
					updateHeaderHeight(deltaY / 1.8f);
					notifyHeaderScroll();
				} else if (getLastVisiblePosition() == totalItemCount - 1
						&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
					updateFooterHeight(-deltaY / 1.8f);
				}
				break;
			default:
				// Covers UP, CANCEL and every other action, and ends the tracked gesture.
				lastY = -1; // reset
				if (getFirstVisiblePosition() == 0) {
					if (pullRefreshEnabled
							&& headerView.getVisiableHeight() > headerContentHeight) {
						refreshing = true;
						headerView.setState(2);
						if (refreshListener != null) {
							refreshListener.onRefresh();
						}
					}
					resetHeaderHeight();
				} else if (getLastVisiblePosition() == totalItemCount - 1) {
					if (pullLoadEnabled && !loading && footerView.getBottomMargin() > 50) {
						startLoadMore();
					}
					resetFooterHeight();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * stop load more and update refresh time
	 *
	 * @see XListView#startRefresh()
	 */
	public void stopLoadMore() {
		if (loading == true) {
			loading = false;
			footerView.setState(0);
		}
		// The refresh time is stored even when no load-more was running.
		prefs.edit().putLong("updated_at" + refreshKey, System.currentTimeMillis()).commit();
	}

	/**
	 * stop refresh state, reset header and update refresh time
	 *
	 * @see XListView#startRefresh()
	 */
	public void stopRefresh() {
		if (refreshing == true) {
			refreshing = false;
			resetHeaderHeight();
			// The time is stored only when a refresh was actually running.
			prefs.edit().putLong("updated_at" + refreshKey, System.currentTimeMillis()).commit();
		}
	}

	/**
	 * set the listener to notify when scroll event occurs
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		this.scrollListener = l;
	}

	/**
	 * enable or disable pull up load more feature
	 *
	 * @param enable
	 *            enable or disable pull up load more feature
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footerView.hideContent();
			footerView.setOnClickListener(null);
		} else {
			// Enabling clears any running load-more state and makes a footer click start loading.
			loading = false;
			footerView.showContent();
			footerView.setState(0);
			footerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * enable or disable pull down refresh feature
	 *
	 * @param enable
	 *            enable or disable pull down refresh feature
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			// INVISIBLE rather than GONE keeps headerContent in the layout, so its measured height
			// remains.
			headerContent.setVisibility(INVISIBLE);
		} else {
			headerContent.setVisibility(VISIBLE);
		}
	}

	/**
	 * set refresh time text
	 */
	public void setRefreshTime(String time) {
		refreshTimeView.setText(time);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// add the footer view only once.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * You can listen ListView.OnScrollListener or this one. it will invoke
	 * onHeaderScroll while the header scrolls.
	 */
	public interface HeaderScrollListener extends OnScrollListener {
		public void onHeaderScroll(View headerView);
	}

	// Other names the screens use for the same listener and setters.

	public interface RefreshListener extends OnLoadListener {
	}

	public interface ListViewListener extends OnLoadListener {
	}

	public interface IXListViewListener extends OnLoadListener {
	}

	public void setRefreshListener(OnLoadListener refreshListener, String... keys) {
		setRefreshListenerWithKeys(refreshListener, keys);
	}

	public void setOnLoadListener(OnLoadListener refreshListener, int classKey) {
		setRefreshListener(refreshListener, classKey);
	}

	public void setOnLoadListener(OnLoadListener refreshListener, String... keys) {
		setRefreshListenerWithKeys(refreshListener, keys);
	}

	public void setLoadListener(OnLoadListener refreshListener, int classKey) {
		setRefreshListener(refreshListener, classKey);
	}

	public void setLoadListener(OnLoadListener refreshListener, String... keys) {
		setRefreshListenerWithKeys(refreshListener, keys);
	}

	public void setOnRefreshListener(OnLoadListener refreshListener, int classKey) {
		setRefreshListener(refreshListener, classKey);
	}

	public void setOnRefreshListener(OnLoadListener refreshListener, String... keys) {
		setRefreshListenerWithKeys(refreshListener, keys);
	}

	public void setListViewListener(OnLoadListener refreshListener, String... keys) {
		setRefreshListenerWithKeys(refreshListener, keys);
	}

	public void setXListViewListener(OnLoadListener refreshListener, String... keys) {
		setRefreshListenerWithKeys(refreshListener, keys);
	}

	public void stopLoad() {
		stopLoadingAndRefresh();
	}

	public void stopLoading() {
		stopLoadingAndRefresh();
	}

	public void refreshFinished() {
		stopLoadingAndRefresh();
	}

	public void finishLoading() {
		stopLoadingAndRefresh();
	}

	public void hideLoading() {
		stopLoadingAndRefresh();
	}

	public void showLoading() {
		startRefresh();
	}

	public void setLoadListenerByTag(OnLoadListener refreshListener, String... keys) {
		setRefreshListenerWithKeys(refreshListener, keys);
	}

	public void setLoadListenerById(OnLoadListener refreshListener, int classKey) {
		setRefreshListener(refreshListener, classKey);
	}
}
