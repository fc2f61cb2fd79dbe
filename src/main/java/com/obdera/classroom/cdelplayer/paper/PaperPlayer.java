/*
 * Shows lecture notes for a video and acts as the PaperCallback of the PaperLoader created in the
 * constructor. initPaper resolves and creates the local directory and starts the load. The
 * callbacks then save network results to disk, pass the HTML and time points to the base view, or
 * show a failure message. Separately, playSeconds is turned into a PlayRecord, and its rounded
 * minutes are reported to analytics.
 */
package com.obdera.classroom.cdelplayer.paper;

import android.app.Activity;
import android.widget.Toast;

import com.obdera.analysis.Analytics;
import com.obdera.classroom.cwarepackage.download.DownloadPath;
import com.obdera.player.video.PlayerConfig;
import com.obdera.j.crypto.UrlCodec;
import com.obdera.log.Logger2;
import com.obdera.util.DateUtils;
import com.obdera.util.StringUtil;
import com.obdera.frame.extra.BaseConfig;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

/**
 * 讲义播放器
 * 
 */
public class PaperPlayer extends BasePaper implements PaperCallback {

	protected String localDir;// 保存本地讲义和时间点的目录
	protected String paperFileName;// 本地讲义的文件

	protected boolean school;// 高中/学校视频标识符

	// 新旧讲义接口参数
	protected String cwareId;
	protected String videoId;
	protected String cwareUrl;

	protected String newUrl;
	protected String oldUrl;
	protected String oldTimeUrl;
	protected boolean newPaper = true;

	/**
	 * Seconds played since the last record or reset; buildPlayRecord, startSync and updateDivID
	 * set it back to 0.
	 */
	public int playSeconds;
	protected Properties config;

	public Hashtable<String, PlayRecord> records;
	protected PaperLoader loader;

	public PaperPlayer(Activity context, String cwareId, String cwareUrl,
			String videoId) {
		super(context);

		this.newUrl = null;
		this.oldUrl = null;
		this.playSeconds = 0;
		this.config = BaseConfig.getInstance().getProperties();

		this.cwareId = cwareId;
		this.cwareUrl = cwareUrl;
		this.videoId = videoId;

		this.records = new Hashtable<String, PlayRecord>();

		// The base class's timelist becomes the loader's time-point host, and this object becomes
		// its callback.
		loader = new PaperLoader(context, timelist, cwareId, cwareUrl, videoId,
				this);
	}

	/**
	 * 加载播放Paper
	 * 
	 * @param localDir
	 *            the dir to save paper file
	 * @param paperFileName
	 *            the name of paper file
	 * @param subDir
	 *            本地目录为空时使用的子目录
	 * @param videoId
	 *            当前视频ID
	 */
	public void initPaper(String localDir, String paperFileName,
			String subDir, String videoId) {
		// Loading only happens while not ready. onPaperLoaded sets ready and onPaperLoadFailed
		// clears it, so a failed load can be started again.
		if (!this.ready) {
			this.localDir = localDir;
			// 本地目录为空处理
			if (StringUtil.isBlank(localDir)) {
				String cwareDir = DownloadPath.getCwareDir(activity);
				// Fallback directory example: cwareDir/sub/0012 for video id 12. The loader
				// receives this resolved directory.
				this.localDir = cwareDir + File.separator + subDir
						+ File.separator
						+ StringUtil.padTo4Digits(videoId);
			}
			File parent = new File(this.localDir);
			if (!parent.exists()) {
				parent.mkdirs();
			}

			this.paperFileName = paperFileName;
			this.loader.startLoad(this.localDir, paperFileName, videoId);

		}
	}

	public PlayRecord buildPlayRecord(int __newIndex, String userId, String courseId) {
		// divID或用户ID为空时不构建播放记录
		if (!StringUtil.isNotEmptyOrNull(this.divID)
				|| !StringUtil.isNotEmptyOrNull(userId)) {
			// No record is made without a segment id and a user id, or when no seconds have
			// accrued, and in those cases the counter is left unchanged.
			return null;
		}

		if (this.playSeconds == 0) {
			return null;
		}
		new PlayRecord();
		PlayRecord record = new PlayRecord();
		record.cwareId = this.cwareId;
		record.playTime = this.playSeconds + "";
		record.divId = this.divID;
		record.updateTime = DateUtils.formatDateTime(new Date());
		record.userId = userId;
		record.videoId = this.videoId;
		record.index = __newIndex + "";

		try {
			int playss = Integer.valueOf(record.playTime);
			double playmm = playss / 60.0;
			// Math.rint rounds half to even: 90 s gives 1.5, which rounds to 2, and 150 s gives
			// 2.5, which also rounds to 2.
			int allmin = (int) (Math.rint(playmm));
			Analytics.recordVideoPlayPosition(record.userId, record.cwareId, record.videoId,
					record.index.toString(), allmin + "", courseId);
		} catch (Exception e) {
			Logger2.error("BasePaper", e.toString());
		}
		// 视频记录提交完成，清零本次提交的时间，等待下一次的数据记录
		this.playSeconds = 0;
		return record;
	}

	/**
	 * 实现讲义和时间点加载接口，使用加载完成的讲义和时间点对象
	 */
	@Override
	public void onTimeListLoaded(List<TimePoint> timePoints) {
		// Time points read from disk are not written back; all others are saved to localDir before
		// they go to timelist.
		if (!this.loader.isAttached()) {
			PaperFileHelper.writeTimePointFile(timePoints, this.localDir);
		}
		if (this.timelist != null) {
			this.timelist.setLoaded(true);
			this.timelist.setTimePoints(timePoints);
		}

	}

	/**
	 * 讲义加载完成后显示讲义
	 * 
	 * @param html
	 *            讲义
	 * @param fromLocal
	 *            是否为新讲义
	 */
	@Override
	public void onPaperLoaded(final String html, boolean fromLocal) {
		// The second argument is the loader's new-API flag, which is stored here as newPaper.
		this.newPaper = fromLocal;
		this.ready = true;
		// 如果网络读取讲义，则保存到本地
		if (this.loader != null && !this.loader.getLocal()) {
			File paperDir = new File(localDir);
			if (!paperDir.exists()) {
				paperDir.mkdirs();
			}
			PaperFileHelper.createPaperFileAsync(html, localDir, paperFileName);
		}
		// 显示内容到界面
		this.html = html;
		// 等待WebView加载完毕再加载内容
		this.waitForContent();
		// 设置背景颜色
		this.setIBackgroundColor(PlayerConfig.getBackgroundColor());
		PlayerConfig.getPaperTextSize(); // 讲义字体先不作处理
	}

	public String getCwareID() {
		return cwareId;
	}

	public String getCwareUrl() {
		return cwareUrl;
	}

	public String getVideoid() {
		return videoId;
	}

	@Override
	public void onPaperLoadFailed() {
		this.ready = false;
		// The failure text is escaped with UrlCodec before loadContent; clearing ready lets
		// initPaper run again.
		this.loadContent(UrlCodec.escape("加载讲义失败"));
		Toast.makeText(activity, "加载讲义失败", Toast.LENGTH_SHORT).show();
		// 设置背景颜色
		this.setIBackgroundColor(PlayerConfig.getBackgroundColor());
		PlayerConfig.getPaperTextSize(); // 讲义字体先不作处理
	}

	@Override
	public void onTimeListFailed() {
		Toast.makeText(activity, "加载时间点失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 设置课件编号
	 * 
	 * @param cwareId
	 *            课件Id
	 */
	public void setCwareID(String cwareId) {
		this.cwareId = cwareId;
	}

	/**
	 * 设置课件Url
	 * 
	 * @param url
	 *            课件Url
	 */
	public void setCwareUrl(String url) {
		this.cwareUrl = url;
	}

	/**
	 * 设置播放讲义标识符
	 * 
	 * @param useNew
	 *            使用新的讲义接口
	 */
	public void setNewPaper(boolean useNew) {
		this.newPaper = useNew;
	}

	/**
	 * 设置新讲义接口URL
	 * 
	 * @param url
	 *            新讲义接口URL
	 */
	public void setNewUrl(String url) {
		this.newUrl = url;
		this.loader.setNewUrl(newUrl);
	}

	/**
	 * 设置旧的时间点接口URL
	 * 
	 * @param timeurl
	 *            旧的时间点接口URL
	 */
	public void setOldTimeUrl(String timeurl) {
		this.oldTimeUrl = timeurl;
		// The old time URL is forwarded to the loader as its lectureId.
		this.loader.setLectureId(oldTimeUrl);
	}

	/**
	 * 设置旧讲义接口URL
	 * 
	 * @param url
	 *            旧讲义接口URL
	 */
	public void setOldUrl(String url) {
		this.oldUrl = url;
		this.loader.setOldUrl(oldUrl);
	}

	/**
	 * 设置是否播放学校视频
	 * 
	 * @param sch
	 *            是否是学校视频标识符
	 */
	public void setSchool(boolean sch) {
		this.school = sch;
		this.loader.setPersonal(sch);
	}

	public void setVideoid(String vid) {
		this.videoId = vid;
	}

	@Override
	public void release() {
		super.release();
		// Also cancels the loader's pending requests and releases the time-point manager.
		this.loader.notifyLoadFailed();
	}

	@Override
	public void updateDivID(String divID) {
		super.updateDivID(divID);
		// 切换时间点时清零播放秒数
		if (!this.ready || !StringUtil.isNotEmptyOrNull(divID)) {
			return;
		}
		this.playSeconds = 0;
	}

	/** playback (re)starts: the seconds of the next play record count from here */
	public void startSync() {
		this.playSeconds = 0;
	}
}
