/*
 * Replaces its content on each displayFile call with one of three views, chosen by file extension:
 * a down-sampled image, a scrollable text capped at MAX_TEXT characters, or a message with an
 * optional button that calls the listener's openWithOtherApp. The file arrives through a callback:
 * show hands this view to the listener's onGetFilePath, which is expected to call displayFile.
 * release clears the views and drops the listener, after which show and the button do nothing.
 */
package com.obdera.yuanjian.phone.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Shows a document inside the app: pictures and plain text files are shown here; other kinds
 * (office files, PDF ...) offer to open the file with another app. show() asks the listener for
 * the file (onGetFilePath), which answers with displayFile.
 */
public class SuperFileView2 extends FrameLayout {

    public interface FileViewListener {
        void onGetFilePath(SuperFileView2 view);

        void openWithOtherApp();
    }

    /**
     * Character cap for text files: 200 * 1024 = 204800.
     */
    private static final int MAX_TEXT = 200 * 1024;
    private FileViewListener listener;

    public SuperFileView2(Context context) {
        super(context);
    }

    public SuperFileView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGetFilePathListener(FileViewListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (listener != null) {
            listener.onGetFilePath(this);
        }
    }

    public void displayFile(File file) {
        removeAllViews();
        // Lower-cased, so FILE.JPG and file.jpg match the same checks.
        String name = file == null ? "" : file.getName().toLowerCase();
        if (file == null || !file.exists()) {
            // A missing file gets the message only, without the other-app button.
            addMessage("文件不存在", false);
        } else if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")
                || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp")) {
            // May be null if decoding fails, and the ImageView then stays empty.
            Bitmap bitmap = decodeSampled(file.getAbsolutePath());
            ImageView imageView = new ImageView(getContext());
            imageView.setImageBitmap(bitmap);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else if (name.endsWith(".txt") || name.endsWith(".log") || name.endsWith(".csv")) {
            TextView textView = new TextView(getContext());
            textView.setPadding(24, 24, 24, 24);
            textView.setText(readText(file));
            ScrollView scrollView = new ScrollView(getContext());
            // The ScrollView holds the text so that long files can be scrolled.
            scrollView.addView(textView);
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            // Any other extension gets a message with the other-app button.
            addMessage("暂不支持在应用内打开此类文件", true);
        }
    }

    private void addMessage(String message, boolean offerOtherApp) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView textView = new TextView(getContext());
        textView.setText(message);
        layout.addView(textView);
        if (offerOtherApp) {
            Button button = new Button(getContext());
            button.setText("用其他应用打开");
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // Checked at click time because release may have cleared the listener.
                    if (listener != null) {
                        listener.openWithOtherApp();
                    }
                }
            });
            layout.addView(button);
        }
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static String readText(File file) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            // The cap is checked before each append, so the text can end up to one line over
            // 204800 characters; the rest of the file is not read.
            while ((line = reader.readLine()) != null && sb.length() < MAX_TEXT) {
                sb.append(line).append('\n');
            }
        } catch (Exception e) {
            // A read error appends the message after whatever lines were already read.
            sb.append("读取文件失败");
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ignored) {
            }
        }
        return sb.toString();
    }

    private Bitmap decodeSampled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int reqWidth = getResources().getDisplayMetrics().widthPixels;
        int reqHeight = getResources().getDisplayMetrics().heightPixels;
        int sampleSize = 1;
        // Doubles the sample size until the image fits the screen. Example: 4000x3000 on a
        // 1080x1920 screen gives 2 (2000 > 1080), then 4 (1000x750), so the decoded bitmap has a
        // quarter of the width and height.
        while (options.outWidth / sampleSize > reqWidth || options.outHeight / sampleSize > reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels at the chosen sample size.
        return BitmapFactory.decodeFile(path, options);
    }

    public void release() {
        removeAllViews();
        listener = null;
    }
}
