/*
 * Callbacks FaqDetailPresenterImpl sends to its view for loading, uploads, deletions, appeals and
 * messages.
 */
package com.obdera.yuanjian.faq.ui;

interface FaqAskView {
    void onUploadFailed(String msg);

    void onDeleted(int position);

    void onItemLoaded();

    void showMessage(String message);

    void onAppealFailed(String msg);

    void onAppealed();

    void onUploaded(String resourcePath);
}
