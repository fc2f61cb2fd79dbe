/*
 * Builds the four tab fragments on demand and caches each one by position in a static map shared
 * by all callers. getTabCount has to agree with the switch cases 0 to 3.
 */
package com.obdera.yuanjian.picker;

import com.obdera.yuanjian.base.view.fragment.BaseFragment;
import com.obdera.yuanjian.education.view.fragment.AllTaskFragment;
import com.obdera.yuanjian.education.view.fragment.HaveOverFragment;
import com.obdera.yuanjian.education.view.fragment.NoStartFragment;
import com.obdera.yuanjian.education.view.fragment.UnderwayFragment;

import java.util.HashMap;

public class FragmentFactory {

    //创建Fragment缓存集合
    private static HashMap<Integer, BaseFragment> fragmentCache = new HashMap<>();

    public static BaseFragment getFragment(int position, String intent) {

        //从缓存集合中获取Fragment
        BaseFragment baseFragment = fragmentCache.get(position);
        // A cached fragment is returned as it is, so the intent argument only affects the first
        // creation for each position.
        if (baseFragment != null) {
            return baseFragment;
        }

        switch (position) {
            case 0:
                baseFragment = AllTaskFragment.newInstance(intent);
                break;
            case 1:
                baseFragment = UnderwayFragment.newInstance(intent);
                break;
            case 2:
                baseFragment = NoStartFragment.newInstance(intent);
                break;
            case 3:
                baseFragment = HaveOverFragment.newInstance(intent);
                break;
        }

        // A position outside 0 to 3 leaves baseFragment null, and that null is cached and
        // returned.
        fragmentCache.put(position, baseFragment);

        return baseFragment;

    }

    //返回fragment的总数量
    public static  int getTabCount(){
        return 4;
    }
}
