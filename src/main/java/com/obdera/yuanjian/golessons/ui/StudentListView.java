/*
 * Callbacks StudentListPresenter makes on the main thread when a load ends.
 */
package com.obdera.yuanjian.golessons.ui;

interface StudentListView {

    void onLoadSuccess();

    void onLoadFailed();
}
