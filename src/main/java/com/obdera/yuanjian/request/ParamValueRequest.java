/*
 * Volley GET request that fetches an encoded error-question payload and reports through a Handler
 * instead of Volley's listener. When code is "1", parseNetworkResponse decodes paramValue and
 * hands it to ErrorQuestionParser on a new thread; other codes send message 933 with an
 * empty-result bundle. It returns false and deliverResponse does nothing, so the Handler is the
 * only outlet.
 */
package com.obdera.yuanjian.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.j.crypto.UrlParamEncoder;
import com.obdera.yuanjian.exam.parser.ErrorQuestionParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamValueRequest extends Request<Boolean> {

	private Handler handler;

	public ParamValueRequest(Handler handler, Context context, String url, Response.ErrorListener listener) {
		super(Method.GET, url, listener);
		this.handler = handler;
	}

	@Override
	protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data,  HttpHeaderParser.parseCharset(response.headers));
			try {
			    JSONObject object = new JSONObject(json);
			    String code = object.getString("code");
			    // A missing code, paramValue or msg key throws JSONException, which is only
			    // printed, so the handler gets no message at all.
			    if(code.equals("1")){
			 		String paramValue = object.getString("paramValue");
			 		final String temp = UrlParamEncoder.decodeRequestData(paramValue);
			 		new Thread(){
				 		public void run() {
				 			new ErrorQuestionParser(handler).parseErrorQuestions(temp);
				 		}
			 		}.start();
			    	
			    } else {
			    	String errmsg = object.getString("msg");
			    	Message message = new Message();
			    	Bundle  bundle = new Bundle();
			    	// arraylenth 0 and endRow -1 describe an empty result to the receiver of
			    	// message 933.
			    	bundle.putInt("arraylenth", 0);
			    	bundle.putInt("endRow", -1);
			    	message.setData(bundle);
			    	message.what = 933;
			    	handler.sendMessage(message);
			    }
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return Response.success(false, HttpHeaderParser.parseCacheHeaders(response));
	}
	

	@Override
	protected void deliverResponse(Boolean response) {

	}
	

	 
}
