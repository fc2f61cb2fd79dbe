/*
 * View contract that is also a ResultCallback, with a detailed message callback and item deletion.
 */
package com.obdera.yuanjian.faq.ui;

import com.obdera.yuanjian.callback.ResultCallback;

interface FaqItemView extends ResultCallback{
    void showMessage(String code, String userID, String fileName, String imageType, String imageFilePath);

    void deleteItem(int id, int module, int position);
}
