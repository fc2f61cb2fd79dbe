/*
 * Shows a blocking dialog over an empty screen, telling the user that the information did not sync
 * and that they must enter the module again. The dialog's confirm button is its only way out. Both
 * the activity and the dialog consume the back key. Confirm starts MainActivity with NEW_TASK and
 * CLEAR_TOP, dismisses the dialog, and finishes this activity two seconds later.
 */
package com.obdera.yuanjian.golessons.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.phone.ui.MainActivity;

public class SocketCloseAct  extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout is only a backdrop for the dialog.
    setContentView(R.layout.phone_empty);
  }




  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Consumes the back key so the screen cannot be left except through the dialog's button.
    if(keyCode == KeyEvent.KEYCODE_BACK){
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so a new dialog is built and shown each time the activity comes back
    // to the foreground.
    showSyncDialog();
  }

  public void showSyncDialog() {

    final ExitConfirmDialog exitConfirmDialog = new ExitConfirmDialog(this);
    exitConfirmDialog.setCancelable(false);
    exitConfirmDialog.setCanceledOnTouchOutside(false);

    exitConfirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
          return true;
        }
        return false;
      }
    });
    exitConfirmDialog.show();

    // The content view is set up after show(). Hiding the cancel button leaves confirm as the only
    // button.
    ExitConfirmDialog.ExitConfirmView exitConfirmView = exitConfirmDialog.getContentView();
    exitConfirmView.messageView.setText("信息未同步，请重新进入“上课”模块");
    exitConfirmView.exitButton.setText("确定");
    exitConfirmView.cancelButton.setVisibility(View.GONE);
    exitConfirmDialog.setExitListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent=new Intent(SocketCloseAct.this, MainActivity.class);
        // CLEAR_TOP together with NEW_TASK brings MainActivity forward and removes the activities
        // above it when it is already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        exitConfirmDialog.dismiss();
        // The click runs on the main thread, so this Handler posts to the main looper. finish()
        // runs 2000 ms after the click.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            finish();
          }
        },2000);
      }
    });
    // This runs after the listeners are set and keeps the dialog non-cancelable;
    // the key listener still consumes the first back press.
    exitConfirmDialog.setCancelable(false);
  }

}
