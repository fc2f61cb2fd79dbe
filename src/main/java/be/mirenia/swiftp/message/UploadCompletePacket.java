/*
 * Reads an upload-complete datagram (type digit, then JSON with Id, CWareID and VideoID) into
 * public fields and builds the acknowledgement, which is always "4" followed by a JSON Status of
 * OK.
 */
package be.mirenia.swiftp.message;

import com.obdera.log.Logger2;
import com.obdera.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传完成包消息
 */
public class UploadCompletePacket {

    private static final String tag = "b";
    public String id;
    public String cwareId;
    public String videoId;

    /**
     * 编码上传完成包消息 状态ok
     */
    public byte[] encodeStatusOk(String username) {
        String status = "OK";
        int type = 4;
        JSONObject json = new JSONObject();
        try {
            json.put("Status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Integer concatenation supplies the prefix, giving 4{"Status":"OK"}, encoded in the
        // platform default charset.
        String msg = type + json.toString();
        return msg.getBytes();
    }

    /**
     * 解析上传完成包
     */
    public void decode(String data) {
        // 解析数据包中json数据

        if(StringUtil.isBlank(data)){
            return;
        }

        int length = data.length();

        if (length > 0) {
            // Removes the type digit; a missing key leaves that field and every later one null.
            String dataString = data.substring(1, length);
            Logger2.info(tag, dataString);
            JSONObject json = null;
            try {
                json = new JSONObject(dataString);
                this.id = json.getString("Id");
                this.cwareId = json.getString("CWareID");
                this.videoId = json.getString("VideoID");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
