/*
 * Decodes the broadcast datagram a PC sends to find the device, and builds the device's reply. The
 * incoming text is a one-character type prefix followed by a JSON object whose Id, Code, Uid,
 * Domain and DownVersion strings are copied into the public fields. The reply is "0" plus a JSON
 * object carrying Type "A" and the device ID, as bytes in the platform default charset.
 */
package be.mirenia.swiftp.message;

import be.mirenia.swiftp.FsService;

import com.obdera.log.Logger2;
import com.obdera.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广播包消息
 */
public class BroadcastPacket {

    private static final String tag = FsService.class.getSimpleName();
    public String id;
    public String code;
    public String uid;
    public String domain;
    public String downVersion;

    /**
     * 编码设备Id
     */
    public byte[] encodeDeviceId(String deviceId) {
        String type = "0";
        JSONObject json = new JSONObject();
        try {
            json.put("Type", "A");
            json.put("DeviceID", deviceId); // 设备ID
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String msg = type + json.toString();
        return msg.getBytes();
    }


    /**
     * 解析广播数据包
     */
    public void decode(String data) {
        // 解析数据包中json数据

        if(StringUtil.isBlank(data)){
            return;
        }
        int length = data.length();
        if (length > 0) {
            // Drops the type digit, so "0{...}" becomes "{...}"; a missing key makes getString
            // throw, which leaves that field and every later one unset.
            String dataString = data.substring(1, length);
            Logger2.info(tag, dataString);
            JSONObject json = null;
            try {
                json = new JSONObject(dataString);
                this.id = json.getString("Id");
                this.code = json.getString("Code");
                this.uid = json.getString("Uid");
                this.domain = json.getString("Domain");
                this.downVersion = json.getString("DownVersion");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
