/*
 * Handles the start-of-upload exchange. decode strips the type digit, keeps the remaining JSON
 * text in payload and reads Id, CWareID, VideoID, CwareName and VideoName from it; encodeStatus
 * answers with "3" followed by a JSON Status field.
 */
package be.mirenia.swiftp.message;

import com.obdera.log.Logger2;
import com.obdera.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传开始包消息
 */
public class StartUploadPacket {

    private static final String tag = "d";
    public String payload;
    public String id;
    public String cwareId;
    public String videoId;
    public String cwareName;
    public String videoName;

    /**
     * 编码上传开始包 状态
     */
    public byte[] encodeStatus(String status) {
        // A blank or null status means acceptance: encodeStatus("") yields 3{"Status":"OK"}, while
        // "NOSPACE" is sent as given.
        if (StringUtil.isBlank(status))
            status = "OK";
        int type = 3;
        JSONObject json = new JSONObject();
        try {
            json.put("Status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String msg = type + json.toString();
        return msg.getBytes();
    }


    /**
     * 解析上传开始包
     */
    public void decode(String data) {
        // 解析数据包中json数据

        if(StringUtil.isBlank(data)){
            return;
        }
        int length = data.length();

        if (length > 0) {
            // payload is set before JSON parsing, so it holds the raw text even when a missing key
            // leaves later fields null.
            payload = data.substring(1, length);
            Logger2.info(tag, payload);
            JSONObject json = null;
            try {
                json = new JSONObject(payload);
                this.id = json.getString("Id");
                this.cwareId = json.getString("CWareID");
                this.videoId = json.getString("VideoID");
                this.cwareName = json.getString("CwareName");
                this.videoName = json.getString("VideoName");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
