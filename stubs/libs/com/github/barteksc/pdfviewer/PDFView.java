// Stands for AndroidPdfViewer's com.github.barteksc.pdfviewer.PDFView (library not served), on the
// SDK's android.graphics.pdf.PdfRenderer: fromUri(uri) starts a Configurator (defaultPage,
// onPageChange, enableAnnotationRendering, onLoad, scrollHandle, spacing in dp, load). load renders
// every page into a vertical scrolling list, then reports the load and the page shown. PdfRenderer
// reads no outline, so the table of contents is empty.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PDFView extends FrameLayout {
    private static final String TAG = "PDFView";

    private final ScrollView scrollView;
    private final LinearLayout pages;
    private DefaultScrollHandle scrollHandle;
    private OnPageChangeListener onPageChange;
    private int pageCount;
    private int currentPage = -1;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pages);
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new android.view.ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                showPage(pageAt(scrollView.getScrollY()));
            }
        });
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public com.shockwave.pdfium.PdfDocument.Meta getDocumentMeta() {
        return new com.shockwave.pdfium.PdfDocument.Meta(pageCount);
    }

    public List<com.shockwave.pdfium.PdfDocument.Bookmark> getTableOfContents() {
        return new ArrayList<>();
    }

    private int pageAt(int scrollY) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getBottom() > scrollY) {
                return i;
            }
        }
        return Math.max(pages.getChildCount() - 1, 0);
    }

    private void showPage(int page) {
        if (page == currentPage || pageCount == 0) {
            return;
        }
        currentPage = page;
        if (scrollHandle != null) {
            scrollHandle.setPageNum(page + 1);
        }
        if (onPageChange != null) {
            onPageChange.onPageChanged(page, pageCount);
        }
    }

    private void load(Configurator config) {
        pages.removeAllViews();
        currentPage = -1;
        pageCount = 0;
        onPageChange = config.onPageChange;
        if (scrollHandle != null) {
            removeView(scrollHandle);
        }
        scrollHandle = config.scrollHandle;
        if (scrollHandle != null) {
            addView(scrollHandle, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        }
        int spacing = (int) (config.spacing * getResources().getDisplayMetrics().density);
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // Every page is opened and rendered here on the calling thread before load returns, unlike
        // the library, which decodes the document in a background task and draws pages as they
        // come into view.
        try (ParcelFileDescriptor fd = getContext().getContentResolver().openFileDescriptor(config.uri, "r");
             PdfRenderer renderer = new PdfRenderer(fd)) {
            pageCount = renderer.getPageCount();
            for (int i = 0; i < pageCount; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    // Each page becomes one fixed bitmap at the view's width inside a plain
                    // ScrollView, so this stub offers no zoom, unlike the library.
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(getContext());
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.bottomMargin = spacing;
                    pages.addView(image, lp);
                }
            }
        } catch (IOException | RuntimeException e) {
            // A failure is only logged, and onLoad is never called; the library's Configurator can
            // also take an onError listener for this case.
            Log.e(TAG, "cannot open " + config.uri, e);
            return;
        }
        if (config.onLoad != null) {
            config.onLoad.loadComplete(pageCount);
        }
        final int defaultPage = Math.min(Math.max(config.defaultPage, 0), Math.max(pageCount - 1, 0));
        post(new Runnable() {
            @Override
            public void run() {
                if (defaultPage < pages.getChildCount()) {
                    scrollView.scrollTo(0, pages.getChildAt(defaultPage).getTop());
                }
                showPage(defaultPage);
            }
        });
    }

    public class Configurator {
        private final Uri uri;
        private int defaultPage;
        private OnPageChangeListener onPageChange;
        private OnLoadCompleteListener onLoad;
        private DefaultScrollHandle scrollHandle;
        private int spacing;

        Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /** PdfRenderer draws annotations in display mode anyway. */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle handle) {
            scrollHandle = handle;
            return this;
        }

        /** In dp. */
        public Configurator spacing(int dp) {
            spacing = dp;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
