package com.obdera.frame.widget;

/**
 * 进度对话框, 见 ProgressDialogFactory
 */
public class DialogFactory extends ProgressDialogFactory {
}
