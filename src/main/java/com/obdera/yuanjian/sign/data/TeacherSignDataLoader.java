/*
 * Fetches teacher sign-in data over HTTP with Volley and turns the JSON replies into sign
 * entities. Each public request method builds its URL through SignUrlFactory and queues a
 * StringRequest under TAG on the application-wide request queue. On a reply, the matching private
 * parser runs and its result goes to DataCallback.onSuccess, while network failures go to onError.
 * Both parsers return null when the "code" field is not "1" or when parsing throws, and that null
 * still reaches onSuccess, so callers must handle a null success value.
 */
package com.obdera.yuanjian.sign.data;

import android.annotation.SuppressLint;
import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.simplelib.log.LogHub;
import com.obdera.yuanjian.http.DataCallback;
import com.obdera.yuanjian.sign.entity.ClassBean;
import com.obdera.yuanjian.sign.entity.Student;
import com.obdera.yuanjian.sign.entity.TeacherSignData;
import com.obdera.yuanjian.sign.entity.UnSignListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherSignDataLoader {

	/**
	 * Shared tag attached to every request this loader queues, so all of them can be found on the
	 * queue by one tag.
	 */
	private static String TAG = "TeacherSignDataController";

	/**
	 * Builds one TeacherSignData holding the two count strings, the signed students, the unsigned
	 * students and the class list, each read from the top-level JSON object.
	 */
	private TeacherSignData parseTeacherSignData(String responseString) {
		try {
			JSONObject result = new JSONObject(responseString);
			String resultCode = result.optString("code");
			// optString gives "" when "code" is missing, so a reply without a code, or with any
			// value other than "1", falls through to the null return.
			if (resultCode.equals("1")) {

				TeacherSignData data = new TeacherSignData();

				// The counts stay strings and default to "" when absent; nothing here checks that
				// they are numbers.
				data.setClassCoun(result.optString("classCoun", ""));
				data.setSignCoun(result.optString("signCoun", ""));

				JSONArray unSignList = result.optJSONArray("unSignList");
				JSONArray classList = result.optJSONArray("classList");
				JSONArray signList = result.optJSONArray("signList");
				// A missing array leaves that list unset on data, which is not the same as an
				// empty list; the same holds for unSignList and classList below.
				if (signList != null) {
					List<Student> signedStudent = new ArrayList<Student>();
					for (int i = 0; i < signList.length(); i++) {
						// optJSONObject returns null for an element that is not an object, and the
						// next setter call then throws; the catch below turns that into a null
						// result for the whole reply.
						JSONObject studentObj = signList.optJSONObject(i);
						Student student = new Student();
						student.setUserID(studentObj.optString("userID", ""));
						student.setSex(studentObj.optString("sex", ""));
						student.setClassID(studentObj.optString("classID", ""));
						student.setClassName(studentObj.optString("className", ""));
						student.setSyllabusID(studentObj.optString("syllabusID", ""));
						student.setFullname(studentObj.optString("fullname", ""));

						signedStudent.add(student);
					}
					data.setSignList(signedStudent);
				}
				if (unSignList != null) {
					List<Student> unSignedStudent = new ArrayList<Student>();
					for (int i = 0; i < unSignList.length(); i++) {
						JSONObject studentObj = unSignList.optJSONObject(i);
						Student student = new Student();
						student.setUserID(studentObj.optString("userID", ""));
						student.setSex(studentObj.optString("sex", ""));
						student.setClassID(studentObj.optString("classID", ""));
						student.setClassName(studentObj.optString("className", ""));
						student.setSyllabusID(studentObj.optString("syllabusID", ""));
						student.setFullname(studentObj.optString("fullname", ""));
						unSignedStudent.add(student);
					}
					data.setUnSignList(unSignedStudent);
				}

				if (classList != null) {
					List<ClassBean> classBeans = new ArrayList<ClassBean>();
					for (int i = 0; i < classList.length(); i++) {
						JSONObject classObj = classList.optJSONObject(i);
						ClassBean classBean = new ClassBean();
						classBean.setClassID(classObj.optString("classID", ""));
						classBean.setClassName(classObj.optString("className", ""));
						classBeans.add(classBean);
					}
					data.setClassList(classBeans);
				}

				return data;
			}
		} catch (Exception e) {

		}
		// Reached when the code is not "1" or when any exception was swallowed by the empty catch
		// above.
		return null;
	}

	/**
	 * Silences lint's NewApi check for this method.
	 */
	@SuppressLint("NewApi")
	private List<UnSignListBean> parseUnSignList(String responseString) {
		try {
			JSONObject result = new JSONObject(responseString);
			String resultCode = result.optString("code");
			if (resultCode.equals("1")) {
				List<UnSignListBean> beans = new ArrayList<UnSignListBean>();
				JSONArray classList = result.optJSONArray("classList");
				JSONArray unsignList = result.optJSONArray("unSignList");
				if (classList != null) {
					for (int i = 0; i < classList.length(); i++) {
						UnSignListBean unSignListBean = new UnSignListBean();
						List<Student> unSignList = new ArrayList<Student>();
						JSONObject classObj = classList.optJSONObject(i);
						String classID = classObj.optString("classID", "");
						unSignListBean.setClassID(classID);
						unSignListBean.setClassName(classObj.optString("className", ""));
						// A class with an empty classID gets no student list set, which also keeps
						// it from collecting students whose classID is empty.
						if (!classID.isEmpty()) {

							if (unsignList != null) {
								// The whole unsigned array is rescanned for every class, so the
								// work grows with classes times students.
								for (int j = 0; j < unsignList.length(); j++) {
									JSONObject unsignObj = unsignList.optJSONObject(j);
									String childClassID = unsignObj.optString("classID", "");
									if (classID.equalsIgnoreCase(childClassID)) {
										Student student = new Student();
										student.setUserID(unsignObj.optString("userID", ""));
										student.setSex(unsignObj.optString("sex", ""));
										student.setClassID(unsignObj.optString("classID", ""));
										student.setClassName(unsignObj.optString("className", ""));
										student.setSyllabusID(unsignObj.optString("syllabusID", ""));
										student.setFullname(unsignObj.optString("fullname", ""));

										unSignList.add(student);
									}
								}
								// The list is set even when no student matched, so such a class
								// carries an empty list; it stays unset only when unSignList is
								// absent.
								unSignListBean.setUnSignList(unSignList);
							}
						}

						beans.add(unSignListBean);
					}
				}

				return beans;
			}
		} catch (Exception e) {

		}
		return null;
	}

	public void requestTeacherSignData(Context context, final DataCallback<TeacherSignData> callback, String requestUrl) {
		String url = SignUrlFactory.buildTeacherSignListUrl(context, requestUrl);
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// data may be null after a failed parse, yet it is still reported through
				// onSuccess.
				TeacherSignData data = parseTeacherSignData(response);
				callback.onSuccess(data);
				// The raw reply is logged only after the callback has run.
				LogHub.debug("request",response);
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// The VolleyError is dropped; callers learn only that the request failed.
				callback.onError();
			}
		});
		
		BaseApplication.getInstance().addToRequestQueue(request, TAG);
	}

	public void requestUnSignList(Context context, final DataCallback<List<UnSignListBean>> callback, String requestUrl) {
		// Uses the same URL builder as requestTeacherSignData; only the parser applied to the
		// reply differs.
		String url = SignUrlFactory.buildTeacherSignListUrl(context, requestUrl);
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				List<UnSignListBean> data = parseUnSignList(response);
				callback.onSuccess(data);
				LogHub.debug("request",response);
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callback.onError();
			}
		});
		
		
		BaseApplication.getInstance().addToRequestQueue(request, TAG);
	}
}
