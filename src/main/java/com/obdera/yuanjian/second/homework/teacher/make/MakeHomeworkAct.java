/*
 * Lets a teacher build homework from a chapter's knowledge points. MakeHomeworkExtras copies the
 * launch extras into the id fields, a presenter is built from them, and onPointsLoaded() fills the
 * list with a PointSelectAdapter. Selection changes in that adapter update the header count and
 * the select-all label. The right bar button checks the name, the selection and the question
 * counts for the current makeType, then asks the presenter to create the homework; on success the
 * edit screen opens and this one closes.
 */
package com.obdera.yuanjian.second.homework.teacher.make;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.phone.ui.BaseUIActivity;
import com.obdera.yuanjian.second.homework.teacher.edit.EditHomeworkIntentBuilder;
import com.obdera.yuanjian.second.module.KnowledgePoints;
import com.obdera.yuanjian.second.views.NumSelecterWithAddAndDeduct;
import com.pritaren.websocketclient.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *       用于生成作业的界面
 */
public class MakeHomeworkAct extends BaseUIActivity implements MakeHomeworkView {

    @BindView(R.id.tv_has_select_num)
    TextView hasSelectNum;//已选择的数量

    @BindView(R.id.et_homework_name)
    EditText homeworkNameEt;

    @BindView(R.id.tv_all_select)
    TextView allSelectIcon;
    @BindView(R.id.chapter_name)
    TextView chapterNameTv;

    @BindView(R.id.iv_batch_icon)
    ImageView batchIcon;
    @BindView(R.id.rcl_make_number)
    NumSelecterWithAddAndDeduct allNum;

    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    /**
     * Filled by MakeHomeworkExtras.readExtras(); a key absent from the Intent leaves its field
     * null.
     */
    String cwId,cwareId,classId,outChapterId,chapterId,chapterName,className;

    /**
     * Only 1 and 2 occur: onChangeMakeType() toggles between them, and onBarRightClick() picks its
     * checks from this value.
     */
    private int makeType=1;//1=按知识点分别设置题目数量，2=批量设置题目数量

    private PointSelectAdapter adapter;

    private MakeHomeworkPresenter presenter;

    @OnClick(R.id.tv_all_select)
    void setSelectAll(){
        if(adapter==null){
            return;
        }
        // The new state is the opposite of the adapter's: if every point is selected the click
        // clears all, otherwise it selects all. The header is then refreshed with the adapter's
        // count.
        boolean selectAll= !adapter.isAllSelected();
        adapter.setAllSelected(selectAll);
        updateSelectState(selectAll,adapter.getSelectedCount());
    }

    /**
     * For example, isAll true with hasSelect 3 shows (已选3) and the label 取消全选; isAll false shows
     * 全选.
     */
    private void updateSelectState(boolean isAll,int hasSelect){

        String numText="(已选"+hasSelect+")";
        hasSelectNum.setText(numText);
        if(isAll){
            allSelectIcon.setText("取消全选");
        }else {
            allSelectIcon.setText("全选");
        }
    }


    @Override
    protected void loadData() {
        LoadingDialog.showCancelable(context, "加载中。。。", false);
        // The loading dialog opened here is closed by onPointsLoaded() or showMessage().
        // onDestroy() checks the presenter for null in case this never ran.
        presenter=new MakeHomeworkPresenter(cwId,cwareId,classId,outChapterId,chapterId,this,this);
        presenter.onFailed();
    }

    @Override
    protected void initData() {
        LogUtil.logPair(">] MakeHomeworkAct1 getIntet=",getIntent().getExtras());
        MakeHomeworkExtras.readExtras(getIntent(),this);
        titleBar.setTitle("布置作业");
        titleBar.setRightText("确定");

        // The default name is 作业 followed by the current time in yyyyMMdd_HHmmss form; the teacher
        // can edit it.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        String timeLabel=simpleDateFormat.format(new Date());
        String defaultName="作业"+timeLabel;
        homeworkNameEt.setText(defaultName);
        chapterNameTv.setText(chapterName);
        LogUtil.log(">] 布置作业");
        findViewById(R.id.three_h5).setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        allNum.setConfig(0,20,"");

    }

    @Override
    public void onPointsLoaded( List<KnowledgePoints.PointListBean> data) {
        LoadingDialog.dismissWithContext(context);
        // Each load builds a new adapter whose listener keeps the header count and select-all
        // label in step with clicks in the list.
        adapter=new PointSelectAdapter(this, data, new PointSelectAdapter.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged(boolean allSelect, int selectNumber) {
                updateSelectState(allSelect,selectNumber);
            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected View createContentView() {
        return View.inflate(this,R.layout.activity_make_homework, null);
    }

    @Override
    protected void onBarLeftClick() {
        finish();
    }

    @Override
    protected void onBarRightClick() {
        LogUtil.log(">] 确定");
        // Nothing is submitted before the points have loaded, because the selection lives in the
        // adapter.
        if(adapter==null){
            return;
        }
        String homeworkName=homeworkNameEt.getText().toString();
        if(TextUtils.isEmpty(homeworkName)){
            ToastUtil.showShort(this,"请输入作业名称");
            return;
        }
        ArrayList<KnowledgePoints.PointListBean> data=adapter.getSelectedItems();
        if(data.size()==0){
            ToastUtil.showShort(this,"请选择作业知识点");
            return;
        }
        // Mode 1 needs a count of at least 1 on each selected point and passes 0 as the batch
        // count. The first point without a count is named in the toast.
        if(makeType==1){
            for (KnowledgePoints.PointListBean datum : data) {
                if(datum.getSelectedNum()<1){
                    ToastUtil.showShort(this,"请输入知识点："+datum.getPointName()+"的题目数量");
                    return;
                }
            }
            LoadingDialog.showCancelable(context, "生成中....", false);
            presenter.createHomework(data,homeworkName,0);
        }else {
            // Mode 2 sends one count from the number selector with the selected points. Text that
            // is not a number, such as an empty field, and any value below 1 get the same toast.
            try{
                int number=Integer.parseInt(allNum.getMarkNumber());
                if(number<1){
                    ToastUtil.showShort(this,"请输入批量题目数量");
                    return;
                }
                LoadingDialog.showCancelable(context, "生成中....", false);
                presenter.createHomework(data,homeworkName,number);

            }catch (NumberFormatException e){
                ToastUtil.showShort(this,"请输入批量题目数量");
                return;
            }

        }

    }

    @Override
    public void showMessage(String msg) {
        LoadingDialog.dismissWithContext(context);
        ToastUtil.showShort(context,msg);
    }

    @Override
    public void onMakeSuccess(int workID,String paperID,int paperType,int createType) {
        LoadingDialog.dismissWithContext(context);
        ToastUtil.showShort(context,"生成作业成功");
        // createType goes to setClassID, and the numeric ids become strings for the builder.
        // finish() keeps back from returning to this filled form.
        Intent intent=new EditHomeworkIntentBuilder(0,
                0,paperID,cwId,cwareId,paperType+"",0)
                .setWorkID(workID+"")
                .setClassID(createType+"")
                .setOuterChapterID(outChapterId)
                .setClassName(className)
                .setHasChanged(true)
                .toIntent(context);
        startActivity(intent);
        finish();
    }

    @OnClick({R.id.iv_batch_icon, R.id.ll_change_type})
    void onChangeMakeType(){
        // Mode 2 shows the batch number selector and mode 1 hides it. The adapter, once it exists,
        // is given the new mode too.
        if(makeType== 1){
            makeType=2;
            batchIcon.setImageResource(R.mipmap.ic_toggle_on);
            allNum.setVisibility(View.VISIBLE);
        }else if(makeType==2){
            makeType=1;
            batchIcon.setImageResource(R.mipmap.ic_toggle_off);
            allNum.setVisibility(View.GONE);
        }
        if(adapter!=null){
            adapter.setMode(makeType);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null if loadData() never ran.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

}
