/*
 * Entry for the Q&A module that routes start to one of three screens by type. It reuses a
 * caller-supplied Intent, so that intent's extras reach whichever screen is chosen. As a
 * RequestCallback<String> it also sets hasNew from a JSON reply. getInstance keeps one shared
 * object, though the constructor stays public.
 */
package com.obdera.yuanjian.phone.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.faq.ui.FaqAskLandscapeActivity;
import com.obdera.yuanjian.faq.ui.FaqTeaActivity;
import com.obdera.yuanjian.faq.ui.FaqTopicActivity;
import com.obdera.yuanjian.phone.callback.RequestCallback;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.second.faq.faqboard.FaqBoardNewAct;
import com.statistics.event.ActionTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 答疑入口<每个模块的插件入口>继承自Pluger
 * 
 */
public class FaqPluger extends Pluger implements RequestCallback<String>{

    private int type;
    /**
     * Supplied by the caller through setIntent, and start only launches once it is set. The same
     * object is reused and retargeted on each launch.
     */
    private Intent intent;
	private static FaqPluger instance;
    
	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public FaqPluger(String name, String path) {
        super();
        this.name = name;
        this.path = path;
        this.setImageResource(R.drawable.home_dyb);
    }

    /**
     * name and path apply only on the first call, and later calls return that first instance
     * unchanged. The check is not synchronized.
     */
    public static FaqPluger getInstance(String name, String path){
    	if(instance == null){
    		instance = new FaqPluger(name, path);
    	}
    	return instance;
    }
    
    @Override
    public void start(Context act) {
        ModelApplication.moduleTag = "dayiban";
        // 1 picks the teacher or student Q&A screen, 2 the forum, and 3 the ask screen. Any other
        // value, including the default 0, opens nothing, but the "700" event is still logged.
        switch (type) {
            case 1://答疑
            	if (PageExtra.isTeacher()) {
                    startActivity(FaqTeaActivity.class);
                }else{
                	startActivity(FaqBoardNewAct.class);
                }
                break;
            case 2://论坛
            	startActivity(FaqTopicActivity.class);
                break;
            case 3://我要提问
            	startActivity(FaqAskLandscapeActivity.class);
	  				break;	  		
        }
        ActionTracker.onEvent(act, "700");
    }
    
    /**
     * setClass changes the stored intent in place, so its extras go to the chosen screen. With no
     * intent, only a toast is shown.
     */
    private void startActivity(Class<? extends Activity> cls){
    	if(intent != null){
    		intent.setClass(ModelApplication.instance, cls);
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		ModelApplication.instance.startActivity(intent);
    	}else{
    		ToastUtil.show(ModelApplication.instance,"参数异常");
    	}        		
    }
    
    @Override
    public void Install() {
    }

	@Override
	public void CheckHasNew() {
	}

	@Override
	public void successCallBack(String json) {
		// A "code" of 1 sets hasNew to true, and a missing code counts as 0 and sets it to false.
		// Unparseable JSON leaves hasNew as it was.
		try{
			JSONObject jobj = new JSONObject(json);
			hasNew = jobj.optInt("code", 0) == 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		// The listener, when set, is called with false on both success and failure.
		if(checkNewInterface!=null){						
        	checkNewInterface.CheckNewCallBack(false);
		}
	}

	@Override
	public void failCallBack() {
		if(checkNewInterface!=null){						
        	checkNewInterface.CheckNewCallBack(false);
		}
	}
}
