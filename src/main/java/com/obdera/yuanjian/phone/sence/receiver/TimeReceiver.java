/*
 * Turns three broadcast actions into app work. The time action is forwarded as a Message with what
 * 123456, and only when the packageName extra equals this app's package name, ignoring case. The
 * switch action is forwarded as a Message with what 456789, carrying the switch extra. The record
 * action opens GBDoQuestionActivity with extras copied from the broadcast. Messages go to one
 * static Handler set through setHandler, and they are dropped while none is set.
 */
package com.obdera.yuanjian.phone.sence.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obdera.yuanjian.question.GBDoQuestionActivity;

public class TimeReceiver extends BroadcastReceiver {
    /**
     * Static, so every receiver instance, including one the system builds for each broadcast,
     * reaches the same handler until setHandler replaces it.
     */
    private static Handler handler;

    /**
     * Passing null stops forwarding, because both sends check for null first.
     */
    public static void setHandler(Handler handler) {
        TimeReceiver.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String packageName = intent.getStringExtra("packageName");

        if ("com.obdera.yuanjian.phone.ACTION_TIME".endsWith(action)) {
            if (packageName.equalsIgnoreCase(context.getPackageName())) {
                Message msg = Message.obtain();
                // The receiving handler tells the two forwarded actions apart only by these what
                // codes, so the codes must match its checks.
                msg.what = 123456;
                if (handler != null) handler.sendMessage(msg);
            }
        } else if ("com.obdera.yuanjian.action.SWITCH".equals(action)) {
            String position = intent.getStringExtra("switch");
            int status = intent.getIntExtra("type", 0);
            Message msg = Message.obtain();
            msg.what = 456789;
            // The switch extra string travels as msg.obj, so the handler must cast it back to
            // String.
            msg.obj = position;
            if (handler != null) handler.sendMessage(msg);
        } else if ("com.obdera.yuanjian.action.RECORD".equals(action)) {

            try {
                int cmd = intent.getIntExtra("cmd", 1);
                String recordType = intent.getStringExtra("recordType");
                String SceneTeachUserID = intent.getStringExtra("SceneTeachUserID");
                String siteCourseID = intent.getStringExtra("siteCourseID");
                String teacherName = intent.getStringExtra("teacherName");
                String cwId = intent.getStringExtra("cwID");
                String location = intent.getStringExtra("locationDesc");
                boolean isShowAnswer = intent.getBooleanExtra("showAnswer", true);
                Intent startIntent = new Intent(context,
                        GBDoQuestionActivity.class);
                // A receiver's context is not an Activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK or startActivity throws.
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startIntent.putExtra("cmd", 1);
                startIntent.putExtra("SceneTeachUserID", SceneTeachUserID);
                startIntent.putExtra("siteCourseID", siteCourseID);
                startIntent.putExtra("teacherName", teacherName);
                startIntent.putExtra("recordType", recordType);
                startIntent.putExtra("cwID", cwId);
                startIntent.putExtra("locationDesc", location);
                // The broadcast key showAnswer is passed on under the key isShowAnswer, and it
                // defaults to true when the broadcast lacks it.
                startIntent.putExtra("isShowAnswer", isShowAnswer);
                context.startActivity(startIntent);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

    }

}
