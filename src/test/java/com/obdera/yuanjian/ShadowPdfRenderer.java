/*
 * Keeps one PDFBox document per PdfRenderer. The constructor reads the whole file descriptor into
 * memory and loads it. openPage has Robolectric build a Page from the real renderer and an index,
 * and ShadowPage then fetches the same document through Shadow.extract. Page sizes come from the
 * media box, truncated to int. render draws into the bitmap's own pixels through an AWT image and
 * copies them back. Closing the renderer closes the document that every page uses, while
 * Page.close does nothing.
 */
package com.obdera.yuanjian;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

/**
 * Stands for PdfRenderer's native part (pdfium), which the host lacks: PDFBox reads the document and draws a
 * page onto the bitmap, scaled to fill it (the destination rectangle and matrix are left aside, as the viewer
 * passes none). Sizes are in points, as PdfRenderer gives them.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * The Android object this shadow backs, handed to each Page so that its shadow can reach doc.
     */
    @RealObject private PdfRenderer real;
    private PDDocument doc;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // Everything is read up front, so later page calls never touch the descriptor.
        doc = Loader.loadPDF(new FileInputStream(input.getFileDescriptor()).readAllBytes());
    }

    @Implementation
    protected int getPageCount() {
        return doc.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Runs the Page constructor taking (PdfRenderer, int), which lands in
        // ShadowPage.__constructor__. The index is not checked here, so an out-of-range index
        // fails only when PDFBox looks the page up.
        return Shadow.newInstance(PdfRenderer.Page.class, new Class<?>[]{PdfRenderer.class, int.class},
                new Object[]{real, index});
    }

    @Implementation
    protected void close() throws IOException {
        doc.close();
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private PDDocument doc;
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.doc = ((ShadowPdfRenderer) Shadow.extract(renderer)).doc;
            this.index = index;
        }

        @Implementation
        protected int getWidth() {
            // Truncated: a media box 595.3 points wide gives 595.
            return (int) doc.getPage(index).getMediaBox().getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) doc.getPage(index).getMediaBox().getHeight();
        }

        @Implementation
        protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) throws IOException {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            // The bitmap's current pixels are copied into the ARGB image first, so whatever the
            // drawing leaves unpainted keeps its old value.
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            image.setRGB(0, 0, w, h, pixels, 0, w);
            Graphics2D g = image.createGraphics();
            g.setBackground(java.awt.Color.WHITE); // PDFBox clears the page with it before drawing
            PDRectangle box = doc.getPage(index).getMediaBox();
            // Separate x and y scales stretch the page over the whole bitmap: a 612x792-point page
            // into a 306x396 bitmap gives 0.5 on each axis. clip, transform and mode are not used.
            new PDFRenderer(doc).renderPageToGraphics(index, g, w / box.getWidth(), h / box.getHeight());
            g.dispose();
            // getRGB refills the same pixels array and returns it, and that array is written back
            // into the bitmap.
            bitmap.setPixels(image.getRGB(0, 0, w, h, pixels, 0, w), 0, w, 0, 0, w, h);
        }

        @Implementation
        protected void close() {
        }
    }
}
