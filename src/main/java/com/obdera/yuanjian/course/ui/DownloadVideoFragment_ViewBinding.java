/*
 * Connects the fields of a DownloadVideoFragment to the views of its inflated layout and later
 * clears them. The constructor looks up each id in the source view, checks its type and writes the
 * matching field; unbind sets each of those fields, and the stored target, back to null.
 * Construction must follow inflation of the layout, and unbind may be called only once.
 */
package com.obdera.yuanjian.course.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.frame.widget.XListView;
import com.obdera.webcast.R;
import com.obdera.yuanjian.course.data.LoadErrLayout;

public class DownloadVideoFragment_ViewBinding<T extends DownloadVideoFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled; null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Each lookup requires the view to exist and be of the stated class, e.g. tv_progress must be a
   * TextView; the quoted field name identifies the field in the error when a lookup fails.
   */
  public DownloadVideoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // IDs come from com.obdera.webcast.R, so the fragment's layout must define them in that resource
    // package.
    target.tvScoreRxce = Utils.findRequiredViewAsType(source, R.id.tv_score_rxce, "field 'tvScoreRxce'", TextView.class);
    target.tvStartTestRxcs = Utils.findRequiredViewAsType(source, R.id.tv_start_test_rxcs, "field 'tvStartTestRxcs'", TextView.class);
    target.rlTestRxcs = Utils.findRequiredViewAsType(source, R.id.rl_test_rxcs, "field 'rlTestRxcs'", RelativeLayout.class);
    // view1 and view2 are bound with no type check, as plain View objects.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.tvScoreJycs = Utils.findRequiredViewAsType(source, R.id.tv_score_jycs, "field 'tvScoreJycs'", TextView.class);
    target.tvStartTestJycs = Utils.findRequiredViewAsType(source, R.id.tv_start_test_jycs, "field 'tvStartTestJycs'", TextView.class);
    target.rlTestJycs = Utils.findRequiredViewAsType(source, R.id.rl_test_jycs, "field 'rlTestJycs'", RelativeLayout.class);
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.llTest = Utils.findRequiredViewAsType(source, R.id.ll_test, "field 'llTest'", LinearLayout.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.popMore = Utils.findRequiredViewAsType(source, R.id.pop_more, "field 'popMore'", ImageView.class);
    target.real_root = Utils.findRequiredViewAsType(source, R.id.real_root, "field 'real_root'", RelativeLayout.class);
    target.rela_btnlist = Utils.findRequiredViewAsType(source, R.id.rela_btnlist, "field 'rela_btnlist'", RelativeLayout.class);
    target.lv_btnlist = Utils.findRequiredViewAsType(source, R.id.lv_btnlist, "field 'lv_btnlist'", ListView.class);
    target.tvNameTeacher = Utils.findRequiredViewAsType(source, R.id.tv_name_teacher, "field 'tvNameTeacher'", TextView.class);
    target.tvStartStudy = Utils.findRequiredViewAsType(source, R.id.tv_start_study, "field 'tvStartStudy'", ImageView.class);
    // The list must be the XListView class for this id, or the typed lookup fails.
    target.download_vedio_listview = Utils.findRequiredViewAsType(source, R.id.download_vedio_listview, "field 'download_vedio_listview'", XListView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.errLayout = Utils.findRequiredViewAsType(source, R.id.load_err, "field 'errLayout'", LoadErrLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's view references, so none of them may be used after
    // this point.
    target.tvScoreRxce = null;
    target.tvStartTestRxcs = null;
    target.rlTestRxcs = null;
    target.view1 = null;
    target.tvScoreJycs = null;
    target.tvStartTestJycs = null;
    target.rlTestJycs = null;
    target.view2 = null;
    target.llTest = null;
    target.text = null;
    target.popMore = null;
    target.real_root = null;
    target.rela_btnlist = null;
    target.lv_btnlist = null;
    target.tvNameTeacher = null;
    target.tvStartStudy = null;
    target.download_vedio_listview = null;
    target.tvProgress = null;
    target.errLayout = null;

    this.target = null;
  }
}
