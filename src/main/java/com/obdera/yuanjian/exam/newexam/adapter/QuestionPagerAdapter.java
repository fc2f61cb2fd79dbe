/*
 * Feeds a ViewPager one QuestionFragment per question id and lets a Filter narrow which ids are
 * shown. getCount and getItem read filteredIds. QuestionFilter builds a new list off the UI
 * thread, and publishResults swaps it in, clears the fragment cache and notifies the pager. Since
 * getItemPosition always returns POSITION_NONE, every notify rebuilds all pages with the current
 * currentIndex, mode and provider callback.
 */
package com.obdera.yuanjian.exam.newexam.adapter;

import android.annotation.SuppressLint;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.obdera.log.Logger2;
import com.obdera.yuanjian.exam.entity.ErrorQuestion;
import com.obdera.yuanjian.exam.newexam.data.entity.UserAnswer;
import com.obdera.yuanjian.exam.newexam.fragment.QuestionFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 问题
 */
public class QuestionPagerAdapter extends FragmentStatePagerAdapter implements Filterable {
    /**
     * Handed to each new fragment; replaced by setCurrentIndex or, after filtering, by the
     * provider's display mode.
     */
    private int currentIndex;

    /**
     * Fragments built by getItem, keyed by position; destroyItem and publishResults remove
     * entries, so getFragment returns null for pages not currently built.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    private ArrayList<String> allIds;
    /**
     * publishResults replaces this list object, so a reference taken earlier from getFilteredIds
     * stops tracking the pager.
     */
    private ArrayList<String> filteredIds;


    private QuestionFilter filter;

    private DataProvider dataProvider;

    private int mode;


    /**
     * When allIds is null, both lists start empty, so getCount reports 0 and the pager shows no
     * pages. Both lists are copies, so later changes to the caller's list do not reach the
     * adapter.
     */
    public QuestionPagerAdapter(FragmentManager fm, ArrayList<String> allIds, int currentIndex, DataProvider provider, int mode) {
        super(fm);
        this.mode = mode;
        this.dataProvider = provider;
        this.currentIndex = currentIndex;
        this.allIds = new ArrayList<>();
        this.filteredIds = new ArrayList<>();
        if (allIds == null) {
            return;
        }
        this.allIds.addAll(allIds);
        this.filteredIds.addAll(allIds);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }


    @Override
    public int getCount() {
        return filteredIds == null ? 0 : filteredIds.size();
    }

    /**
     * Always builds a fresh fragment and overwrites any cached one at this position.
     */
    @Override
    public Fragment getItem(int index) {
        //实是第几题,当前题号第几题
        QuestionFragment fragment = QuestionFragment.newInstance(filteredIds.get(index), index, currentIndex, mode, dataProvider.getQuestionCallback());
        Fragment fragment1 = fragments.get(index);
        if (fragment1 != null) {
            fragments.remove(index);
        }
        fragments.put(index, fragment);
        return fragment;
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, which is how a new
     * currentIndex or id list reaches fragments already shown.
     */
    @Override
    public int getItemPosition(Object object) {
        QuestionFragment question = (QuestionFragment) object;
        Logger2.log("getItemPosition", "position : " + question.getPosition() + ", return POSITION_NONE");
        return POSITION_NONE;
    }


    public void setCurrentIndex(int index) {
        if (currentIndex != index) {
            currentIndex = index;
            notifyDataSetChanged();
        }
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        return fragment;
    }


    /**
     * Null means no page state is kept for restore, so pages come back through getItem.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    private int pageOffset;

    public void setPageOffset(int offset) {
        pageOffset = offset;
    }

    public Fragment getFragment(int index) {
        return fragments.get(index);
    }

    /**
     * Past the end it falls back to the last id, and an empty list gives null: with ids a, b, c,
     * position 5 returns c.
     */
    public String getIdAt(int position) {
        if (filteredIds.size() > position) {
            return filteredIds.get(position);
        } else {
            return filteredIds.isEmpty() ? null : filteredIds.get(filteredIds.size() - 1);
        }
    }


    @Override
    public QuestionFilter getFilter() {
        if (filter == null) {
            filter = new QuestionFilter();
        }
        return filter;
    }


    public ArrayList<String> getFilteredIds() {
        return this.filteredIds;
    }

    /**
     * Null leaves both lists as they are; otherwise any active filter is dropped. The pager is not
     * notified here, so pages change only after notifyDataSetChanged.
     */
    public void updateIds(ArrayList<String> allIds) {
        if (allIds != null) {
            this.allIds.clear();
            this.allIds.addAll(allIds);
            this.filteredIds.clear();
            this.filteredIds.addAll(allIds);
        }
    }


    public class QuestionFilter extends Filter {

        /**
         * Used only by ERROR_STORE_DIFF_SOURCE: "0" keeps every id, and any other value must equal
         * an error record's location text.
         */
        private String locationFilter = "-1";

        public void setLocationFilter(String locationFilter) {
            this.locationFilter = locationFilter;
        }

        /**
         * Runs on the Filter's worker thread and only builds a new list. The constraint is
         * upper-cased, so matching ignores case, and unknown values show every id.
         */
        @SuppressLint("DefaultLocale")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            ArrayList<String> temp = new ArrayList<>();
            if ("MIS_QUES".equals(constraint.toString().toUpperCase())) {
                // Starts from the ids now shown, not allIds, so it narrows the active filter; ids
                // with no stored answer are dropped.
                for (String id : filteredIds) {
                    UserAnswer userAnswer = dataProvider.getUserAnswers().get(id);
                    if (userAnswer != null && (userAnswer.resolveAnswerResult() == -1)) {
                        temp.add(id);
                    }
                }
            } else if ("ALL_QUES".equals(constraint.toString().toUpperCase())) {
                temp.addAll(allIds);
            } else if ("ERROR_STORE_DIFF_SOURCE".equals(constraint.toString().toUpperCase())) {
                if ("0".equals(locationFilter)) {
                    temp.addAll(allIds);
                } else {
                    HashMap<String, ErrorQuestion> errorMap = dataProvider.getErrorQuestions();
                    for (String id : allIds) {
                        //通过id拿到实体类
                        ErrorQuestion errorQuestion = errorMap.get(id);
                        if (errorQuestion.getLocationDesc().equals(locationFilter)) {
                            temp.add(id);
                        }

                    }
                }
            } else {
                temp.addAll(allIds);
            }
            filterResults.values = temp;//回传结果
            filterResults.count = temp.size();
            return filterResults;
        }

        /**
         * Runs on the UI thread; the cache is cleared because every page is about to be rebuilt.
         */
        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            currentIndex = dataProvider.getDisplayMode();
            fragments.clear();
            filteredIds = (ArrayList<String>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Supplies answers for MIS_QUES, error records for location filtering, the index used after
     * filtering and the callback given to each fragment.
     */
    public interface DataProvider {

        HashMap<String, UserAnswer> getUserAnswers();

        int getDisplayMode();

        QuestionFragment.QuestionCallback getQuestionCallback();

        HashMap<String, ErrorQuestion> getErrorQuestions();

    }
}
