/*
 * Static helpers for the exam screens. They turn question lists into per-part indexes and
 * answer-card summaries, and send paper and wrong-question requests whose results or failures
 * reach the caller's Handler. They also save a RecordHistory by Java serialization to a file in
 * app storage, with a copy on external storage. buildQuestionIndexMap or
 * buildSimpleQuestionIndexMap produce QuestionArray entries keyed by question id, which
 * buildAnswerCards sorts and buildAnswerCardArray folds into one QuestionPart per part. Every
 * cache method maps one fileName through getCacheFilePath and getExternalCacheFilePath, and reads
 * prefer the internal file over the external copy.
 */
package com.obdera.yuanjian.exam.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.android.volley.toolbox.Volley;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.j.crypto.Md5Util;
import com.obdera.j.crypto.UrlParamEncoder;
import com.obdera.log.Logger2;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.FileUtils;
import com.obdera.util.SdCardUtil;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.db.QuestionDb;
import com.obdera.yuanjian.exam.entity.ErrorQuestion;
import com.obdera.yuanjian.exam.entity.Paper;
import com.obdera.yuanjian.request.ParamValueRequest;
import com.obdera.yuanjian.request.SaveAnswerRequest;
import com.obdera.yuanjian.request.VerifyRequest;
import com.obdera.yuanjian.exam.newexam.data.entity.QuestionPart;
import com.obdera.yuanjian.exam.newexam.data.entity.RecordHistory;
import com.obdera.yuanjian.exam.newexam.data.entity.SimpleQuestion;
import com.obdera.yuanjian.exam.newexam.data.entity.UserAnswer;
import com.obdera.yuanjian.exam.fenluti.bean.Classify;
import com.obdera.yuanjian.homework.entity.QuestionDetail;
import com.obdera.yuanjian.exam.parser.ErrorQuestionParser;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.homework.entity.QuestionArray;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.wrongquestion.api.WrongQuestionApi;


import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no instance state: every method is static, and the only field is a constant list of class
 * names.
 */
public class ExamCacheHelper {

    /** The classes a saved RecordHistory is made of; readCachedPaperData reads no other. */
    private static final List<String> RECORD_CLASSES = Arrays.asList(RecordHistory.class.getName(),
            UserAnswer.class.getName(), Classify.class.getName(), QuestionDetail.class.getName(),
            HashMap.class.getName(), ArrayList.class.getName(), Date.class.getName());

    /**
     * Duplicate question ids collapse to one entry, and the last item in list order overwrites
     * earlier ones.
     */
    public static HashMap<String,ErrorQuestion> mapByQuestionId(ArrayList<ErrorQuestion> list){
        HashMap<String,ErrorQuestion> map = new HashMap<>();
        for (ErrorQuestion question : list) {
            map.put(question.getQuestionID(),question);
        }
        return map;
    }

    //去重得到题目ID的集合
    public static ArrayList<String> distinctQuestionIds(ArrayList<SimpleQuestion> list){
        // Keeps the first occurrence of each id in input order; contains scans the result, so the
        // cost grows with the square of the list size.
        ArrayList<String> result = new ArrayList<>();
        for (SimpleQuestion item : list){
            if (!result.contains(item.getQuestionId())){
                result.add(item.getQuestionId());
            }
        }
        return result;
    }

    public static boolean copyFile(File src,File dest){
        try {
            InputStream in = new FileInputStream(src);
            FileOutputStream out = new FileOutputStream(dest);
            // Copies in 7 KB chunks; read returns -1 at end of stream, which ends the loop.
            byte[] buffer = new byte[7 * 1024];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.close();
            in.close();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public static void deleteCacheFiles(Context context, String fileName) {
        try {
            // The internal path is the files directory plus fileName, and its whole parent
            // directory is removed below, not just the one file.
            File file = new File(getCacheFilePath(context, fileName));
            File file1 = null;
            // The external copy is only looked for when external storage is writable; otherwise it
            // is left alone.
            if (SdCardUtil.isExternalStorageWritable())
                file1 = new File(getExternalCacheFilePath(fileName));
            if (file.exists())
                FileUtils.deleteRecursively(file.getParent());
            if (file1 != null && file1.exists())
                FileUtils.deleteRecursively(file1.getAbsolutePath());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keeps only top-level questions and replaces each type-5 one with its children in list order.
     * For example, [A(top, type 1), B(top, type 5, id 7), C(parent 7), D(parent 7)] becomes [A, C,
     * D]. The type-5 parent itself is not returned, and children of parents of other types are
     * dropped.
     */
    public static ArrayList<Question2> expandGroupQuestions(ArrayList<Question2> list){
        ArrayList<Question2> result = new ArrayList<>();
        for (Question2 item : list){
            // Top-level is decided by the parent id parsing to the integer 0, so the parent id
            // must be numeric.
            if(Integer.parseInt(item.getParentId()) == 0){
                switch (item.getQuesTypeId()){
                    case 5:
                        for (Question2 child : list){
                            if (child.getParentId().equals(item.getId())){
                                // Writes the parent's view type name and content into the child
                                // objects themselves, so the caller's list items are changed as
                                // well as returned.
                                child.setViewTypeName(item.getViewTypeName());
                                child.setParentContent(item.getContent());
                                result.add(child);
                            }
                        }
                        break;
                    default:
                        result.add(item);
                        break;
                }
            }
        }
        return result;
    }

    /**
     * 构建答题卡数据[得到答题卡数组]
     *
     */
    public static QuestionPart[] buildAnswerCards(HashMap<String, QuestionArray> indexMap,HashMap<String , Question2> questionMap1) {
        // Collects the index entries of the map; their HashMap order is arbitrary until sorted
        // below.
        ArrayList<QuestionArray> allQuestionArrays = new ArrayList<>();
        if(indexMap.entrySet() != null)
        {
            Iterator<Map.Entry<String, QuestionArray>> iter = indexMap.entrySet().iterator();
            while (iter.hasNext())
            {
                Map.Entry<String, QuestionArray> entry = iter.next();
                allQuestionArrays.add(entry.getValue());
            }
        }

        //按照题目的索引排序
        Collections.sort(allQuestionArrays, new Comparator<QuestionArray>() {
            @Override
            public int compare(QuestionArray lhs, QuestionArray rhs) {
                // Orders entries by ascending part index; part indexes are small counters from the
                // index builders, so the subtraction cannot overflow. Entries within one part keep
                // no defined order, which does not affect the counts built next.
                return lhs.getPartIndex() - rhs.getPartIndex();
            }
        });
        // The sort matters because buildAnswerCardArray starts a new card whenever the part index
        // differs from the previous entry's.
        return buildAnswerCardArray(allQuestionArrays,questionMap1);
    }

    /**
     * 构建答题卡数据[得到答题卡数组]
     *
     */
    public static QuestionPart[] buildAnswerCardArray(ArrayList<QuestionArray> allQuestionArrays,HashMap<String , Question2> questionMap1) {
        // Only fixed text is logged; neither argument's contents are written out.
        LogUtil.log(">] 设置答题卡分数 allQuestionArrays");
        LogUtil.log(">] 设置答题卡分数 hmQues");
        //整理结果
        ArrayList<QuestionPart> arrayLists = new ArrayList<>();
        // lastPartIndex starts at -1 so the first entry always opens a part, and currentParam
        // points at the QuestionPart now being counted.
        int lastPartIndex = -1;
        int currentParam = -1;
        int currentCount = 0;
        // For entries with part indexes [1, 1, 2], this loop yields two cards: the first with
        // count 2 and the second with count 1.
        for (QuestionArray question2 : allQuestionArrays){
            int partIndex = question2.getPartIndex();
            if(partIndex!= lastPartIndex){

                // A part's score comes only from its first question. It is read from QuestionDb
                // when no question map is given, otherwise from that question in the map, which
                // must then contain every id in the list.
                float score = 1;
                if(questionMap1 == null) {
                    score = QuestionDb.getQuestionScore(question2.getQuestionId());
                }else{
                    score = questionMap1.get(question2.getQuestionId()).getScore();
                }

                //创建一个QuesPart
                QuestionPart questionPart = new QuestionPart();
                questionPart.setName(question2.getPartName());
                questionPart.setScore(score);
                questionPart.setQuestionCount(1);
                arrayLists.add(questionPart);

                currentParam++;
                lastPartIndex = partIndex;
                currentCount = 1;
            }else {
                // Later entries of the same part only raise the count of the card opened for that
                // part.
                currentCount++;
                arrayLists.get(currentParam).setQuestionCount(currentCount);
            }
        }

        QuestionPart[] answerCards = new QuestionPart[arrayLists.size()];
        // toArray fills the sized array, giving the cards in part order.
        return arrayLists.toArray(answerCards);
    }

    /**
     * 去重复id
     */
    public static ArrayList<String> distinctHomeworkIds(ArrayList<Question2> list) {
        // Removes repeated question ids while keeping the order in which they first appear.
        ArrayList<String> result = new ArrayList<>();
        for (Question2 item : list) {
            if (!result.contains(item.getId())) {
                result.add(item.getId());
            }
        }
        return result;
    }

    /**
     * 请求错题集数据
     */
    public static void requestErrorQuestions(Context ctxt, String courseId, String startRow,
                                          final Handler handler){
        // A null context returns at once, and the handler then gets no message at all.
        if(ctxt == null){
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // The MD5 signature covers uid, course id, start row, the PERSONAL_KEY3 property and the
        // token, joined in that order with no separators.
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + courseId + startRow
                + BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3")
                + PageExtra.getToken());
        params.put("userID", PageExtra.getUid());
        params.put("platformSource", "1");
        params.put("version", AppInfo.getVersionName(ctxt));
        params.put("time", DateUtils.formatDateTime(new Date()));
        params.put("ltime", PageExtra.getLongTime());
        params.put("courseID", courseId);
        params.put("startRow", startRow);
        params.put("pkey",pkey);
        String reqUrl = BaseConfig.getInstance().getProperties().getProperty("examapi")
                + BaseConfig.getInstance().getProperties()
                .getProperty("EXAM_QZ_ERROR_QUESTION");
        // The parameters are encoded onto the URL; a successful reply is handled by
        // ParamValueRequest, which is given the same handler.
        reqUrl = UrlParamEncoder.appendEncodedParams(reqUrl, params);
        ParamValueRequest request = new ParamValueRequest(handler, ctxt,reqUrl,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger2.info("get Error Question", "net error");

                        // On a network error the handler gets message 933 with arraylenth 0 and
                        // endRow -1. Every wrong-question request in this class sends the same
                        // message on failure.
                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putInt("arraylenth", 0);
                        b.putInt("endRow", -1);
                        msg.setData(b);
                        msg.what = 933;
                        handler.sendMessage(msg);
                    }
                });
        BaseApplication.getInstance().addRequest(request);
    }

    /**
     * 请求错题集数据(根据知识点过滤数据)
     */
    public static void requestErrorQuestionsByPoint(Context ctxt, String courseId, String startRow,
                                          final String pointID,final String chapterID,
                                          final Handler handler){
        if(ctxt == null){
            return;
        }
        // Unlike requestErrorQuestions, the signature here takes its key and token from
        // HttpManager rather than from the config properties and PageExtra.
        Map<String , String> params = new HashMap();

        params.put("courseID", courseId);
        params.put("startRow", startRow);
        params.put("pointID", pointID);
        params.put("chapterID", chapterID);
        String pKey = PageExtra.getUid() + courseId + startRow
                + HttpManager.personalKey + HttpManager.token;
        params.put("pkey", Md5Util.md5HexUtf8(pKey));
        // Sent through HttpManager, so success and failure come back through the HttpCallback
        // below and not through a Volley request object.
        HttpManager.getInstance().getWithParams(ApiPaths.userErrorQuestionByPointPath, params,
                new HttpCallback() {
                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        Logger2.info("get Error Question", "net error");

                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putInt("arraylenth", 0);
                        b.putInt("endRow", -1);
                        msg.setData(b);
                        msg.what = 933;
                        handler.sendMessage(msg);
                    }
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            final JSONObject jRes = new JSONObject(response);
                            String code = jRes.getString("code");
                            // Only code "1" counts as success. Its paramValue is decoded and then
                            // parsed on a new background thread, and ErrorQuestionParser reports
                            // the result to the handler.
                            if (code.equals("1")) {
                                final String paramValue = UrlParamEncoder.decodeRequestData(jRes.getString("paramValue"));
                                Thread parseErrorQuestion = new Thread() {
                                    @Override
                                    public void run() {
                                        ErrorQuestionParser parser = new ErrorQuestionParser(handler);
                                        parser.parseErrorQuestions(paramValue);
                                    }
                                };
                                parseErrorQuestion.start();
                            } else {
                                // Any other code sends the same empty 933 message as a network
                                // failure.
                                String msg = jRes.getString("msg");
                                Message msgs = new Message();
                                Bundle b = new Bundle();
                                b.putInt("arraylenth", 0);
                                b.putInt("endRow", -1);
                                msgs.setData(b);
                                msgs.what = 933;
                                handler.sendMessage(msgs);
                            }
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //获取保存的题目json
    public static String getCurrentSessionValue(){
        // Returns the question JSON last stored by saveQuestionJson, from the same preferences
        // instance.
        AppPreferences preferences = AppPreferences.getInstance3();
        String info = preferences.getFenluQuesInfo();
        return info;
    }

    /**
     * 请求试卷信息（初始化试卷）会多传一个paperviewid参数
     */
    public static void requestPaperQuestions(final Context ctx, final Handler handler, final Paper paper) {

        Map<String, String> params = new HashMap<String, String>();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        // The date is formatted yyyy-MM-dd and is used both in the signature and as the time
        // parameter.
        String currdate = sf.format(new Date());
        // The signature is paper view id, then "1", the date, the PERSONAL_KEY3 property and the
        // token, hashed with MD5.
        String key = paper.getPaperViewID()
                + "1"
                + currdate
                + BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3")
                + AppPreferences.getInstance3().getToken();
        String pkey = Md5Util.md5HexUtf8(key);

        params.put("pkey", pkey);
        params.put("time", currdate);
        params.put("paperViewID", paper.getPaperViewID());
        params.put("userID", PageExtra.getUid());
        params.put("classID", PageExtra.getClassId());
        params.put("courseID", paper.getCourseID());
        params.put("platformSource", "1");
        // Adds a random long to each request, so no two request URLs are identical.
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("ltime", AppPreferences.getInstance3().getLongTime());

        String reqUrl = BaseConfig.getInstance().getProperties().getProperty("examapi")
                + BaseConfig.getInstance().getProperties()
                .getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE");
        reqUrl = StringUtil.buildUrlWithParams(reqUrl, params);
        // VerifyRequest gets the handler and the paper view id; on failure a toast is shown and
        // the handler gets empty message 12.
        VerifyRequest request = new VerifyRequest(handler, ctx,
                reqUrl, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(ctx, "出现一个未知错误，请重试下");
                handler.sendEmptyMessage(12);
            }
        }, paper.getPaperViewID());
        BaseApplication.getInstance().addRequest(request);
    }

    /**
     * 网络请求获取试卷的题目[新]
     * @param paper
     * @param cwareid
     */
    public static void requestPaperQuestionsNew(final Context ctx, final Handler handler, final Paper paper, String cwareid) {
        LogUtil.log(">] 网络请求获取试卷的题目新版 学生用 getPaperQuestionDataFromNetNew");
        Map<String, String> params = new HashMap<String, String>();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        // Unlike requestPaperQuestions, the time here comes from DateUtils.formatDateTime; the sf
        // formatter above is not used.
        String currdate = DateUtils.formatDateTime(new Date());
        // The signature is uid, then "1", the app version, the time, the PERSONAL_KEY3 property
        // and the token, hashed with MD5.
        String key = PageExtra.getUid()
                + "1"
                + AppInfo.getVersionName(BaseApplication.appContext)
                + currdate
                + BaseConfig.getInstance().getProperties()
                .getProperty("PERSONAL_KEY3")
                + AppPreferences.getInstance3().getToken();
        String pkey = Md5Util.md5HexUtf8(key);
        params.put("pkey", pkey);
        params.put("ltime", AppPreferences.getInstance3().getLongTime());
        params.put("platformSource", "1");
        params.put("time", currdate);
        params.put("version", AppInfo.getVersionName(BaseApplication.appContext));
        params.put("userID", PageExtra.getUid());
        params.put("paperID", paper.getPaperID());
        params.put("cwID", paper.getCwID());
        params.put("cwareID", cwareid);
        params.put("isSet", "2");
        String reqUrl = BaseConfig.getInstance().getProperties()
                .getProperty("examapi")
                + BaseConfig.getInstance().getProperties()
                .getProperty(
                        "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE_NEW");
        reqUrl = StringUtil.buildUrlWithParams(reqUrl, params);
        LogUtil.log(">] 考试请求题url=" + reqUrl);
        // The reply goes through SaveAnswerRequest with the paper view id; failures give the same
        // toast and message 12 as requestPaperQuestions.
        SaveAnswerRequest request = new SaveAnswerRequest(handler, ctx,
                reqUrl, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(ctx, "出现一个未知错误，请重试下");
                handler.sendEmptyMessage(12);
            }
        },paper.getPaperViewID());
        BaseApplication.getInstance().addRequest(request);
    }

    public static String getCacheFilePath(Context context, String fileName) {
        // fileName is appended with no separator, so it must start with its own slash to land
        // inside the files directory.
        return context.getFilesDir().getAbsolutePath() + fileName;
    }

    public static String getExternalCacheFilePath(String fileName) {
        // Builds external root, "/", the downloadpath property, "/exam_temp" and then fileName,
        // again with no separator before fileName.
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        filePath += BaseConfig.getInstance().getProperties().getProperty("downloadpath")
                + "/exam_temp";
        filePath += fileName;
        return filePath;
    }

    /**
     * 按题型分组生成题目索引（题型为5的题目展开为子题）
     */
    public static HashMap<String, QuestionArray> buildQuestionIndexMap(ArrayList<Question2> list) {
        // Indexes children of type-5 top-level questions and every other top-level question. Each
        // entry gets a part number that grows whenever the view type name changes from the
        // previous entry, plus a question number within that part.
        HashMap<String, QuestionArray> map = new HashMap<>();
        // Walks top-level questions in list order; children are looked up in the full list for
        // each type-5 parent.
        ArrayList<Question2> parents = getQuestionUnContainChild(list);
        String lastPartName = null;
        int indexInPart = 0;
        int partIndex = 0;
        for (int i = 0; i < parents.size(); i++) {
            // Trace for parents A(P), B(P), C(Q, type 5, children c1 and c2), D(P): A gets part 1
            // index 1 and B gets part 1 index 2. c1 and c2 both get part 2 index 1, with child
            // indexes 1 and 2. D gets part 3 index 1, because a name change always opens a new
            // part even if the name was seen before.
            int currentIndex = 1;
            indexInPart++;
            Question2 item = parents.get(i);
            String partName = item.getViewTypeName();
            String id = item.getId();
            // Children of one type-5 parent share a single question number and are told apart by
            // childIndex, which starts at 1; the parent itself gets no entry.
            if (item.getQuesTypeId() == 5) {
                int childIndex = 0;
                for (Question2 child : list) {
                    if (id.equals(child.getParentId())) {
                        // The part check runs per child but can only change at the first child,
                        // since all children take their parent's part name.
                        if (lastPartName == null || !lastPartName.equals(partName)) {
                            partIndex++;
                            lastPartName = partName;
                            indexInPart = 1;
                        }
                        childIndex++;
                        QuestionArray questionArray = new QuestionArray();
                        questionArray.setQuestionId(child.getId());
                        questionArray.setPartName(lastPartName);
                        questionArray.setChildIndex(childIndex);
                        questionArray.setPartIndex(partIndex);
                        questionArray.setQuestionIndex(indexInPart);
                        map.put(child.getId(), questionArray);
                    }
                }
            } else {
                // In the same part, currentIndex takes the already advanced counter; a new part
                // keeps currentIndex at 1 and restarts numbering from there.
                if (lastPartName != null && lastPartName.equals(partName)) {
                    currentIndex = indexInPart;
                } else {
                    partIndex++;
                    lastPartName = partName;
                }
                QuestionArray questionArray = new QuestionArray();
                questionArray.setQuestionId(id);
                questionArray.setPartName(lastPartName);
                questionArray.setChildIndex(0);
                questionArray.setPartIndex(partIndex);
                questionArray.setQuestionIndex(currentIndex);
                map.put(id, questionArray);
                // Writes the number back so the increment at the top of the next pass continues
                // from it.
                indexInPart = currentIndex;
            }
        }
        return map;
    }

    /**
     * 按题型分组生成题目索引
     */
    public static HashMap<String, QuestionArray> buildSimpleQuestionIndexMap(ArrayList<SimpleQuestion> list) {
        // A null or empty list gives an empty map rather than an error.
        HashMap<String, QuestionArray> map = new HashMap<>();
        if (list != null && list.size() != 0) {
            String lastPartName = null;
            int indexInPart = 0;
            int partIndex = 0;
            for (int i = 0; i < list.size(); i++) {
                indexInPart++;
                String partName = list.get(i).getQuesTypeName();
                String questionId = list.get(i).getQuestionId();
                // Opens a new part whenever the type name differs from the previous question's.
                // For example, types [X, X, Y, X] give parts 1, 1, 2, 3 with indexes 1, 2, 1, 1.
                if (lastPartName == null || !lastPartName.equals(partName)) {
                    partIndex++;
                    lastPartName = partName;
                    indexInPart = 1;
                }
                QuestionArray questionArray = new QuestionArray();
                questionArray.setQuestionId(questionId);
                questionArray.setPartName(lastPartName);
                questionArray.setChildIndex(0);
                questionArray.setPartIndex(partIndex);
                questionArray.setQuestionIndex(indexInPart);
                // Entries are keyed by question id, so a repeated id keeps only its last position.
                map.put(questionId, questionArray);
            }
        }
        return map;
    }

    /**
     * 只保留没有父题的题目
     */
    public static ArrayList<Question2> getQuestionUnContainChild(ArrayList<Question2> list) {
        ArrayList<Question2> result = new ArrayList<>();
        try {
            for (Question2 item : list) {
                // Compares the parent id with the exact string "0", unlike expandGroupQuestions,
                // which parses it as a number.
                if ("0".equals(item.getParentId())) {
                    result.add(item);
                }
            }
        } catch (Exception ex) {
            Logger2.error("getQuestionUnContainChild", ex.getMessage());
        }
        return result;
    }

    public static void requestWrongQuestions(Context context, String courseId, String startRow,
                                             final Handler handler) {
        if (context == null) {
            return;
        }
        // The URL and its parameters come entirely from WrongQuestionApi; success is left to
        // ParamValueRequest with the given handler.
        String reqUrl = new WrongQuestionApi(context).getListUrl(courseId, startRow);
        ParamValueRequest request = new ParamValueRequest(handler, context, reqUrl,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putInt("arraylenth", 0);
                        b.putInt("endRow", -1);
                        msg.setData(b);
                        msg.what = 933;
                        handler.sendMessage(msg);
                    }
                });
        BaseApplication.getInstance().addRequest(request);
    }

    public static void requestWrongQuestionsByPoint(Context context, String courseId, String startRow,
                                                    String pointID, String chapterID,
                                                    final Handler handler) {
        if (context == null) {
            return;
        }
        // Same flow as requestWrongQuestions, with point and chapter filters passed to
        // WrongQuestionApi.
        String reqUrl = new WrongQuestionApi(context).getListByPointUrl(courseId, startRow, pointID, chapterID);
        ParamValueRequest request = new ParamValueRequest(handler, context, reqUrl,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putInt("arraylenth", 0);
                        b.putInt("endRow", -1);
                        msg.setData(b);
                        msg.what = 933;
                        handler.sendMessage(msg);
                    }
                });
        BaseApplication.getInstance().addRequest(request);
    }

    public static boolean cacheExists(Context context, String fileName) {
        // True if the internal file exists, or else if the external copy exists while external
        // storage is writable; errors give false.
        boolean result = false;
        try {
            File file = new File(getCacheFilePath(context, fileName));
            File file1 = null;
            if (SdCardUtil.isExternalStorageWritable())
                file1 = new File(getExternalCacheFilePath(fileName));
            // Falls back to the external copy only when the internal file is missing.
            if (!file.exists()) {
                file = file1;
            }
            if (file != null && file.exists())
                result = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static RecordHistory readCachedPaperData(Context context, String fileName) {
        RecordHistory temp = null;
        try {
            // Uses the same internal-then-external lookup as cacheExists.
            File file = new File(getCacheFilePath(context, fileName));
            File file1 = null;
            if (SdCardUtil.isExternalStorageWritable())
                file1 = new File(getExternalCacheFilePath(fileName));
            if (!file.exists()) {
                file = file1;
            }
            if (file != null && file.exists()) {
                // the copy on shared storage can be written by other apps, so only a record's classes are read
                ObjectInputStream objectInputStream = new ObjectInputStream(new FileInputStream(file)) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        if (!RECORD_CLASSES.contains(desc.getName()))
                            throw new InvalidClassException(desc.getName(), "not a class of a saved record");
                        return super.resolveClass(desc);
                    }
                };
                // A class outside RECORD_CLASSES raises InvalidClassException; that, a failed cast
                // or any read error is printed and leaves the result null.
                temp = (RecordHistory) objectInputStream.readObject();
                objectInputStream.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Null means no usable cache: no file, an unreadable one or one with other classes.
        return temp;
    }

    /**
     * 保存题目的json
     */
    public static void saveQuestionJson(JSONArray questionAnswers) {
        // A null or empty array leaves the previously stored JSON in place.
        if (questionAnswers != null && questionAnswers.length() > 0) {
            AppPreferences preferences = AppPreferences.getInstance3();
            preferences.setFenluQuesInfo(questionAnswers.toString());
        }
    }

    public static void saveRecordHistory(Context context, String fileName, RecordHistory recordHistory) {
        // A record whose recordCmd is 1 is not written, and any earlier cache for it is left as it
        // was.
        if(recordHistory.getRecordCmd() == 1){
            return;
        }
        try {
            File file = new File(getCacheFilePath(context, fileName));
            // Clears the internal file's whole parent directory and recreates it, so only this
            // record remains there.
            FileUtils.deleteRecursively(file.getParent());
            FileUtils.createDir(file.getParent());
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // Writes the record by Java serialization, so every object it holds must be
            // Serializable and readable through RECORD_CLASSES later.
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(recordHistory);
            objectOutputStream.close();
            fileOutputStream.close();
            // The external copy is replaced with a byte copy of the file just written, keeping
            // both locations identical.
            if (SdCardUtil.isExternalStorageWritable()) {
                File file1 = new File(getExternalCacheFilePath(fileName));
                if (file1.exists())
                    file1.delete();
                FileUtils.createDir(file1.getParent());
                file1.createNewFile();
                copyFile(file, file1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
