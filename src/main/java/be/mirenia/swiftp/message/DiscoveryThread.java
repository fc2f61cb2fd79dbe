/*
 * Runs a UDP receive loop that pairs the device with a PC and reacts to its control datagrams,
 * each selected by its first character. A broadcast whose Code and Uid match this thread's values
 * records the sender as the paired PC, broadcasts an intent to start the FTP server, replies with
 * the device ID and starts a once-per-second timeout timer. After pairing, only datagrams from
 * that address are handled: heartbeat, disconnect, upload start, upload completion and progress.
 * Results reach the UI through the handler as message codes 1 to 4, and the timer thread shares
 * connected and heartbeatCount with the loop.
 */
package be.mirenia.swiftp.message;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;

import be.mirenia.swiftp.ServerDirectory;

import com.obdera.classroom.cwarepackage.download.DownloadPathUtil;
import com.obdera.frame.db.DBHelper;
import com.obdera.log.Logger2;
import com.obdera.util.StringUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 现网软件UDP数据交互线程
 */


public class DiscoveryThread extends Thread {

    private static final String tag = DiscoveryThread.class.getSimpleName();
    private DatagramSocket socket;
    /**
     * Checked once per loop pass; it must be true before start, and clearing it takes effect only
     * after the blocking receive returns.
     */
    public boolean running;
    /** 设备ID */
    public static String deviceId = "";
    /**
     * Static and shared by every instance; it and code must be non-null when a broadcast arrives,
     * otherwise the comparison throws and the loop's catch discards that packet.
     */
    public static String uid;

    // 接收到的数据包数据
    private int packetLength;
    /**
     * Port of the latest datagram's sender; every reply in run goes back to it.
     */
    private int remotePort;
    /**
     * Created once and never replaced, so repeated matching broadcasts do not schedule extra
     * tasks.
     */
    private TimerTask timeoutTask;
    private Timer timer;
    private Context context;
    private Handler handler;

    public String code;
    /**
     * Set by a matching broadcast, cleared by a disconnect packet or by the timeout task; the
     * timer counts only while it is true.
     */
    public boolean connected;
    /**
     * Incremented by each timer tick and reset to 0 by a heartbeat or by pairing, so it measures
     * roughly seconds of silence.
     */
    private int heartbeatCount; // 心跳包的次数
    private String mobileName; // 移动设备名称
    /**
     * Stays set after a disconnect, so that PC's later packets are still accepted.
     */
    private InetAddress pcAddress; // 已通过校验的PC端地址
    // 接收到的数据包信息
    private int packetType; // 记录请求类型

    /**
     * 开始超时计时器
     */
    private void startTimeoutTimer() {
        // 初始化超时任务
        if (this.timeoutTask == null) {
            this.timeoutTask = new ConnectionTimeoutTask();
            // 初始化计时器
            if (this.timer == null)
                timer = new Timer();
            // First run after 1 second, then every second; with the limit of 30 in
            // ConnectionTimeoutTask, about 31 seconds without a heartbeat mark the PC
            // disconnected.
            timer.schedule(this.timeoutTask, 1000, 1000);// 此处可控制超时时间
        }
    }

    /**
     * 判断课件是否已下载
     *
     * @param cwareID 课件id
     * @param videoID 视频id
     * @return true-已下载，false-未下载
     */
    private boolean isDownloaded(String cwareID, String videoID) {

        boolean flag = false;

        // Blank ids short-circuit to false without a query.
        if (!StringUtil.isBlank(cwareID) && !StringUtil.isBlank(videoID)) {

            String operSQL = "select isDownload from download where  CwareID = ? and _id = ?";
            Cursor cursor = DBHelper.getInstance().query(operSQL, new String[]{cwareID, videoID});
            // Only the first matching row is checked; the download counts as done when its
            // isDownload column is the string 1.
            if (cursor.moveToNext() && "1".equals(cursor.getString(0))) {
                flag = true;
            }
            cursor.close();
        }
        return flag;
    }

    /**
     * 给PC端发送信息
     */
    private void sendPacket(byte[] sendMsg, InetAddress address, int remotePort) {
        // 不发送空包
        if (sendMsg == null || sendMsg.length == 0)
            return;
        // 对发送内容进行封装成数据包
        DatagramPacket sendPacket = new DatagramPacket(sendMsg, sendMsg.length,
                address, remotePort);
        try {
            // A send failure is logged and swallowed, so callers carry on as if the reply went
            // out.
            socket.send(sendPacket);// 发送包
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger2.info(tag, "\u5411PC\u5ba2\u6237\u7aef\u53d1\u9001\u6d88\u606f\uff1a" + sendMsg.toString());
    }

    /**
     * Fires an implicit broadcast; the FTP server starts only if a receiver registered for this
     * action handles it.
     */
    private void startFtpServer() {
        // 发送启动FTP服务的广播
        Intent broadCastIntent = new Intent(
                "be.mirenia.swiftp.ACTION_START_FTPSERVER");
        context.sendBroadcast(broadCastIntent);
    }


    @Override
    public void run() {
        // Without a socket the thread ends immediately and never enters the loop.
        if (this.socket == null) {
            return;
        }
        // 循环接收数据包
        while (this.running) {
            Logger2.info(tag, "serverSocket is running");
            try {
                // A fresh 256-byte buffer per datagram; longer datagrams are truncated to 256
                // bytes, so the packet text must fit in that.
                byte[] buf = new byte[256];
                // 构建数据报包，用来接收数据
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                // 通过套接字接收数据报包
                socket.receive(packet);
                Logger2.info(tag, "\u51c6\u5907\u63a5\u6536\u6570\u636e...");

                // 得到主机和端口
                InetAddress address = packet.getAddress();
                remotePort = packet.getPort();

                // 可以看到接收到了的数据和大小
                packetLength = packet.getLength();

                // Zero-length datagrams are ignored; others are decoded with the platform default
                // charset, matching how the encoders produce their bytes.
                if (packetLength > 0) {
                    // 可以看到接收到了的数据和大小
                    String data = new String(packet.getData(), 0, packetLength);
                    Logger2.info(tag, "\u63a5\u6536\u5230\u6570\u636eReceived Data:" + data);
                    Logger2.info(tag, "\u63a5\u6536\u5230\u6570\u636e\u957f\u5ea6Length:" + packetLength);
                    Logger2.info(tag, "\u6570\u636e\u7684Offset:" + packet.getOffset());
                    Logger2.info(tag, "\u63a5\u6536\u7aef\u53e3Port:" + remotePort);
                    Logger2.info(tag, "\u63a5\u6536\u5730\u5740Address:" + address);

                    // For example "1{...}" gives 1, while an empty string or a non-digit first
                    // character gives -1 and the datagram is skipped.
                    this.packetType = PacketParser.parseType(data);
                    if (this.packetType < 0) {
                        Logger2.error(tag, "\u89e3\u6790\u5305\u6570\u636e\u51fa\u9519");
                        continue;
                    }

                    // 非广播包只处理已通过校验的PC端发来的数据
                    if (this.packetType != 0 && (this.pcAddress == null || !this.pcAddress.equals(address))) {
                        continue;
                    }

                    // 包数据类型
                    switch (this.packetType) {
                        case 0:
                            // 广播包
                            Logger2.info(tag, "\u5e7f\u64ad\u5305\u7c7b\u578b");
                            // Any sender may broadcast; fields missing from the JSON stay null and
                            // then fail the Code and Uid match.
                            BroadcastPacket broadcastPacket = new BroadcastPacket();
                            broadcastPacket.decode(data);

                            // 校验广播包中的Code和Uid
                            if (code.equals(broadcastPacket.code) && uid.equals(broadcastPacket.uid)) {
                                // 启动FTP服务
                                Logger2.info(tag, "\u8fde\u63a5\u6210\u529f\uff0c\u6b63\u5728\u542f\u52a8FTPServer");
                                // Recording the address here is what lets this PC's other packet
                                // types through the filter above.
                                this.pcAddress = address;
                                startFtpServer();

                                byte[] msg1 = broadcastPacket
                                        .encodeDeviceId(deviceId);
                                this.sendPacket(msg1, address, remotePort);

                                // 重置心跳次数
                                this.heartbeatCount = 0;

                                // 标记已连接上PC
                                this.connected = true;

                                // 开始超时任务
                                this.startTimeoutTimer();
                            }
                            break;
                        case 1:
                            Logger2.info(tag, "\u5fc3\u8df3\u5305\u7c7b\u578b");
                            // A heartbeat keeps the timeout counter at zero even when the reply is
                            // skipped because mobileName is blank.
                            HeartbeatPacket heartbeatPacket = new HeartbeatPacket();
                            heartbeatPacket.decode(data);

                            byte[] msg2 = heartbeatPacket
                                    .encodeMobileName(mobileName);

                            // 返回手机名称给PC端
                            this.sendPacket(msg2, address, remotePort);

                            // 重置心跳次数
                            this.heartbeatCount = 0;

                            // 将PC名字交给handler
                            handler.sendMessage(handler.obtainMessage(1, heartbeatPacket.pcName));
                            break;
                        case 2:
                            // 断开包
                            Logger2.info(tag, "\u65ad\u5f00\u5305\u7c7b\u578b");
                            // 标记已断开PC连接
                            this.connected = false;

                            // 通知已经断开
                            handler.sendEmptyMessage(2);
                            break;
                        case 3:
                            // 上传开始包消息
                            Logger2.info(tag, "\u5f00\u59cb\u4e0a\u4f20\u8bfe\u4ef6\u5305\u7c7b\u578b");
                            // The reply decides whether the PC proceeds: DOWNLOADED when the local
                            // database marks this courseware and video as done, NOSPACE when no
                            // storage path is available, otherwise OK, after which the raw JSON
                            // payload goes to the handler as message 3.
                            StartUploadPacket startUploadPacket = new StartUploadPacket();
                            startUploadPacket.decode(data);

                            String oldCwareId = startUploadPacket.cwareId;
                            String oldVideoId = startUploadPacket.videoId;

                            //1、判断课件包是否是已下载课件
                            if (this.isDownloaded(oldCwareId, oldVideoId)) {
                                Logger2.info(tag, "\u8bfe\u4ef6\u5df2\u4e0b\u8f7d\uff0c\u4e2d\u65ad\u4f20\u8f93");
                                byte[] msg3 = startUploadPacket
                                        .encodeStatus("DOWNLOADED");
                                this.sendPacket(msg3, address, remotePort);
                                // continue skips the rest of this case, so no handler message is
                                // sent.
                                continue;
                            }

                            //2、判断是否有空间上传课件
                            String statusMessage = DownloadPathUtil.getAvailablePath(null);
                            // A blank path from DownloadPathUtil is read as lack of room.
                            if (StringUtil.isBlank(statusMessage)) {
                                Logger2.info(tag, "\u7a7a\u95f4\u4e0d\u8db3\uff0c\u4e2d\u65ad\u4f20\u8f93");
                                byte[] msg4 = startUploadPacket
                                        .encodeStatus("NOSPACE");
                                this.sendPacket(msg4, address, remotePort);
                            } else {
                                // 返回开始接收文件
                                byte[] msg5 = startUploadPacket
                                        .encodeStatus("");

                                this.sendPacket(msg5, address, remotePort);

                                // 将上传包数据交给handler
                                handler.sendMessage(handler.obtainMessage(3,
                                        startUploadPacket.payload));
                            }
                            break;
                        case 4:
                            // 上传完成包消息
                            Logger2.info(tag, "\u4e0a\u4f20\u5b8c\u6210\u8bfe\u4ef6\u5305\u7c7b\u578b");
                            // The acknowledgement is sent unconditionally, then the handler
                            // receives message 4 with the FTP root directory's absolute path.
                            UploadCompletePacket uploadCompletePacket = new UploadCompletePacket();
                            uploadCompletePacket.decode(data);
                            byte[] completePackage = uploadCompletePacket
                                    .encodeStatusOk("");

                            this.sendPacket(completePackage, address, remotePort);

                            // 通知传输完毕
                            String ftpRoot = ServerDirectory.getRootDir().getAbsolutePath();
                            handler.sendMessage(handler.obtainMessage(4, ftpRoot));

                            break;
                        case 5:
                            // 进度包消息
                            ProgressPacket progressPacketPackage = new ProgressPacket();
                            progressPacketPackage.decode(data);

                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                // Any exception, including a receive failure, is logged and the loop goes on while
                // running stays true.
                Logger2.error(tag, "Exception: " + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * 连接超时任务
     */
    private class ConnectionTimeoutTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's thread and counts only while connected, so ticks before pairing
            // or after a disconnect change nothing.
            if (connected) {
                heartbeatCount = heartbeatCount + 1;
                // The 31st tick without a reset crosses the limit, and the handler gets the same
                // message 2 a disconnect packet sends.
                if (heartbeatCount > 30) {
                    // 标记已经断开
                    connected = false;

                    // 通知已经断开
                    handler.sendEmptyMessage(2);
                }
            }

        }
    }
}
