/*
 * Wraps an OkHttp web socket. start() opens it; the Listener runs on OkHttp's thread, sets the
 * volatile open flag and posts each event to the main looper, where dispatch decodes text frames
 * with Global.gson. login() and send() need the open flag that onOpen sets, so call them from
 * onConnected or later. close() is final: the closed flag blocks start() and stops post() and the
 * queued message runnables.
 */
package com.pritaren.websocketclient.websocket;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pritaren.websocketclient.websocket.common.Global;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;
import com.pritaren.websocketclient.websocket.domain.LoginReq;
import com.pritaren.websocketclient.websocket.domain.LoginResp;
import com.pritaren.websocketclient.websocket.domain.LogoutNotice;
import com.pritaren.websocketclient.websocket.exception.WebSocketException;
import com.pritaren.websocketclient.websocket.interfaces.WebSocketHandler;

import java.net.URI;
import java.nio.channels.NotYetConnectedException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Client of the classroom server: one JSON text frame per message. Frames with cmd "login" answer a
 * login (code 1 taken, else onError), cmd "logout" ends the session, every other frame is a GroupMsg of the room.
 * Events go to the handler on the main thread; a client closed with close() reports nothing more.
 */
public class CDELWebSocketClient {
	/**
	 * One client for every instance, built lazily under the class lock by httpClient().
	 */
	private static OkHttpClient httpClient;

	private final URI uri;
	private final WebSocketHandler handler;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private WebSocket webSocket;
	/**
	 * volatile because OkHttp's thread writes these flags while callers of login, send and close
	 * read them on other threads.
	 */
	private volatile boolean open;
	private volatile boolean closed;

	public CDELWebSocketClient(URI uri, WebSocketHandler handler) {
		this.uri = uri;
		this.handler = handler;
	}

	private static synchronized OkHttpClient httpClient() {
		if (httpClient == null) {
			// A read timeout of 0 disables it, so a quiet room never times out; the 30-second ping
			// keeps the link alive and makes a dead peer end in onFailure.
			httpClient = new OkHttpClient.Builder()
					.readTimeout(0, TimeUnit.MILLISECONDS)
					.pingInterval(30, TimeUnit.SECONDS)
					.build();
		}
		return httpClient;
	}

	/** Opens the connection; onConnected follows once it is up. */
	public void start() {
		// Single use: a second start, or a start after close, does nothing, so reconnecting needs
		// a new instance.
		if (closed || webSocket != null) {
			return;
		}
		Request request = new Request.Builder().url(uri.toString()).build();
		webSocket = httpClient().newWebSocket(request, new Listener());
	}

	public void login(LoginReq request) throws WebSocketException {
		if (!open) {
			throw new WebSocketException("not connected");
		}
		// OkHttp's send returns false when it will not queue the frame, for example while the
		// socket is closing.
		if (!webSocket.send(Global.gson.toJson(request))) {
			throw new WebSocketException("login not sent");
		}
	}

	public void send(String message) {
		if (!open) {
			throw new NotYetConnectedException();
		}
		webSocket.send(message);
	}

	public void close() {
		// closed is set before the socket is closed, so events that arrive during the close
		// handshake are dropped by post.
		closed = true;
		open = false;
		if (webSocket != null) {
			// 1000 is the normal-closure code.
			webSocket.close(1000, "close");
		}
	}

	private void post(Runnable r) {
		// A skipped event is not kept anywhere; it is simply lost.
		if (!closed) {
			mainHandler.post(r);
		}
	}

	private void dispatch(String text) {
		JsonObject json;
		try {
			// A parse error, or valid JSON that is not an object such as an array, goes to onError
			// along with the raw frame text.
			json = new JsonParser().parse(text).getAsJsonObject();
		} catch (Exception e) {
			handler.onError(e, "bad frame: " + text);
			return;
		}
		// A frame with no cmd reads as "", which falls through to the GroupMsg branch; for example
		// {"content":"x"} reaches onMsg.
		String cmd = json.has("cmd") ? json.get("cmd").getAsString() : "";
		if ("login".equals(cmd)) {
			LoginResp resp = Global.gson.fromJson(json, LoginResp.class);
			if (resp.getCode() != 1) {
				// a refused login (stale key): the connection is given up and the handler told once
				close();
				handler.onError(new WebSocketException("login refused"), text);
				return;
			}
			handler.onLogin(resp);
		} else if ("logout".equals(cmd)) {
			handler.onLogout(Global.gson.fromJson(json, LogoutNotice.class));
		} else {
			// Every other cmd, for example chat, question or answer, is decoded as a GroupMsg.
			handler.onMsg(Global.gson.fromJson(json, GroupMsg.class));
		}
	}

	private class Listener extends WebSocketListener {
		@Override
		public void onOpen(WebSocket ws, Response response) {
			open = true;
			post(new Runnable() {
				@Override
				public void run() {
					handler.onConnected();
				}
			});
		}

		@Override
		public void onMessage(WebSocket ws, final String text) {
			post(new Runnable() {
				@Override
				public void run() {
					// Checked again because close() can run on the main thread after this runnable
					// was queued, for example through a refused login in an earlier frame.
					if (!closed) {
						dispatch(text);
					}
				}
			});
		}

		@Override
		public void onClosing(WebSocket ws, int code, String reason) {
			// Answers the peer's close with the same code and reason to finish the handshake, so
			// onClosed follows.
			ws.close(code, reason);
		}

		@Override
		public void onClosed(WebSocket ws, final int code, final String reason) {
			open = false;
			post(new Runnable() {
				@Override
				public void run() {
					// remote is always true here, but after a local close() post drops this event,
					// so onClose reaches the handler only when the peer closed the socket.
					handler.onClose(code, reason, true);
				}
			});
		}

		@Override
		public void onFailure(WebSocket ws, final Throwable t, Response response) {
			open = false;
			post(new Runnable() {
				@Override
				public void run() {
					// A Throwable that is not an Exception is wrapped to fit the handler's
					// parameter; String.valueOf turns a null message into "null".
					Exception e = t instanceof Exception ? (Exception) t : new Exception(t);
					handler.onError(e, String.valueOf(t.getMessage()));
				}
			});
		}
	}
}
