/*
 * Bottom-anchored dialog for drilling down a three-level subject tree across three lists. showWith
 * must be called first: it stores the flat subject list and the fragment, inflates the layout,
 * creates selectedMap and runs initView, which wires up the lists and calls refresh. refresh
 * rebuilds the tree by linking each parentId to a classifyId, binds a SubjectAdapter to each list
 * and preselects the first entry of each level shown at start. Item clicks go through
 * selectSubject, which records the pick per level and clears the levels below it. Closing with the
 * button or the back key writes the chosen path into the fragment's subjectText.
 */
package com.obdera.yuanjian.exam.fenluti.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.frame.widget.BaseDialog;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.exam.fenluti.ExamJournalizingFragment;
import com.obdera.yuanjian.exam.fenluti.adapter.SubjectAdapter;
import com.obdera.yuanjian.exam.fenluti.bean.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubjectPickerDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Holds the root subjects.
     */
    private List<Subject> firstLevel = new ArrayList<>();
    /**
     * Holds the second-level subjects currently shown. The adapter holds this same list, so clicks
     * refill it in place.
     */
    private List<Subject> secondLevel = new ArrayList<Subject>();
    /**
     * Holds the second level shown right after a rebuild. It is kept apart from secondLevel so
     * that default selections still work after clicks change the shown list.
     */
    private List<Subject> secondLevelAll = new ArrayList<Subject>();
    /**
     * Holds the third-level subjects currently shown, refilled in place the same way as
     * secondLevel.
     */
    private List<Subject> thirdLevel = new ArrayList<Subject>();
    /**
     * Holds the third level shown right after a rebuild.
     */
    private List<Subject> thirdLevelAll = new ArrayList<Subject>();

    private ListView firstList;
    private ListView secondList;
    private ListView thirdList;
    private Context context;

    private ExamJournalizingFragment fragment;


    private View contentView;

    /**
     * key 分别是firstMapColor secondMapColor thirdMapColor
     */
    private HashMap<String, Subject> selectedMap;

    private SubjectAdapter firstAdapter;
    private SubjectAdapter secondAdapter;
    private SubjectAdapter thirdAdapter;
    private LinearLayout container;
    /**
     * The flat subject list passed to showWith, from which the tree is rebuilt on every refresh.
     */
    private List<Subject> subjects;
    private TextView closeButton;

    /**
     * Nothing is inflated or built here. All setup waits for showWith.
     */
    public SubjectPickerDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Requires contentView from showWith. Click listeners are attached before refresh binds the
     * data.
     */
    private void initView() {

        firstList = contentView.findViewById(R.id.first_level_list);
        secondList = contentView.findViewById(R.id.second_level_list);
        thirdList = contentView.findViewById(R.id.third_level_list);
        container = contentView.findViewById(R.id.container);
        closeButton = contentView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        setItemClickListeners();
        refresh();
    }


    /**
     * Roots are the entries whose parentId is "-1". Children are found by scanning the whole flat
     * list for a matching parentId, and each child list is freshly assigned, so repeated refreshes
     * do not stack up entries. Example: root A has classifyId 10, B has parentId 10 and classifyId
     * 20, and C has parentId 20. This gives A.children=[B], B.children=[C], secondLevelAll=[B] and
     * thirdLevelAll=[C].
     */
    private void buildLevels() {
        for (int i = 0; i < subjects.size(); i++) {
            if ("-1".equals(subjects.get(i).getParentId())) {
                firstLevel.add(subjects.get(i));
            }
        }
        for (int firstIndex = 0; firstIndex < firstLevel.size(); firstIndex++) {
            Subject first = firstLevel.get(firstIndex);
            List<Subject> seconds = new ArrayList<>();
            for (int j = 0; j < subjects.size(); j++) {
                if (first.getClassifyId().equals(subjects.get(j).getParentId())) {
                    seconds.add(subjects.get(j));
                }
            }
            // 设置进去
            first.setChildren(seconds);

            // This check runs on every root, but once it holds it fills the list a single time:
            // the first root's children, if it has any, become the initial second level.
            if (secondLevelAll.isEmpty() && !firstLevel.get(0).getChildren().isEmpty()) {
                secondLevelAll.addAll(firstLevel.get(0).getChildren());
            }

            for (int j = 0; j < seconds.size(); j++) {
                Subject second = seconds.get(j);
                List<Subject> thirds = new ArrayList<Subject>();
                for (int k = 0; k < subjects.size(); k++) {
                    if (second.getClassifyId().equals(subjects.get(k).getParentId())) {
                        thirds.add(subjects.get(k));
                    }
                }
                second.setChildren(thirds);

                // Only the first root's first child supplies the initially shown third level.
                if (thirdLevelAll.isEmpty() && !seconds.get(0).getChildren().isEmpty() &&
                        firstIndex == 0) {
                    thirdLevelAll.addAll(seconds.get(0).getChildren());
                }
            }
        }
        // The shown lists get copies of the initial levels, because later clicks clear and refill
        // them while the All lists keep the defaults.
        secondLevel.clear();
        thirdLevel.clear();
        secondLevel.addAll(secondLevelAll);
        thirdLevel.addAll(thirdLevelAll);
    }

    /**
     * The third list gets no arrow because it is the leaf level. Each key names the selectedMap
     * entry for that list's level.
     */
    private void bindAdapters() {
        bindList(firstList, firstLevel, firstAdapter, true, "firstMapColor");
        bindList(secondList, secondLevel, secondAdapter, true, "secondMapColor");
        bindList(thirdList, thirdLevel, thirdAdapter, false, "thirdMapColor");
    }

    /**
     * Stores y's first element as the default for key x only when the list view has an adapter
     * with rows. This works because the shown list is a copy of y. Example: if the first root has
     * no children, the second list has zero rows and no second-level default is stored.
     */
    private void putDefaultSelection(ListView firstList, String x, List<Subject> y) {
        if (firstList.getAdapter() != null) {
            if (firstList.getAdapter().getCount() > 0) {
                selectedMap.put(x, y.get(0));
            }
        }
    }

    /**
     * Removes the picks below the changed level so that no stale choice from another branch stays
     * highlighted or reaches updateTitle. The third level has nothing below it.
     */
    private void clearSelectionsAfter(String currenLevel) {
        switch (currenLevel) {
            case "firstMapColor":
                selectedMap.remove("secondMapColor");
                selectedMap.remove("thirdMapColor");
                break;
            case "secondMapColor":
                selectedMap.remove("thirdMapColor");
                break;
            default:
                break;
        }
    }

    /**
     * @param listView      要绑定数据的视图
     * @param subjectList   要绑定的数据集合
     * @param subjectAdapte 适配器是空的话，就设置一个新适配器进去，否则就刷新一下
     * @param withKeyMap    要不要在条目右侧显示图标
     * @param mapKey        该级选中项在选中集合中的key
     */
    private void bindList(ListView listView, List<Subject> subjectList,
                          SubjectAdapter subjectAdapte, boolean withKeyMap, String mapKey) {
        if (subjectAdapte == null) {
            subjectAdapte =
                    new SubjectAdapter(context, subjectList, withKeyMap, selectedMap,
                            mapKey);
            // The new adapter shares subjectList and selectedMap, so later in-place edits and
            // picks show up once it is notified.
            listView.setAdapter(subjectAdapte);
        } else {
            subjectAdapte.notifyDataSetChanged();
        }
    }


    /**
     * Each handler indexes into the same list its adapter shows, so a click position always maps
     * to the subject drawn in that row.
     */
    private void setItemClickListeners() {
        firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Subject subject = firstLevel.get(position);
                boolean result = selectSubject("firstMapColor", subject);
                // true means the root changed or no root was picked yet. In that case the third
                // column is hidden until a second-level item is chosen; clicking the current root
                // again leaves it as it is.
                if (result) {
                    thirdList.setVisibility(View.INVISIBLE);
                }

                // The second column is refilled with the clicked root's children even when that
                // root was already selected.
                secondLevel.clear();
                secondLevel.addAll(subject.getChildren());

                bindList(secondList, secondLevel, secondAdapter, true, "secondMapColor");
            }
        });

        secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The return value is ignored here. The third column is refilled and made visible
                // on every second-level click.
                Subject subject = secondLevel.get(position);
                selectSubject("secondMapColor", subject);

                thirdLevel.clear();
                thirdLevel.addAll(subject.getChildren());
                bindList(thirdList, thirdLevel, thirdAdapter, false, "thirdMapColor");
                thirdList.setVisibility(View.VISIBLE);
            }
        });

        thirdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Subject subject = thirdLevel.get(position);
                selectSubject("thirdMapColor", subject);
            }
        });
    }

    /**
     * With a third-level pick the text becomes "second——third", or only the third name when both
     * names match. With only a second-level pick, its name is written only if it has no children,
     * whether null or empty. In every other case the text is left unchanged. Example: second
     * "Assets" and third "Cash" give "Assets——Cash".
     */
    private void updateTitle() {
        Subject subjectThird = selectedMap.get("thirdMapColor");
        Subject subjectSecond = selectedMap.get("secondMapColor");
        if (subjectThird != null) {
            if (!(subjectThird.getName()).equals(subjectSecond.getName())) {
                fragment.subjectText.setText(subjectSecond.getName() + "——" + subjectThird.getName());
            } else {
                fragment.subjectText.setText(subjectThird.getName());
            }
        } else {
            if (subjectSecond != null) {
                List<Subject> subjectList = subjectSecond.getChildren();
                if (subjectList != null) {
                    if (subjectList.size() == 0) {
                        fragment.subjectText.setText(subjectSecond.getName());
                    }
                } else {
                    fragment.subjectText.setText(subjectSecond.getName());
                }
            }
        }
    }

    /**
     * The layout is inflated with no parent because it becomes the dialog's whole content.
     * selectedMap must exist before initView, since refresh clears it.
     */
    @SuppressLint("InflateParams")
    public void showWith(ExamJournalizingFragment examJournalizingFragment, List<Subject> subjects) {
        final LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.subjects = subjects;
        this.fragment = examJournalizingFragment;
        contentView = inflater.inflate(R.layout.exam_dialog_subject_picker, null);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(contentView);
        selectedMap = new HashMap<>();
        initView();
    }


    /**
     * Every list and selection is cleared before the rebuild so that repeated calls do not
     * duplicate entries. The defaults are taken from the All lists, which hold the levels shown at
     * start. This needs showWith to have run.
     */
    public void refresh() {
        firstLevel.clear();
        secondLevel.clear();
        thirdLevel.clear();
        secondLevelAll.clear();
        thirdLevelAll.clear();
        selectedMap.clear();
        buildLevels();
        bindAdapters();
        putDefaultSelection(firstList, "firstMapColor", firstLevel);
        putDefaultSelection(secondList, "secondMapColor", secondLevelAll);
        putDefaultSelection(thirdList, "thirdMapColor", thirdLevelAll);
    }


    @Override
    public void onBackPressed() {
        // The title is written before super closes the dialog.
        updateTitle();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only the close button is handled; it updates the title and then dismisses the dialog.
        switch (view.getId()) {
            case R.id.close_button:
                updateTitle();
                dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Returns false only when the same subject by equals is already selected at this level, and
     * nothing changes then. A null subject returns true without any change. Otherwise the subject
     * is stored, the deeper levels are cleared when a different pick is replaced, and this level's
     * adapter is notified so it recolours. Example: picking root B while root A is selected
     * removes the second and third picks and returns true.
     */
    protected boolean selectSubject(String currenLevel, Subject subject) {
        if (subject == null) {
            return true;
        }
        Subject selected = selectedMap.get(currenLevel);

        if (selected != null) {
            if (!selected.equals(subject)) {
                clearSelectionsAfter(currenLevel);
                selectedMap.put(currenLevel, subject);
            } else {
                return false;
            }
        } else {
            selectedMap.put(currenLevel, subject);
        }

        BaseAdapter adapter = null;
        switch (currenLevel) {
            case "firstMapColor":
                adapter = (BaseAdapter) firstList.getAdapter();
                break;
            case "secondMapColor":
                adapter = (BaseAdapter) secondList.getAdapter();
                break;
            case "thirdMapColor":
                adapter = (BaseAdapter) thirdList.getAdapter();
                break;
            default:
                break;
        }
        // 通知更新视图
        adapter.notifyDataSetChanged();
        return true;
    }


}
