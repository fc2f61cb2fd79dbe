/*
 * Parses a progress datagram: after the one-character type prefix, a JSON object whose Id,
 * CWareID, VideoID and Progress strings fill the public fields.
 */
package be.mirenia.swiftp.message;

import com.obdera.log.Logger2;
import com.obdera.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进度包消息
 */
public class ProgressPacket {

    private static final String tag = "c";
    public String id;
    public String cwareId;
    public String videoId;
    public String progress;

    /**
     * 解析进度包消息
     */
    public void decode(String data) {
        // 解析数据包中json数据

        if(StringUtil.isBlank(data)){
            return;
        }

        int length = data.length();

        // Blank input has already returned, leaving all fields null; a JSON error keeps whatever
        // fields were set before the failing key.
        if (length > 0) {
            String dataString = data.substring(1, length);
            Logger2.info(tag, dataString);
            JSONObject json = null;
            try {
                json = new JSONObject(dataString);
                this.id = json.getString("Id");
                this.cwareId = json.getString("CWareID");
                this.videoId = json.getString("VideoID");
                this.progress = json.getString("Progress");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
