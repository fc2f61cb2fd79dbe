/*
 * Processes finished course downloads and shows two network-related download dialogs.
 * handleDownloadedFile unzips zip files; other files start a PaperDownloader, then are either
 * re-encoded in place or AES-encrypted into videofile.dat, and are renamed to videofile.mp4 in
 * their folder. It returns true on failure and false on success. Both dialogs split their message
 * into an 18dp title and a 12dp body with size spans.
 */
package com.obdera.yuanjian.course.player.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.obdera.classroom.cwarepackage.download.DownloadSettings;
import com.obdera.download.down.DownloadIndex;
import com.obdera.encode.Encode;
import com.obdera.downloadinfo.config.ZipActivateUtil;
import com.obdera.j.crypto.AesCipher;
import com.obdera.log.Logger2;
import com.obdera.simplelib.log.LogHub;
import com.obdera.util.DeviceUtils;
import com.obdera.util.FileUtils;
import com.obdera.yuanjian.course.data.CourseDataDao;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.course.data.PaperDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class PlayerDownloadHelper {

    /**
     * 处理下载完成后的文件。
     *
     * @return 解压或加解密失败时为 true。
     */

    public static boolean handleDownloadedFile(File file, DownloadIndex info, Context context) {
        // Matches ".zip" anywhere in the name, so "a.zip.tmp" also takes the unzip path.
        if (file.getName().contains(".zip")) {//下载完成，解压
            LogHub.info("PlayerBusinessUtil", "下载完成，下载的是zip需要解压");
            // unzipCourse must return exactly 1; any other value is reported as failure (true).
            if (ZipActivateUtil.unzipCourse(context, file.getAbsolutePath(), CourseDataDao.getCwID(info.getCwareId()), DeviceUtils.getDeviceId(context)) != 1) {
                return true;
            }
        } else {
            LogHub.info("PlayerBusinessUtil", "下载完成，下载的不是zip需要处理");
            String urlTemp = CourseDataDao.getCwareUrl(info.getCwareId());
            // Only constructed, not kept; anything it does starts from the constructor, before
            // encoding begins.
            new PaperDownloader(context, urlTemp, info, file.getParentFile().getPath());
            // Chooses between re-encoding the file in place and writing an AES-encrypted copy.
            if (DownloadSettings.isDownloadSupported()) {
                try {
                    Encode.reEncodefile4self(file.getPath(),
                            DeviceUtils.getDeviceId(context));
                    // 加密解密
                    File targetfile = new File(file.getParent(), file.getName());
                    File destFile = new File(targetfile.getParent(),
                            "videofile.mp4");
                    targetfile.renameTo(destFile);
                } catch (Exception e) {
                    Logger2.warn("PlayerBusinessUtil", "加密解密失败");
                    e.printStackTrace();
                    return true;
                }
            } else {
                // The encrypted copy goes next to the download, keyed by the device id.
                File sourcefile = new File(file.getParent(), "videofile.dat");
                try {
                    InputStream fis = new FileInputStream(file);
                    AesCipher.encryptStreamToFile(fis,
                            sourcefile, DeviceUtils.getDeviceId(context));
                    fis.close();
                    final String delPath = file.getAbsolutePath();
                    FileUtils.isFileWritable(delPath);
                    File targetfile = new File(file.getParent(), file.getName());
                    File destFile = new File(targetfile.getParent(),
                            "videofile.mp4");
                    targetfile.renameTo(destFile);
                } catch (Exception e) {
                    LogHub.info("PlayerBusinessUtil", "加密解密失败");
                    e.printStackTrace();
                    return true;
                }
            }
        }
        // Reached by a successful unzip or either encoding branch.
        return false;
    }

    /**
     * 当只能wifi下载是弹出提示
     */
    public static void showWifiOnlyDialog(Context context) {
        final ExitConfirmDialog confirmDialog = new ExitConfirmDialog(context);
        confirmDialog.show();
        ExitConfirmDialog.ExitConfirmView view = confirmDialog.getContentView();
        String message = "请确认" + "\n为节省流量费用，系统设置了仅在wifi环境下下载，如需用流量下载，请到“我的”-“设置”-“下载设置”中进行调整。";
        SpannableString spannableString = new SpannableString(message);
        // Chars 0–3 are the three-character title; index 3 is the "\n", skipped, and the body
        // spans 4 to the end; the true flag makes the sizes dip.
        spannableString.setSpan(
                new AbsoluteSizeSpan(18, true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new AbsoluteSizeSpan(12, true), 4, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.messageView.setText(spannableString);
        // Only cancelButton stays visible, labelled "知道了"; no click listener is set here.
        view.cancelButton.setText("知道了");
        view.exitButton.setVisibility(View.GONE);
        LogHub.info("PlayerBusinessUtil", "checkAvalilableDownloadPath中网络设置不对");

    }

    /**
     * 使用流量下载前弹出确认
     */
    public static void showMobileDataDialog(Context context, final View.OnClickListener listener) {
        final ExitConfirmDialog confirmDialog = new ExitConfirmDialog(context);
        confirmDialog.show();
        ExitConfirmDialog.ExitConfirmView view = confirmDialog.getContentView();
        String message = "请确认" + "\n您将使用流量进行下载，运营商可能会收取流量费用，请确认是否继续";
        SpannableString spannableString = new SpannableString(message);
        spannableString.setSpan(
                new AbsoluteSizeSpan(18, true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new AbsoluteSizeSpan(12, true), 4, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.messageView.setText(spannableString);
        // The labels swap roles: exitButton reads "取消" and only dismisses, while cancelButton
        // reads "继续用流量下载" and proceeds.
        view.exitButton.setText("取消");
        view.cancelButton.setText("继续用流量下载");
        view.exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.cancel();
            }
        });
        view.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.cancel();
                // With a null listener the button only dismisses the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
