/*
 * Fragment base that also makes each subclass supply a page title.
 */
package com.obdera.yuanjian.base.view.fragment;

public abstract class BasePagerFragment extends BaseFragment {

    public abstract String getPageTitle();
}
