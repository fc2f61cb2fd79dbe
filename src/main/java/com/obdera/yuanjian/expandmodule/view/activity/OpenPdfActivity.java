/*
 * Downloads a PDF to the app's download directory and displays it with PDFView. It reads fileUrl
 * and fileName from the intent, and initView shows a loading dialog and starts downloadFromUrl.
 * That method rebuilds the URL with an expiry time and signature parameters and calls downloadPdf.
 * downloadPdf rejects a file name that would resolve outside the download directory, then runs
 * FileDownloader, whose completion listener opens the saved file. Page changes are stored in
 * currentPage and shown in the title. Load completion closes the loading dialog and logs the
 * bookmarks.
 */
package com.obdera.yuanjian.expandmodule.view.activity;

import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import butterknife.BindView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.j.crypto.Base64Util;
import com.obdera.util.FileProviderUtil;
import com.obdera.res.listener.ErrorListener;
import com.obdera.res.listener.MessageListener;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.view.activity.MyBaseActivity;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.log.Md5Utils;
import com.obdera.yuanjian.prepare.util.FileDownloader;
import com.obdera.yuanjian.prepare.view.DownloadPathHelper;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * @Function: 功能 打开pdf文件
 */
public class OpenPdfActivity extends MyBaseActivity implements OnPageChangeListener, OnLoadCompleteListener {

    @BindView(R.id.pdf_open_pv)
    PDFView pdfOpenPv;

    private String fileUrl;
    private String fileName;

    /**
     * Zero-based page index. It is passed to defaultPage, so a reload reopens the last page
     * viewed.
     */
    private int currentPage = 0;

    /**
     * The fileUrl parameter shadows the field and carries the signed URL, not the raw intent
     * value. The directory check runs only when fileName is not null, and a failed check ends the
     * loading dialog before returning.
     */
    private void downloadPdf(String fileUrl) {
        // For example, a name of "../x.pdf" resolves to a parent of the download directory, so it
        // is rejected with a toast and no download starts.
        if (fileName != null && !isInDownloadDir(new File(getDownloadDir(), fileName))) {
            LoadingDialog.dismissWithContext(this);
            ToastUtil.showToast(this, "无法获取下载路径！");
            return;
        }
        FileDownloader fileDownloader = new FileDownloader(this, fileUrl, getDownloadDir(), fileName);
        fileDownloader.setErrorListener(new ErrorListener() {
            @Override
            public void onError(String error) {
                //下载错误
                LoadingDialog.dismissWithContext(MyBaseActivity.getInstance());
                // Callbacks report through MyBaseActivity.getInstance() instead of this. They act
                // on whatever activity that returns when the download finishes.
                ToastUtil.showToast(MyBaseActivity.getInstance(), "下载失败，请退出当前页面重新下载");
            }
        });
        fileDownloader.setCompleteListener(new MessageListener() {
            @Override
            public void onMessage(String... msg) {
                //下载成功
                LoadingDialog.dismissWithContext(MyBaseActivity.getInstance());
                // The path is rebuilt from the same directory and name given to FileDownloader, so
                // both must stay in step.
                File pdfFile = new File(getDownloadDir(), fileName);
                openPdf(pdfFile);
            }
        });
        fileDownloader.start11();
    }

    /**
     * 组装下载串，并下载
     */
    private void downloadFromUrl(String url) {
        // The same key string feeds both the key parameter, as an MD5 digest, and the st
        // signature, where it is joined with the expiry.
        String key = "YOUR_SIGN_KEY";
        //md5加密生成xkey
        String md5Str = Md5Utils.md5("YOUR_SIGN_KEY");
        //获得当前系统时间，并加上3分钟，生成过期时间e
        long millis = System.currentTimeMillis();
        // Expiry e is current seconds plus 180, three minutes ahead. For example, 1000000000000 ms
        // gives 1000000000 + 180 = 1000000180.
        long minus = Long.valueOf(millis) / 1000 + 180;
        int e = (int) (minus);
        //st=md5.base64UrlEncode(key+e)  key+e使用md5加密并经过base64UrlEncode
        String encode = (key + e);
        byte[] encodeBytes = Md5Utils.md5Bytes(encode);
        String encodeStr = Base64Util.encode(encodeBytes);
        // Converts standard Base64 to the URL-safe form: '+' becomes '-', '/' becomes '_', and '='
        // padding is removed, so the value can go in a query string unescaped.
        String base64Encode = encodeStr.replace("+", "-").replace("/", "_").replace("=", "");
        //组装下载串
        String[] split = url.split("[?]");
        if (split.length > 0) {
            String downloadStr = split[0] + "?e=" + e + "&st=" + base64Encode + "&key=" + md5Str;
            //下载
            downloadPdf(downloadStr);
        } else {
            // This branch shows the toast but leaves the loading dialog from initView open.
            ToastUtil.showToast(this, "无法获取下载路径！");
        }
    }

    private String getDownloadDir() {
        // The trailing slash lets callers build paths by passing this string as a File parent or
        // prefix.
        return DownloadPathHelper.getDownloadPath() + "/";
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * A separator is added to the base so a sibling directory whose name only starts with the same
     * text does not match. An IOException counts as outside.
     */
    private boolean isInDownloadDir(File file) {
        try {
            String base = new File(getDownloadDir()).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * From N on, the file is exposed through a FileProvider content URI, and earlier versions use
     * a plain file URI. Both are handed to PDFView, which restores currentPage and reports back
     * through onPageChanged and loadComplete.
     */
    private void openPdf(File pdfFile) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, FileProviderUtil.getFileProviderAuthority(this), pdfFile);
        } else {
            uri = Uri.fromFile(pdfFile);
        }
        pdfOpenPv.fromUri(uri)
                .defaultPage(currentPage)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle(this))
                .spacing(10)
                .load();
    }

    @Override
    protected void initParams() {
        super.initParams();
        fileUrl = getIntent().getStringExtra("fileUrl");
        fileName = getIntent().getStringExtra("fileName");
    }

    /**
     * Logs each bookmark, then recurses into its children with one more '-' in the prefix.
     * Top-level entries get "-", their children "--", and so on. An empty list logs nothing.
     */
    public void listBookmarks(List<com.shockwave.pdfium.PdfDocument.Bookmark> bookmarks, String sep) {
        for (com.shockwave.pdfium.PdfDocument.Bookmark bm : bookmarks) {
            LogUtils.logErrorWithTag("PDFViewActivity ", String.format("%s %s, p %d", sep, bm.getTitle(), bm.getPageIdx()));
            if (bm.hasChildren()) {
                listBookmarks(bm.getChildren(), sep + "-");
            }
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        currentPage = page;
        // Shows a one-based page number, so page 0 of 12 appears as "name 1 / 12".
        setTitle(String.format("%s %s / %s", fileName, page + 1, pageCount));
    }

    @Override
    public void loadComplete(int pageCount) {
        // Closes the dialog opened in initView once the document has rendered.
        LoadingDialog.dismissWithContext(this);
        pdfOpenPv.getDocumentMeta();
        List<com.shockwave.pdfium.PdfDocument.Bookmark> bookmarks = pdfOpenPv.getTableOfContents();
        listBookmarks(bookmarks, "-");
    }

    @Override
    protected void initView() {
        super.initView();
        // The dialog stays open until loadComplete, a download error, or the directory check
        // closes it.
        LoadingDialog.showMessage(this, "加载中。。。");
        // 开始下载文件
        downloadFromUrl(fileUrl);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf_open;
    }
}
