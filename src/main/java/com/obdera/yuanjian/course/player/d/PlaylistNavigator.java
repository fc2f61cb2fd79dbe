/*
 * Keeps a cursor over a mixed list of VideoChapter headers and Video entries and picks the play
 * address for the entry under it. The constructor counts headers, sets count to the full list size
 * including headers, and loads the Video at the start position. The move methods shift position,
 * stepping over one adjacent header, and refresh currentItem; getNextItem and getPreviousItem look
 * ahead the same way without moving. updateSource chooses a source from CoursePreference and the
 * mode, stamps a state on the current Video and stores the address with setPlayUrl, acting only on
 * the item current at that moment.
 */
package com.obdera.yuanjian.course.player.d;

import com.obdera.util.StringUtil;
import com.obdera.yuanjian.course.data.CoursePreference;
import com.obdera.yuanjian.course.model.Video;
import com.obdera.yuanjian.course.model.VideoChapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：播放列表导航，记录当前播放项及其在列表中的位置
 */
public class PlaylistNavigator {
	private List items; // 播放列表
	public int count = 0; // 列表项总数
	private int position; // 当前播放的项在列表中的位置
	/**
	 * Changed only through setSelectedIndex, which updateSource calls; updateSource's -1 branch
	 * chooses the source from preferences.
	 */
	private int selectedIndex = -1;
	private Video currentItem; // 当前播放的项
	/**
	 * Last mode given to updateSource, returned by getSourceType; 0 until then.
	 */
	private int mode;

	public int headerCount = 0;

	/**
	 * 构造方法
	 * 
	 * @param position
	 *            当前播放的项在列表中的位置
	 */
	public PlaylistNavigator(int position, ArrayList items) {
		this.position = position;
		this.items = items;
		// initItems stores the list and counts headers, so replaceItems sees a non-null list and
		// returns its size; a null list leaves both counts at 0. currentItem is null when the
		// start position is a header or out of range.
		this.headerCount = initItems(this.items);
		this.count = replaceItems(this.items);
		currentItem = getItemAt(this.position);
	}

	/**
	 * 选择默认的播放方式
	 * 
	 * @return
	 */
	private String chooseDefaultSource() {
		// The local path wins only when the flag is the string "1" and StringUtil.isBlank does not
		// find it blank; otherwise the online URL is used. The state is set to 0 in every case.
		String source = "";
		// 设置存在local时默认播放local
		if ("1".equals(CoursePreference.getInstance()
				.getLocalFirstFlag())) {
			source = getLocalPath();
			if (StringUtil.isBlank(source)) {
				source = getOnlineUrl();
			}
		} else {
			source = getOnlineUrl();
		}
		notifyState(0);
		return source;
	}

	private String chooseOnlineSource() {
		// Returns getPath(), which is empty without a current item, and sets the state to 1.
		String source = getPath();

		notifyState(1);
		return source;
	}

	public String getPath() {
		if (this.currentItem != null) {
			return currentItem.getPath();
		}
		return "";
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public Video getNextItem() {
		// The bit-and of two 0/1 flags means the list exists and a next entry is in range.
		// Example: [Chapter, V1, V2, Chapter, V3] at position 2 finds a chapter at 3, so it
		// returns V3 from 4, and position stays 2.
		int j = items != null ? 1 : 0;
		int i = j & (position + 1 < count ? 1 : 0);
		if (i != 0) {
			int index = position + 1;
			Object object = items.get(index);// 当position + 1的item是Header时 再往后加一项
			if (object instanceof VideoChapter) {
				index = index + 1;
			}
			Video item = getItemAt(index);
			return item;
		} else {
			return null;
		}
	}

	public String getItemName() {
		return currentItem.getName();
	}

	public Video getPreviousItem() {
		int j = items != null ? 1 : 0;
		int i = j & (position > 0 ? 1 : 0);
		if (i != 0) {
			int index = position - 1;
			Object object = items.get(index);// 当position - 1的item是Header时 再往前减一项
			// At position 1 with a chapter at 0, index becomes -1 and getItemAt returns null.
			if (object instanceof VideoChapter) {
				index = index - 1;
			}
			Video item = getItemAt(index);
			return item;
		} else {
			return null;
		}
	}

	public Video getCurrentItem() {
		return this.currentItem;
	}

	/**
	 * 获取指定位置的播放项
	 * 
	 * @return
	 */
	public Video getItemAt(int i) {
		// Null for a negative index, an index at or past count, a null list, or a VideoChapter at
		// that index.
		int j = -1 < i ? 1 : 0;
		if (items != null & j != 0 && i < count) {
			Object object = items.get(i);
			if (object instanceof Video)
				return (Video) object;
		}
		return null;
	}

	public int getItemType() {
		return this.currentItem.getType();
	}

	/**
	 * 获取当前播放项的本地路径
	 */
	public String getLocalPath() {
		String localPath = "";
		if (currentItem != null) {
			localPath = this.currentItem.getLocalPath();
		}
		return localPath;
	}

	/**
	 * @return 获取下载地址
	 */
	public String getEncodedUrl() {
		String url = "";
		if (currentItem != null&&currentItem.getDownloadUrl()!=null) {
			// The download URL passes through StringUtil.padTo4Digits; the result is empty when
			// there is no item or no download URL.
			url = StringUtil.padTo4Digits(this.currentItem.getDownloadUrl());
		}
		return url;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * 获取当前项的下载路径
	 */
	public String getDownloadPath() {
		String path = "";
		if (currentItem != null) {
			path = currentItem.getDownloadPath();
		}
		return path;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		if (currentItem != null) {
			return currentItem.getStatus();
		}
		return 0;
	}

	public List getItems() {
		return items;
	}

	public String getOnlineUrl() {
		String url = "";
		if (currentItem != null) {
			url = currentItem.getOnlineUrl();
		}
		return url;
	}

	public boolean isLast() {
		if (position == count - 1)
			return true;
		return false;
	}

	public boolean isFirst() {
		if (position == 1)
			return true;
		return false;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public boolean moveNext() {
		int j = items != null ? 1 : 0;
		int i = j & (position + 1 < count ? 1 : 0);
		if (i != 0) {
			// Moves one step, plus one more if that entry is a header. Returns false when the new
			// position holds no Video, though position has still moved.
			position++;
			Object object = items.get(position);// 当position的item是Header时 再往后加一项
			if (object instanceof VideoChapter) {
				position++;
			}
			currentItem = getItemAt(position);
			return currentItem != null;
		} else {
			return false;
		}
	}

	public int replaceItems(List item) {
		// Replaces only when a list is already held; with items null it stays null and returns 0.
		// It neither recounts headers nor updates count, so the caller must assign the returned
		// size itself, as the constructor does.
		if (items != null) {
			items = item;
			return items.size();
		}
		return 0;
	}

	public boolean movePrevious() {
		int j = items != null ? 1 : 0;
		int i = j & (position > 0 ? 1 : 0);
		if (i != 0) {
			// Unlike moveNext, this stays put and returns false when only a header lies before it.
			position--;
			Object object = items.get(position);// 当position的item是Header时 再往前减一项
			if (object instanceof VideoChapter) {
				// Example: [Chapter, V1, ...] at position 1 steps to 0, finds the chapter,
				// restores 1 and returns false with currentItem unchanged.
				if (position == 0) {
					position++;
					return false;
				}
				position--;
			}
			currentItem = getItemAt(position);
			return true;
		} else {
			return false;
		}
	}

	public void updateSource(int selectedIndex, int mode) {
		this.mode = mode;
		setSelectedIndex(selectedIndex);
		String pt = null;
		// In mode 0 with selectedIndex -1, source mode 0 picks the default source and any other
		// value picks the path. A set selectedIndex becomes the item state, and the online URL is
		// used. Mode 1 takes the path, and mode 3 takes the default source. Any other mode leaves
		// pt null, and that null is still written to the item.
		if (this.mode == 0) {
			if (selectedIndex == -1) {
				if (CoursePreference.getInstance().getSourceMode() == 0) {
					pt = chooseDefaultSource();
				} else {
					pt = chooseOnlineSource();
				}
			} else {
				notifyState(selectedIndex);
				pt = getOnlineUrl();
			}
		} else if (this.mode == 1) {
			pt = chooseOnlineSource();
		} else if (this.mode == 3) {
			// 选择默认的播放方式
			pt = chooseDefaultSource();
		}
		if (currentItem != null) {
			currentItem.setPlayUrl(pt);
		}
	}

	/**
	 * 初始化items，返回其中Header的数量
	 * 
	 * @param list
	 */
	public int initItems(List list) {
		if (list != null) {
			items = list;
			int headerCount = 0;
			for (Object object : items) {
				if (object instanceof VideoChapter) {
					headerCount += 1;
				}
			}
			return headerCount;
		}
		return 0;
	}

	public boolean moveTo(int index) {
		// Any in-range index is accepted, including a header; on a header currentItem becomes
		// null, yet the method returns true.
		if (index > -1 && index < count) {
			position = index;
			currentItem = getItemAt(position);
			return true;
		}
		return false;
	}

	// 更新当前项的状态
	/*
	 * The course player names these differently: current item, its video id, address and
	 * source (0 local, 1 online), position, neighbours and the switch of source mode.
	 */
	public Video getCurrentVideo() {
		return getCurrentItem();
	}

	public Video getCurrent() {
		return getCurrentItem();
	}

	public String getVideoId() {
		return currentItem != null ? currentItem.getVideoId() : "";
	}

	public String getCourseId() {
		return currentItem != null ? currentItem.getCourseId2() : "";
	}

	public String getPlayUrl() {
		return currentItem != null ? currentItem.getPlayUrl() : "";
	}

	public int getType() {
		return currentItem != null ? getItemType() : 0;
	}

	public int getMediaType() {
		return getStatus();
	}

	public int getSourceType() {
		return mode;
	}

	public int getCurrentIndex() {
		return position;
	}

	public Video getItem(int index) {
		return getItemAt(index);
	}

	public Video getNext() {
		return getNextItem();
	}

	public Video getPrevious() {
		return getPreviousItem();
	}

	public boolean select(int index) {
		return moveTo(index);
	}

	/**
	 * The course player's name for updateSource: the stored download kind (-1 none) and the play
	 * mode (0 default source, 1 online, 3 local first), as the live-course player passes them.
	 */
	public void setPlayMode(int selectedIndex, int mode) {
		updateSource(selectedIndex, mode);
	}

	public void notifyState(int selected) {
		if (currentItem != null) {
			currentItem.setState(selected);
		}
	}
}
