/*
 * A ResultCallback that can be asked to load task modules; YRTaskModuleActivity holds its
 * presenter through this type and calls loadTaskModules in onStart.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.callback.ResultCallback;

public interface TaskModuleView extends ResultCallback {
    void loadTaskModules();
}
