/*
 * Reads the packet type from a datagram string's first character; empty, null or non-digit input
 * yields -1.
 */
package be.mirenia.swiftp.message;

/**
 * 包数据解析
 */
public class PacketParser {

    /**
     * 解析数据包到底是什么类型，出错时返回-1
     */
    public static int parseType(String data) {
        int type = -1;

        try {
            // 解析数据包中包类型
            type = Integer.parseInt(data.substring(0, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return type;
    }
}
