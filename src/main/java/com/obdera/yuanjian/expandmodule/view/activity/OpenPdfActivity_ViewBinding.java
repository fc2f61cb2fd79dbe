/*
 * Connects OpenPdfActivity's pdfOpenPv field to the PDFView with id pdf_open_pv in the given view,
 * and clears it again on unbind.
 */
package com.obdera.yuanjian.expandmodule.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.webcast.R;
import com.github.barteksc.pdfviewer.PDFView;

/**
 * @Function: 功能 pdf文件打开activity的viewBinding
 */

public class OpenPdfActivity_ViewBinding<T extends OpenPdfActivity> implements Unbinder {
  protected T target;

  public OpenPdfActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with an exception if the view is missing or not a PDFView, and the message names the
    // field.
    target.pdfOpenPv = Utils.findRequiredViewAsType(source, R.id.pdf_open_pv, "field 'pdfOpenPv'", PDFView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared below after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pdfOpenPv = null;

    this.target = null;
  }
}
