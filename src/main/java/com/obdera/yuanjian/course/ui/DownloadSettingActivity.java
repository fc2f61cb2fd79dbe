/*
 * Shows and edits the download preferences kept in DownloadSettings: Wi-Fi-only, high definition,
 * completion notice, default video-or-audio mode and the download folder. initViews looks up the
 * widgets in the layout set by initConfig, initData copies the stored values into them, and
 * initOthers attaches listeners that write each change straight back to DownloadSettings. Choosing
 * a folder goes through the storagePaths field, filled from SdCardUtil or a background
 * StorageUtils search plus a root derived from the app's external files directory, then offered in
 * a single-choice dialog. refreshDownloadInfo redraws the path and size labels after the data
 * loads and after a new path is saved.
 */
package com.obdera.yuanjian.course.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.BadTokenException;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.lplayer.utils.CPUUtils;
import com.obdera.classroom.cwarepackage.download.DownloadPathUtil;
import com.obdera.classroom.cwarepackage.download.DownloadSettings;
import com.obdera.util.FileUtils;
import com.obdera.util.ScreenUtil;
import com.obdera.util.SdCardUtil;
import com.obdera.util.StringUtil;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.course.utils.StorageUtils;
import com.obdera.yuanjian.phone.util.MessageDialogUtil;
import com.pritaren.websocketclient.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

/**
 * 功能： 下载设置Activity
 */
public class DownloadSettingActivity extends BaseActivity implements
        OnClickListener {
    private CheckBox checkBoxWifiOnly, checkBoxHighDefinition, checkBoxNotify;
    private TextView textCacheSize, textAvailableSpace, textDownloadPath,
            textTitle, buttonBack, buttonRight, textDownloadMode;
    private RelativeLayout layoutDownloadPath, layoutDownloadMode;
    /**
     * Candidate storage roots for the path chooser; null until the path row is first clicked, then
     * kept and reused on later clicks, and replaced when a background search finds more than one
     * path.
     */
    private String[] storagePaths;

    // 有些手机找不到外部存储卡路径，要手动加进来
    private void addStoragePath() {
        // Three getParentFile steps turn <root>/Android/data/<package>/files into <root>/Android,
        // and getParent then yields <root>; that root is appended only when storagePaths lacks it,
        // so entries stay unique, and nothing happens while storagePaths is null.
        try {
            if (storagePaths != null) {
                // Creating the directory first makes sure it exists on disk; a null directory or a
                // missing ancestor throws, and the catch below leaves storagePaths unchanged.
                activity.getExternalFilesDir(null).mkdirs();
                File parentDir = activity.getExternalFilesDir(null)
                        .getParentFile().getParentFile().getParentFile();
                String path = parentDir.getParent();
                ArrayList<String> allPath = new ArrayList<String>();
                if (!containsPath(storagePaths, path)) {
                    for (int i = 0; i < storagePaths.length; i++) {
                        allPath.add(storagePaths[i]);
                    }
                    allPath.add(path);
                    // The list is copied back into a new array one entry longer than before, e.g.
                    // two known roots become three with the derived root last.
                    storagePaths = allPath.toArray(allPath
                            .toArray(new String[0]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exact, case-sensitive string match over every entry, so "/a" and "/a/" count as different
     * paths; the array and each entry must be non-null.
     */
    public static boolean containsPath(String[] paths, String path) {
        for (int j = 0; j < paths.length; j++) {
            if (paths[j].equals(path)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void initViews() {
        textTitle = (TextView) findViewById(R.id.bar_title);
        buttonBack = (TextView) findViewById(R.id.bar_left);
        // The right bar button's id comes from the webcast R class, so the layout must supply that
        // id under that package.
        buttonRight = (TextView) findViewById(com.obdera.webcast.R.id.bar_right);
        // Widens the back button's tap area by passing 80 for all four sides to ScreenUtil.
        ScreenUtil.expandTouchArea(buttonBack, 80, 80, 80, 80);
        buttonRight.setVisibility(View.GONE);
        checkBoxWifiOnly = (CheckBox) findViewById(R.id.checkbox_download_wifi_only);
        checkBoxHighDefinition = (CheckBox) findViewById(R.id.checkbox_download_high_definition);
        checkBoxNotify = (CheckBox) findViewById(R.id.checkbox_download_notify);
        textDownloadMode = (TextView) findViewById(R.id.text_download_mode);
        layoutDownloadMode = (RelativeLayout) findViewById(R.id.relative_download_mode);
        layoutDownloadPath = (RelativeLayout) findViewById(R.id.relative_download_location);
        textCacheSize = (TextView) findViewById(R.id.text_cache_size);
        textAvailableSpace = (TextView) findViewById(R.id.text_available_space);
        textDownloadPath = (TextView) findViewById(R.id.text_download_location);

    }

    @Override
    protected void initData() {
        textTitle.setText("下载设置");
        if (DownloadSettings.isDownloadCheckEnabled()) {
            checkBoxWifiOnly.setChecked(true);
        } else {
            checkBoxWifiOnly.setChecked(false);
        }

        // Video type is stored as a string: "1" means high definition, and any other value,
        // including null, leaves the box unchecked.
        if ("1".equals(DownloadSettings.getDownloadVideoType())) {
            checkBoxHighDefinition.setChecked(true);
        } else {
            checkBoxHighDefinition.setChecked(false);
        }

        if (DownloadSettings.isDownloadThreadCheck()) {
            checkBoxNotify.setChecked(true);
        } else {
            checkBoxNotify.setChecked(false);
        }

        // Mode 0 shows video and any other value shows audio, matching item indexes 0 and 1 in the
        // mode dialog.
        if (DownloadSettings.getDownloadMediaCheck() == 0) {
            textDownloadMode.setText("视频");
        } else {
            textDownloadMode.setText("音频");
        }
        // Fills the path and size labels from the current default download path.
        refreshDownloadInfo();

    }

    @Override
    protected void initConfig() {
        // The widgets found in initViews come from this layout, so it must be set before that
        // lookup.
        setContentView(R.layout.activity_download_setting);

    }

    @Override
    protected void initListeners() {

    }

    /**
     * Only the back button is handled, closing the screen with the pop animations; any other id,
     * including the hidden right button, does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left:
                finish();
                overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit);
                break;
        }
    }

    @Override
    protected void initOthers() {
        buttonRight.setOnClickListener(this);
        buttonBack.setOnClickListener(this);
        // 只有wifi才能下载
        checkBoxWifiOnly
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    // Writes the checked state straight through with no confirmation step.
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            DownloadSettings.setDownloadCheck(true);
                        } else {
                            DownloadSettings.setDownloadCheck(false);
                        }
                    }
                });
        // 高清下载
        checkBoxHighDefinition
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            // 检查手机是否支持高清视频
                            boolean flag = CPUUtils.checkFeature();
                            // The warning is advisory only: when the CPU check fails the type is
                            // still saved as "1" and the box stays checked.
                            if (!flag) {
                                MessageDialogUtil
                                        .showTipByType(
                                                activity,
                                                MessageDialogUtil.MessageType.WARNING,
                                                "您的手机不支持高清视频,建议使用标清视频");
                            }
                            DownloadSettings.setDownloadVideoType("1");
                        } else {
                            DownloadSettings.setDownloadVideoType("0");
                        }
                    }
                });
        // 下载完成后通知
        checkBoxNotify
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            DownloadSettings.setDownloadThreadCheck(true);
                        } else {
                            DownloadSettings.setDownloadThreadCheck(false);
                        }
                    }
                });
        // 设置默认下载模式:视频或音频
        layoutDownloadMode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The stored mode (0 or 1) preselects its item, so it must stay a valid index into
                // the two-item list; picking an item saves it, updates the label and closes the
                // dialog, while 取消 leaves the setting unchanged.
                new AlertDialog.Builder(activity)
                        .setTitle("请选择默认下载模式")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setSingleChoiceItems(new String[]{"视频", "音频"},
                                DownloadSettings.getDownloadMediaCheck(),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        if (which == 0) {
                                            DownloadSettings
                                                    .setDownloadMediaCheck(0);
                                            textDownloadMode.setText("视频");
                                        } else {
                                            DownloadSettings
                                                    .setDownloadMediaCheck(1);
                                            textDownloadMode.setText("音频");
                                        }
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("取消", null).show();

            }
        });
        // 设置下载路径
        layoutDownloadPath.setOnClickListener(new OnClickListener() {
            // Bound to the looper of the thread that builds this listener and fed by the search
            // thread: it closes the progress dialog, then with fewer than two paths reports that
            // no other card was found, otherwise reopens the chooser with the updated list.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                    if (storagePaths.length < 2) {
                        ToastUtil.showToast(activity, "未能识别其他存储卡！");
                    } else {
                        try {
                            showPathChooser();
                        } catch (BadTokenException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            /**
             * 进度框
             */
            ProgressDialog progressDialog;

            /**
             * 查找SD卡
             */
            private void searchStoragePaths() {
                // The search runs on a new thread so it stays off the thread that shows the
                // dialogs; its result reaches the UI only through the handler message.
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("正在查找...");
                progressDialog.show();
                new Thread() {
                    @Override
                    public void run() {
                        // A search yielding one path or none is discarded and the previous
                        // storagePaths is kept as it was.
                        ArrayList<String> externalMounts = StorageUtils
                                .getStoragePaths();
                        if (externalMounts.size() > 1) {
                            storagePaths = externalMounts
                                    .toArray(new String[0]);
                        }
                        // The derived root is merged in again because a fresh search result may
                        // lack it.
                        addStoragePath();
                        // Sent only after both writes to storagePaths, so handleMessage reads the
                        // finished list.
                        handler.sendEmptyMessage(0);
                    }
                }.start();
            }

            /**
             * 提示不能找到另一张SD卡
             */
            private void showSearchPrompt() {
                // Reached when exactly one path is known; 查找 starts the background search and 取消
                // just closes the prompt.
                new AlertDialog.Builder(activity)
                        .setTitle("只识别了一张存储卡")
                        .setMessage("是否继续查找其他存储卡")
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                })
                        .setPositiveButton("查找",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        searchStoragePaths();
                                    }
                                }).show();
            }

            /**
             * 选择SD卡
             */
            private void showPathChooser() {
                // No item is preselected (-1), so a path is saved only when the user taps one; 查找
                // reruns the search and 取消 closes with no change.
                new AlertDialog.Builder(activity)
                        .setTitle("请选择默认下载路径")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setSingleChoiceItems(storagePaths, -1,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Builds <root>/<downloadpath> and
                                        // <root>/<downloadnomediapath> from BaseConfig properties,
                                        // e.g. root /mnt/sdcard2 with downloadpath "x" gives
                                        // /mnt/sdcard2/x, and creates both directories.
                                        Properties property = BaseConfig
                                                .getInstance().getProperties();
                                        String storagePath = storagePaths[which];
                                        String downloadPath = storagePath
                                                + File.separator
                                                + property
                                                .getProperty("downloadpath");
                                        String nomediaPath = storagePath
                                                + File.separator
                                                + property
                                                .getProperty("downloadnomediapath");
                                        FileUtils.createDir(downloadPath);
                                        FileUtils.createDir(nomediaPath);
                                        // The fallback below runs when the folder is missing, or
                                        // when it exists but the test write fails on KitKat or
                                        // later; before KitKat the write test is ignored, so only
                                        // a missing folder triggers it.
                                        File downloadPathFile = new File(
                                                downloadPath);
                                        // 有些手机不能在存储卡根目录下创建文件夹，不方便使用，对于这些手机直接存在手机包名下
                                        if (!downloadPathFile.exists()
                                                || (!(StorageUtils.isPathWritable(downloadPath
                                                + "/test") || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT))) {
                                            // Before KitKat, with an app files directory
                                            // available, a missing folder rejects the choice: the
                                            // path becomes null and the 修改下载路径失败 toast follows.
                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                                                    && activity
                                                    .getExternalFilesDir(null) != null) {
                                                downloadPath = null;
                                            } else {
                                                // 目录是"Android/data/<包名>/files/"
                                                // 所以要手动把这个目录创建出来
                                                File externalFilesDir = activity
                                                        .getExternalFilesDir(null);
                                                if (externalFilesDir != null) {
                                                    // Falls back to the app-specific folder on the
                                                    // chosen root, e.g.
                                                    // /mnt/sdcard2/Android/data/<package>/files/.
                                                    downloadPath = storagePath
                                                            + File.separator
                                                            + "Android/data/"
                                                            + activity
                                                            .getPackageName()
                                                            + "/files/";
                                                    externalFilesDir.mkdirs();
                                                    FileUtils.createDir(downloadPath);
                                                } else {
                                                    // With no app files directory a warning shows and
                                                    // downloadPath keeps the folder built from the
                                                    // properties, which is still saved below when
                                                    // non-empty.
                                                    ToastUtil.showWarning(
                                                            activity,
                                                            "未获取到下载路径");
                                                }
                                                // If the folder still does not exist the user is
                                                // told to create it by hand; the path is saved
                                                // anyway.
                                                if (!new File(downloadPath)
                                                        .exists()) {
                                                    ToastUtil
                                                            .showInfo(
                                                                    activity,
                                                                    "因Android 4.4限制须手动创建"
                                                                            + downloadPath);
                                                }
                                            }
                                        }
                                        // Only a non-empty path is saved; refreshDownloadInfo then
                                        // rereads the default path through DownloadPathUtil
                                        // instead of using this local value.
                                        if (StringUtil
                                                .isNotEmptyOrNull(downloadPath)) {
                                            DownloadSettings
                                                    .setDownloadPath(downloadPath);
                                            refreshDownloadInfo();
                                        } else {
                                            ToastUtil.showToast(activity,
                                                    "修改下载路径失败！");
                                        }
                                        dialog.dismiss();
                                    }
                                })
                        .setNeutralButton("查找",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        searchStoragePaths();
                                    }
                                }).setNegativeButton("取消", null).show();
            }

            // The card list is loaded once from SdCardUtil and kept; a null result ends the click
            // with nothing shown. After the derived root is merged in, exactly one path leads to
            // the search prompt, while any other count opens the chooser. BadTokenException is
            // caught because showing a dialog throws it when the activity window is no longer
            // valid.
            @Override
            public void onClick(View v) {
                if (storagePaths == null) {
                    storagePaths = SdCardUtil.findSdCardPaths();
                }
                if (storagePaths == null) {
                    return;
                } else {
                    addStoragePath();
                }
                if (storagePaths.length == 1) {
                    try {
                        showSearchPrompt();
                    } catch (BadTokenException e) {
                        e.printStackTrace();
                    }
                    return;
                } else {
                    try {
                        showPathChooser();
                    } catch (BadTokenException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 下载路径
     */
    public void refreshDownloadInfo() {
        // Updates the labels only when the default path is non-empty and exists on disk, otherwise
        // they keep their previous text; both size texts come from SdCardUtil for that same path.
        String path = DownloadPathUtil.getDefaultDownloadPath();
        if (StringUtil.isNotEmptyOrNull(path) && new File(path).exists()) {
            textDownloadPath.setText(path);
            textCacheSize.setText(SdCardUtil.getAvailableSizeText(activity,
                    path));
            textAvailableSpace.setText(SdCardUtil.getTotalSizeText(activity,
                    path));
        }
    }

    @Override
    protected void releaseResources() {

    }
}
