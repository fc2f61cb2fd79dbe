/*
 * Presenter contract: loadData plus the ResultCallback hooks onLoaded and onFailed.
 */
package com.obdera.yuanjian.check.demo;

import com.obdera.yuanjian.callback.ResultCallback;

public interface DemoPresenter extends ResultCallback{
    void loadData();
}
