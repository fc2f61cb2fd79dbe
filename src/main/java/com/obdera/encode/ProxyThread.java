/*
 * Serves HTTP/1.1 on the loopback interface for a local media player. start2 binds the socket and
 * starts an accept thread; each connection gets its own thread, which reads the request line and
 * any Range header. It then either streams a local file, running its bytes through Encode.xor when
 * Encode.hasMagic finds the marker, or, in online mode, relays the request to the remote host. The
 * setters may be called at any time and apply from the next request; stop closes the socket, which
 * ends the accept loop.
 */
package com.obdera.encode;

import android.app.Activity;

import com.obdera.log.Logger2;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;

/**
 * 本机视频代理, 监听 127.0.0.1:11213 (见 StringUtil.toLocalProxyUrl / toLocalSsecUrl):
 * 本地模式下 "/文件绝对路径" 返回用设备号解密后的文件内容 (支持 Range);
 * 在线模式下 "/ssec/..." 转发到 http://在线地址/sec/... .
 */
public class ProxyThread implements Runnable {

	private static final String TAG = "ProxyThread";
	public static final int PORT = 11213;

	private final Activity activity;
	private volatile boolean online;
	private volatile String onlineHost;
	private volatile String key;
	private ServerSocket serverSocket;
	private Thread thread;

	public ProxyThread(Activity activity) {
		this.activity = activity;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public void setOnlineUrl(String host) {
		this.onlineHost = host;
	}

	/** 本地解密用的密钥 (设备号) */
	public void setLocalPath(String key) {
		this.key = key;
	}

	/** 启动代理 (已启动则不重复启动) */
	public synchronized void start2() {
		// Repeated calls do not bind the port twice while the accept thread is alive; after stop
		// the thread reference is null, so a new socket and thread are created.
		if (thread != null && thread.isAlive()) {
			return;
		}
		try {
			serverSocket = new ServerSocket(PORT, 8, InetAddress.getByName("127.0.0.1"));
			serverSocket.setReuseAddress(true);
		} catch (Exception e) {
			Logger2.error(TAG, "start proxy failed: " + e);
			return;
		}
		thread = new Thread(this, TAG);
		thread.setDaemon(true);
		thread.start();
		Encode.setRunning(true);
	}

	public synchronized void stop() {
		Encode.setRunning(false);
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (Exception e) {
			Logger2.error(TAG, e.toString());
		}
		serverSocket = null;
		thread = null;
	}

	public void stopProxy() {
		stop();
	}

	@Override
	public void run() {
		// Local copy, so stop setting the field to null cannot null out the socket this loop is
		// using; the closed socket makes accept throw and the loop break.
		ServerSocket ss = serverSocket;
		while (ss != null && !ss.isClosed()) {
			try {
				final Socket socket = ss.accept();
				new Thread(new Runnable() {
					@Override
					public void run() {
						serve(socket);
					}
				}, TAG + "-conn").start();
			} catch (Exception e) {
				break;
			}
		}
		Encode.setRunning(false);
	}

	private void serve(Socket socket) {
		try {
			InputStream in = socket.getInputStream();
			String requestLine = readLine(in);
			String range = null;
			String line;
			// Drains every header up to the blank line before answering and keeps only Range; the
			// 6 skips "range:", so "Range: bytes=100-" yields "bytes=100-".
			while ((line = readLine(in)) != null && line.length() > 0) {
				if (line.toLowerCase().startsWith("range:")) {
					range = line.substring(6).trim();
				}
			}
			if (requestLine == null) {
				return;
			}
			String[] parts = requestLine.split(" ");
			String path = parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "/";
			OutputStream out = socket.getOutputStream();
			if (online && path.startsWith("/ssec") && onlineHost != null) {
				forward("http://" + onlineHost + "/sec" + path.substring(5), range, out);
			} else {
				serveFile(new File(path), range, out);
			}
			out.flush();
		} catch (Exception e) {
			Logger2.error(TAG, e.toString());
		} finally {
			try {
				socket.close();
			} catch (Exception ignored) {
			}
		}
	}

	private void serveFile(File file, String range, OutputStream out) throws Exception {
		if (!file.isFile()) {
			out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("US-ASCII"));
			return;
		}
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		try {
			boolean encoded = Encode.hasMagic(raf);
			// Sizes and ranges are counted without the MAGIC bytes when the marker is present.
			long length = encoded ? raf.length() - Encode.MAGIC.length : raf.length();
			long start = 0;
			long end = length - 1;
			// Example with length 1000: "bytes=100-" gives 100-999 and Content-Length 900;
			// "bytes=0-4999" clamps end to 999. A start past end gives Content-Length 0 and no
			// body.
			if (range != null && range.startsWith("bytes=")) {
				String[] se = range.substring(6).split("-", 2);
				if (se[0].length() > 0) {
					start = Long.parseLong(se[0].trim());
				}
				if (se.length > 1 && se[1].trim().length() > 0) {
					end = Math.min(end, Long.parseLong(se[1].trim()));
				}
			}
			StringBuilder header = new StringBuilder();
			header.append(range != null ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
			header.append("Content-Type: video/mp4\r\nAccept-Ranges: bytes\r\n");
			header.append("Content-Length: ").append(Math.max(0, end - start + 1)).append("\r\n");
			if (range != null) {
				header.append("Content-Range: bytes ").append(start).append('-').append(end).append('/')
						.append(length).append("\r\n");
			}
			header.append("Connection: close\r\n\r\n");
			out.write(header.toString().getBytes(Charset.forName("US-ASCII")));
			byte[] ks = Encode.keyStream(key);
			byte[] buffer = new byte[8192];
			long pos = start;
			raf.seek(start);
			while (pos <= end) {
				int n = raf.read(buffer, 0, (int) Math.min(buffer.length, end - pos + 1));
				if (n <= 0) {
					break;
				}
				if (encoded) {
					// Each chunk goes to Encode.xor with its content offset pos, not its offset
					// within this response.
					Encode.xor(buffer, 0, n, pos, ks);
				}
				out.write(buffer, 0, n);
				pos += n;
			}
		} finally {
			raf.close();
		}
	}

	private void forward(String url, String range, OutputStream out) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (range != null) {
			conn.setRequestProperty("Range", range);
		}
		// getResponseCode performs the request; status, Content-Type, Content-Range and
		// Content-Length are copied into a new header, each left out when the remote gave none
		// (length -1).
		int code = conn.getResponseCode();
		StringBuilder header = new StringBuilder("HTTP/1.1 ").append(code).append(" OK\r\n");
		String type = conn.getContentType();
		if (type != null) {
			header.append("Content-Type: ").append(type).append("\r\n");
		}
		String contentRange = conn.getHeaderField("Content-Range");
		if (contentRange != null) {
			header.append("Content-Range: ").append(contentRange).append("\r\n");
		}
		long length = conn.getContentLength();
		if (length >= 0) {
			header.append("Content-Length: ").append(length).append("\r\n");
		}
		header.append("Connection: close\r\n\r\n");
		out.write(header.toString().getBytes(Charset.forName("US-ASCII")));
		// For codes 400 and above the body comes from the error stream, which may be null; then
		// only the header is sent.
		InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
		if (in != null) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
		}
		conn.disconnect();
	}

	/**
	 * Reads single bytes, each mapped to one char, so nothing past the header block is buffered;
	 * CR is dropped, LF ends the line, and null comes back only when the stream ends before any
	 * byte.
	 */
	private static String readLine(InputStream in) throws Exception {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = in.read()) != -1) {
			if (c == '\n') {
				break;
			}
			if (c != '\r') {
				sb.append((char) c);
			}
		}
		return c == -1 && sb.length() == 0 ? null : sb.toString();
	}
}
