/*
 * Shows a dialog at the bottom of the window holding a four-column grid of share targets from
 * ShareAdapter. Every grid position leads to the same action: the dialog closes and an ACTION_SEND
 * intent goes to the system chooser. The intent carries either a file exposed through the
 * FileProvider or a text made of the app label and a store link built from the package name. The
 * static show methods are the only way to create the dialog.
 */
package com.obdera.yuanjian.phone.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obdera.util.FileProviderUtil;
import com.obdera.yuanjian.phone.adapter.ShareAdapter;

import java.io.File;

/**
 * Share board: a bottom sheet with the share targets. The messaging SDKs are not part of the
 * app, so every target hands the text or file to the system share sheet.
 */
public class ShareBoardView extends Dialog {

    private final Activity activity;
    private final String filePath;

    private ShareBoardView(Activity activity, String filePath) {
        super(activity);
        this.activity = activity;
        this.filePath = filePath;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        GridView gridView = new GridView(activity);
        gridView.setNumColumns(4);
        gridView.setBackgroundColor(Color.WHITE);
        gridView.setAdapter(new ShareAdapter(activity));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed first, so the dialog does not stay over the activity while the chooser
                // is open.
                dismiss();
                share();
            }
        });
        setContentView(gridView);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (filePath != null) {
            File file = new File(filePath);
            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured paths, and nothing here catches it.
            Uri uri = FileProvider.getUriForFile(activity,
                    FileProviderUtil.getFileProviderAuthority(activity), file);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content URI it is given.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, activity.getApplicationInfo().loadLabel(activity.getPackageManager())
                    + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        }
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    /** shares the app */
    public static void show(Activity activity) {
        // A null path selects the text share.
        new ShareBoardView(activity, null).show();
    }

    /** shares a file (type: 0 = answer sheet) */
    public static void show(Activity activity, String filePath, int type) {
        new ShareBoardView(activity, filePath).show();
    }

    public static void showShareBoard(Activity activity, String filePath, int type) {
        // Same as show with a path.
        show(activity, filePath, type);
    }
}
