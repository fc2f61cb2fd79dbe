/*
 * Static and instance helpers for the prepare screens: popup placement and list height
 * measurement, download directory lookup, and opening a resource according to its type code.
 * openResource delegates to openResourceDetailed. For video types, openResourceDetailed requests a
 * playback path over HTTP and launches StartVideoActivity. Type "12" goes to LinkOpener and images
 * open in X5WebActivity. Other files open from a cached copy, or go through
 * downloadAndOpenAttachment, which downloads with AttachmentDownloader and opens the file on
 * success. Exceptions raised while dispatching or setting up a download are caught and printed
 * rather than propagated.
 */
package com.obdera.yuanjian.prepare.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.lib.listener.DownloadErrorListener;
import com.obdera.lib.listener.DownloadSuccessListener;
import com.obdera.log.Logger2;
import com.obdera.util.FileUtils;
import com.obdera.util.SdCardUtil;
import com.obdera.util.StringUtil;
import com.obdera.simplelib.cache.EmptyChecker;
import com.obdera.yuanjian.check.StartVideoActivity;
import com.obdera.yuanjian.exam.LinkOpener;
import com.obdera.yuanjian.faq.widget.FaqToast;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.phone.util.ScreenUtil;
import com.obdera.yuanjian.prepare.entity.TypeEntity;
import com.obdera.yuanjian.prepare.entity.gson.GsonHLSPath;
import com.obdera.yuanjian.prepare.entity.gson.GsonResourceItem;
import com.obdera.yuanjian.prepare.ui.X5WebActivity;
import com.obdera.yuanjian.prepare.view.DownloadPathHelper;
import com.obdera.yuanjian.prepare.view.PrepareListDialog;
import com.obdera.yuanjian.taskutil.CourseDetailStore;
import com.obdera.yuanjian.ts.bean.LessonListBean;
import com.tencent.smtt.sdk.TbsVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResourceOpenHelper {
    /**
     * Holds whichever helper getInstance created last.
     */
    public static ResourceOpenHelper instance;

    /**
     * Returns screen coordinates that place a popup against the right edge of the screen and
     * directly under the anchor view. For example, on a 1080-pixel-wide screen with content
     * measured at 300 wide, an anchor whose top is at y 200 and whose height is 100 gives {780,
     * 300}.
     */
    public static int[] getPopupPosition(View view, View contentView) {
        int[] outLocation = new int[2];
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        int height = view.getHeight();

        int bottomMargin = ScreenUtil.getScreenSize(view.getContext())[1] - loc[1] - height;

        int screenW = ScreenUtil.getScreenSize(view.getContext())[0];

        // 计算contentView的高宽
        int contentViewHeight = 0;
        int contentViewWidth = 0;
        // Measuring with UNSPECIFIED lets the content report its natural size even though it has
        // not been laid out yet.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        contentViewHeight = contentView.getMeasuredHeight();
        contentViewWidth = contentView.getMeasuredWidth();


        outLocation[0] = screenW - contentViewWidth;
        outLocation[1] = loc[1] + height;
        return outLocation;
    }

    /**
     * @return 文件下载路径
     */
    public static String getDownloadDir() {
        // When external storage is not ready the empty string is returned, so a caller that
        // appends "/" gets just "/".
        if (!SdCardUtil.isExternalStorageReady()) {
            return "";
        }
        // The subfolder name comes from the downloadpath key in the app properties and is appended
        // under the external storage root.
        String path = BaseConfig.getInstance().getProperties()
                .getProperty("downloadpath");
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + path;
    }
    /**
     * 每次创建新实例并保存到静态字段
     *
     * @return
     */
    public static ResourceOpenHelper getInstance() {
        instance = new ResourceOpenHelper();
        return instance;
    }

    /**
     * Sets the list's layout height to the sum of every row's measured height plus the dividers
     * between rows; with no adapter the height is left as it was.
     */
    public static void adjustListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            // Passing 0 for both specs equals an UNSPECIFIED spec of size 0, so each row reports
            // its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one; for example 3 rows of 50 pixels
        // with a 2-pixel divider give 154.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Called when a screen that used the helper goes away: closes the helper's loading dialog if
     * it is still showing for that screen.
     */
    public void release(Activity activity) {
        LoadingDialog.dismissWithContext(activity);
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The decor view's window token is used, so no focused view has to be found; if there is
        // no input method service, nothing happens.
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath
     *            被删除文件的文件名
     * @return 始终返回false
     */
    public boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Only regular files are removed; a directory or a path that does not exist is left
        // untouched, and the result of delete is ignored.
        if (file.isFile() && file.exists()) {
            file.delete();
        }
        return false;
    }

    /**
     * 下载打开附件
     *
     * @param filePath
     */
    public void downloadAndOpenAttachment(Activity act, String filePath, String filename, String nodeId, boolean isChoosed, GsonResourceItem.ResourceListEntity listEntity) {
        try {
            // The error cleanup below builds the partial file's path from this same directory and
            // the given filename.
            final String downloadDir = getDownloadDir() + "/";
            // A null or empty source path starts nothing and shows nothing.
            if (StringUtil.isNotEmptyOrNull(filePath)) {
                AttachmentDownloader downloader = new AttachmentDownloader(act, filePath, downloadDir, filename);
                final Activity activity = act;
                final String nodeID = nodeId;
                downloader.setOnErrorListener(new DownloadErrorListener() {
                    @Override
                    public void onError(String msg) {
                        ToastUtil.show(activity, "下载附件失败");
                        // 删除失败的文件
                        deleteFile(downloadDir + filename);
                        Logger2.log("AAA",msg);
                    }
                });
                downloader.setOnSuccessListener(new DownloadSuccessListener() {
                    @Override
                    public void onSuccess(String... saveFilePath) {
                        ToastUtil.show(activity, "下载附件成功");
                        // The file to open is rebuilt from DownloadPathHelper's directory, which
                        // is created first if absent, plus the same filename.
                        String downloadDir = DownloadPathHelper.getDownloadPath() + "/";
                        FileUtils.createDir(downloadDir);
                        File file = new File(downloadDir + filename);

                        Intent i = FileIntentFactory.getOpenFileIntent(file, activity);
                        // The remote path, node id, selection flag and, when present, the list
                        // entity are attached as extras, matching the extras openResourceDetailed
                        // sets on its direct-open intents.
                        i.putExtra("filepath", filePath);
                        i.putExtra("resourceID", nodeID);
                        i.putExtra("isChoosed", isChoosed);
                        if(listEntity!=null){
                            i.putExtra("listEntity", listEntity);

                        }
                        activity.startActivity(i);
                    }
                });
                downloader.start();
            }
        } catch (Exception e) {
            // Any exception while building or starting the download is printed and swallowed, and
            // the user sees no message.
            e.printStackTrace();
        }

    }

    /**
     * Builds 100 entries whose ids run from "0" to "99" and whose names are the id plus one, from
     * "1" to "100".
     */
    public List<TypeEntity> buildTypeList() {
        List<TypeEntity> result = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            TypeEntity entity = new TypeEntity();
            // Addition binds left to right, so i + 1 is computed as a number before it becomes
            // text; i = 4 gives "5", not "41".
            entity.setTypeName(i + 1 + "");
            entity.setTypeId(i + "");
            result.add(entity);
        }
        return result;
    }


    /**
     * Hands a non-empty path to the TbsVideo player; an empty path does nothing.
     */
    public void openVideo(String path, Activity activity, int nodeId) {
        // 用TX视频播放器打开视频
        if (EmptyChecker.isNotEmpty(path)) {
            com.tencent.smtt.sdk.TbsVideo.openVideo(activity, path);
        }
    }

    /**
     * Opens a resource without a selection flag or list entity by passing false and null to
     * openResourceDetailed.
     */
    public void openResource(String resourceType, String vi_site, String path, String pathExt, String nodeId, final Activity activity) {
     openResourceDetailed(resourceType, vi_site, path, pathExt, nodeId, activity, false, null);
    }
    /**
     * Dispatches on the resource type code: "5" and "8" are played as streamed video, "12" goes to
     * LinkOpener, and anything else is treated as a file identified by path and extension.
     */
    public void openResourceDetailed(String resourceType, final String vi_site, String path, String pathExt, final String nodeId, Activity activity, boolean isChoosed, GsonResourceItem.ResourceListEntity listEntity) {
        try {
            if ("5".equals(resourceType) || "8".equals(resourceType)) {// 视频：先请求播放地址
                // This loading dialog is closed on the missing-detail return and in both request
                // callbacks.
                LoadingDialog.show2(activity);
                LessonListBean.LessonDetail lessonDetail = CourseDetailStore.getCourseDetail();
                // Without a stored course detail there is no course id, so the loading dialog is
                // closed and nothing is requested.
                if (lessonDetail == null) {
                    LoadingDialog.dismissDialog();
                    ToastUtil.show(activity, "数据获取失败");
                    return;
                }
                // The course id is turned into text and combined with nodeId to build the
                // playback-path request URL.
                String courseId = "" + lessonDetail.cwareId;
                String videoUrl = new PrepareApiUrls().buildVideoPathUrl(courseId, nodeId);
                final Activity act = activity;
                StringRequestHelper.getWithTimeout(videoUrl, new StringRequestHelper.HttpCallback() {
                    @Override
                    public void onSuccess(String respStr) {
                        LoadingDialog.dismissDialog();
                        // 为空即错误
                        if (TextUtils.isEmpty(respStr)) {
                            ToastUtil.show(act, "播放地址为空");
                        } else {
                            JsonUtils jsonUtils = new JsonUtils();
                            // A response is usable only when its code is 1 and pathForHLS is
                            // non-empty; otherwise a failure toast is shown.
                            GsonHLSPath hlsPath = jsonUtils.fromJson(respStr, GsonHLSPath.class);

                            // 错误返回
                            if (hlsPath.code != 1 || TextUtils.isEmpty(hlsPath.pathForHLS)) {
                                ToastUtil.show(act, "播放地址获取失败");
                            } else {
                                // The playable URL is the vi_site prefix followed by the returned
                                // HLS path, so prefix "S/" and path "v.m3u8" give "S/v.m3u8".
                                String onlinePath = vi_site + hlsPath.pathForHLS;
                                // 调用视频播放器
                                Intent i = new Intent(act, StartVideoActivity.class);
                                i.putExtra("rsc_source", hlsPath.rsc_source);
                                i.putExtra("url", onlinePath);
                                act.startActivity(i);
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        LoadingDialog.dismissDialog();
                        ToastUtil.show(act, "数据获取失败");
                    }
                }, 10000);
            } else if ("12".equals(resourceType)) {
                // For type 12 the path is passed straight to LinkOpener with no emptiness check.
                LinkOpener.open(path);
            } else {
                // Both the extension and the path must be non-empty; otherwise the call does
                // nothing.
                if (EmptyChecker.isNotEmpty(pathExt) && EmptyChecker.isNotEmpty(path)) {
                    if (!pathExt.contains(".")) {
                        // A bare extension gets a leading dot so it can be appended to a filename;
                        // for example "pdf" becomes ".pdf", and extension2 below then comes out as
                        // "pdf".
                        pathExt = "." + pathExt;
                    }
                    String[] ext = pathExt.split(".");
                    String extension2 = ext.length > 0 ? ext[ext.length - 1] : pathExt.replace(".", "");
                    if (EmptyChecker.isNotEmpty(path)) {
                        // zip路径中的"zip"替换为实际后缀
                        if (path.contains(".zip")) {
                            // Every occurrence of "zip" in the path is replaced, so "res/a.zip"
                            // with extension "pdf" becomes "res/a.pdf".
                            path = path.replace("zip", extension2);
                        }
                    }
                    // The image test matches only the listed spellings: all-lower or all-upper
                    // JPG, JPEG and PNG match, while a mixed form such as ".Png" falls through to
                    // the file branch.
                    if (pathExt.contains("JPG") || pathExt.contains("JPEG") || pathExt.contains("PNG") || pathExt.contains("jpg") || pathExt.contains("jpeg") || pathExt.contains("png")) {
                        Intent i = new Intent(activity, X5WebActivity.class);
                        i.putExtra("filepath", path);
                        i.putExtra("resourceID", nodeId);
                        i.putExtra("isChoosed", isChoosed);
                        if(listEntity!=null){
                            i.putExtra("listEntity", listEntity);
                        }
                        // Started for a result with request code 300, so the calling activity
                        // receives the outcome in onActivityResult.
                        activity.startActivityForResult( i, 300);
                    } else {
                        String downloadDir = DownloadPathHelper.getDownloadPath() + "/";
                        FileUtils.createDir(downloadDir);
                        // Downloaded files are stored as the node id plus extension, so a resource
                        // opened again is found here and opened without downloading.
                        File file = new File(downloadDir + nodeId + pathExt);
                        if (file.exists()) {
                            Intent i = FileIntentFactory.getOpenFileIntent(file, activity);

                            try {
                                // Checks whether any app can handle the intent; when none can,
                                // only a message is shown and the intent is still started below.
                                List<ResolveInfo> infoList = activity.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
                                if (ListUtils.isEmpty(infoList)) {
                                    FaqToast.showMessage(activity, "请安装相应的程序用来打开附件");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            i.putExtra("filepath", path);
                            i.putExtra("resourceID", nodeId);
                            i.putExtra("isChoosed", isChoosed);
                            if(listEntity!=null){
                                i.putExtra("listEntity", listEntity);

                            }
                            activity.startActivity(i);
                        } else {
                            // With no local copy yet, the file is downloaded under the same
                            // nodeId-plus-extension name and opened on success.
                            downloadAndOpenAttachment(activity, path, nodeId + pathExt, nodeId, isChoosed, listEntity);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Creates and shows the type picker right away, passing the handler, request code and current
     * typeId through with the other three arguments null; the returned dialog lets the caller
     * dismiss it later.
     */
    public PrepareListDialog showTypeDialog(Context context, List<TypeEntity> list, Handler handler, int requestCode, String typeId) {
        PrepareListDialog dialog = new PrepareListDialog(context, list, null, null, null, handler, requestCode, typeId);
        dialog.show();
        return dialog;
    }
}
