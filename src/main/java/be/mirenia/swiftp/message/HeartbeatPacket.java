/*
 * Decodes a heartbeat datagram, a type digit followed by JSON with Id and PcName, into public
 * fields, and builds the reply: "1" followed by JSON carrying the mobile name.
 */
package be.mirenia.swiftp.message;

import com.obdera.log.Logger2;
import com.obdera.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心跳包消息
 */
public class HeartbeatPacket {

    private static final String tag = "e";
    public String id;
    public String pcName;

    /**
     * 编码心跳包 手机名称
     */
    public byte[] encodeMobileName(String mobileName) {

        // A blank name yields null, which the sender skips, so no reply goes out.
        if(StringUtil.isBlank(mobileName)){
            return null;
        }

        int type = 1;
        JSONObject json = new JSONObject();
        try {
            json.put("MobileName", mobileName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String msg = type + json.toString();
        return msg.getBytes();
    }


    /**
     * 解析心跳包
     */
    public void decode(String data) {
        // 解析数据包中json数据

        if(StringUtil.isBlank(data)){
            return;
        }

        int length = data.length();
        if (length > 0) {
            // Skips the leading type digit; a missing key stops parsing at that field.
            String dataString = data.substring(1, length);
            Logger2.info(tag, dataString);
            JSONObject json = null;
            try {
                json = new JSONObject(dataString);
                this.id = json.getString("Id");
                this.pcName = json.getString("PcName");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
