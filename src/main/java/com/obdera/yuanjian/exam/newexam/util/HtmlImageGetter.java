/*
 * Supplies images for HTML rendered into a TextView, caching each one as a file named by the MD5
 * of its source. On a cache hit the file is decoded and sized at once; otherwise it returns a
 * placeholder that wraps the launcher icon and starts a background task that downloads the image.
 * When the download finishes, the task rebinds the placeholder to the real image and resets the
 * TextView's text so it lays out again with the new bounds.
 */
package com.obdera.yuanjian.exam.newexam.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.obdera.log.Logger2;

import io.vov.vitamio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class HtmlImageGetter implements Html.ImageGetter {
    private Context context;
    private TextView textView;

    private ArrayList<String> cachedPaths;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    /**
     * 封装拿到的图片数据，实现一张占位图片的展示 以及之后在拿到真实图片数据后自动刷新Drawable以展示真实图片
     */
    public class PlaceholderDrawable extends BitmapDrawable {

        /**
         * The image actually painted; draw ignores the BitmapDrawable's own bitmap and draws only
         * this.
         */
        private Drawable drawable;

        public PlaceholderDrawable(Drawable drawable) {
            bindDrawable(drawable);
        }

        /**
         * Called by the constructor and again by onPostExecute; it puts the same suitable bounds
         * on the wrapped drawable and on this wrapper, whose bounds are what the TextView
         * measures.
         */
        private void bindDrawable(Drawable drawable) {
            this.drawable = drawable;
            int[] wh = getSuitableSize(drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight());
            this.drawable.setBounds(0, 0, wh[0], wh[1]);
            setBounds(0, 0, wh[0], wh[1]);// 设置显示的边缘
        }

        @SuppressLint("WrongCall")
        @Override
        public void draw(Canvas canvas) {
            drawable.draw(canvas);
        }

    }

    /**
     * Fits an image against half of size[0] and half of size[1], with lm, a quarter of size[0], as
     * the target for small images. E.g. a size of 1080 by 1920 gives limits 540 and 960 and an lm
     * of 270.
     */
    private int[] getSuitableSize(int w, int h) {
        Logger2.log("getSuitableSize", "w.h = " + w + "." + h);
        int[] size = com.obdera.yuanjian.phone.util.ScreenUtil.getScreenSize(context);
        int sw = size[0];
        int sh = size[1];
        int limitW = sw / 2;
        int limitH = sh / 2;
        int lm = limitW / 2;
        int[] suitable = new int[] { w, h };
        if (w < limitW && h < limitH) {
            // An image with both sides above lm and within the limits is kept as it is.
            if (w > lm && h > lm) {
            } else {

                // A small image grows by the smaller whole factor that fits lm: 100 by 80 gives
                // factors 2 and 3, so the result is 200 by 160.
                int n_w = lm / w;
                int n_h = lm / h;

                // A factor of 0 means that side already exceeds lm, so the size stays unchanged,
                // e.g. 300 by 100.
                if (n_h == 0 || n_w == 0) {

                } else {
                    if (n_w > n_h) {
                        suitable[0] = w * n_h;
                        suitable[1] = h * n_h;
                    } else {
                        suitable[0] = w * n_w;
                        suitable[1] = h * n_w;
                    }

                }
            }
        } else if (w >= limitW) {
            // A width at or over its limit wins even if the height is also over, and the ratio is
            // kept: 600 by 400 becomes 540 by 360.
            double n = (double) w / limitW;
            suitable[0] = limitW;
            suitable[1] = (int) (h / n);
        } else if (h >= limitH) {
            double n = (double) h / limitH;
            suitable[0] = (int) (w / n);
            suitable[1] = limitH;
        }
        Logger2.log("getSuitableSize", "suitable.w.h = " + suitable[0] + "."
                + suitable[1]);
        return suitable;
    }

    @Override
    public Drawable getDrawable(String source) {
        Logger2.log("MyImageGetter", source);

        // The cache name is the MD5 of the source plus the text after its last dot, so a source
        // ending in .png becomes md5.png in the StorageUtils cache directory.
        String md5 = Md5Util.md5(source);
        String parentPath = StorageUtils.getCacheDirectory(context).getAbsolutePath();
        String[] s = source.split("\\.");
        String localImagePath = parentPath + "/" + md5 + "."
                + s[s.length - 1];

        if (cachedPaths == null) {
            cachedPaths = new ArrayList<String>();
        }
        cachedPaths.add(localImagePath);

        File localFile = new File(localImagePath);

        if (localFile.exists()) {
            Drawable drawable = Drawable.createFromPath(localImagePath);
            if (drawable != null) {
                int[] wh = getSuitableSize(drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                drawable.setBounds(0, 0, wh[0], wh[1]);

                return drawable;
            }
        }

        Resources res = context.getResources();
        PlaceholderDrawable drawable = new PlaceholderDrawable(res
                .getDrawable(R.drawable.ic_launcher));
        new ImageDownloadTask(drawable).execute(localImagePath, source);

        return drawable;
    }

    @SuppressLint("NewApi")
    private class ImageDownloadTask extends
            AsyncTask<String, Integer, Drawable> {

        private PlaceholderDrawable placeholder;

        public ImageDownloadTask(PlaceholderDrawable placeholder) {
            this.placeholder = placeholder;
        }

        /**
         * Reads the local path first and the source URL second. It returns the placeholder itself
         * as the failure signal, which onPostExecute ignores; this happens when the request throws
         * or the status is not 200.
         */
        @Override
        protected Drawable doInBackground(String... params) {
            String path = params[0];
            String sourceUrl = params[1];

            InputStream in = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(sourceUrl)
                        .openConnection();
                conn.setRequestMethod("GET");

                int responseCode = conn.getResponseCode();
                if (responseCode == 200) {
                    in = conn.getInputStream();
                }
            } catch (Exception e) {
            }

            if (in == null) {
                return placeholder;
            }

            // Parent directories are created on demand, the body is copied in 4096-byte chunks,
            // and the saved file is then decoded, which can return null; any exception here also
            // yields the placeholder.
            try {
                File file = new File(path);
                String imgPath = file.getParent();
                File parent = new File(imgPath);
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                int len = 0;
                byte[] bytes = new byte[4096];
                while ((len = in.read(bytes)) != -1) {
                    fileOutputStream.write(bytes, 0, len);
                }
                fileOutputStream.flush();
                return Drawable.createFromPath(path);
            } catch (Exception e) {
            }
            return placeholder;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Drawable result) {
            super.onPostExecute(result);

            // Runs on the UI thread; a null result or the placeholder itself means there is no new
            // image.
            if (result != null && result != placeholder) {
                placeholder.bindDrawable(result);
                try {
                    if (textView.getText() != null) {
                        // Setting the same text again makes the TextView lay out its spans anew
                        // and pick up the placeholder's new bounds.
                        textView.setText(textView.getText());
                        textView.refreshDrawableState();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
