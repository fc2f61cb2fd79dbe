package com.obdera.yuanjian.stub;

import com.obdera.yuanjian.stub.StubServer.Call;
import com.obdera.yuanjian.stub.StubServer.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the backend's two requests that lead the app to the classroom server
 * ({@link ClassroomServer}): the socket address list (LESSON_WEBSOCKET_GET_URL, read by
 * LessonsDetailListAct as the JSON before the first "=", code "200", list of addr/port) and the login
 * key of a lesson's room (LESSON_WEBSOCKET_GET_KEY_NEW, read as SocketGetKey: code "1", socketKey,
 * serverTime; WebSocketServer logs in with that time and key).
 */
public final class ClassroomRoutes {

    private ClassroomRoutes() {
    }

    static void register() {
        StubServer.routeKey("LESSON_WEBSOCKET_GET_URL", ClassroomRoutes::socketAddresses);
        StubServer.routeKey("LESSON_WEBSOCKET_GET_KEY_NEW", ClassroomRoutes::socketKey);
    }

    /** The classroom server's address on this machine. */
    static Reply socketAddresses(Call c) throws Exception {
        JSONObject address = new JSONObject().put("addr", ClassroomServer.HOST).put("port", ClassroomServer.PORT);
        JSONObject o = new JSONObject().put("code", "200").put("list", new JSONArray().put(address));
        return new Reply("text/plain; charset=utf-8", o + "=");
    }

    /** A login key for the room (roomID) and user the request names; none without both. */
    static Reply socketKey(Call c) throws Exception {
        if (c.p("roomID").isEmpty() || c.p("username").isEmpty()) {
            return Reply.json(new JSONObject().put("code", "0").put("msg", "no room"));
        }
        long time = System.currentTimeMillis();
        return Reply.json(new JSONObject().put("code", "1")
                .put("socketKey", ClassroomServer.issueKey(c.p("roomID"), time))
                .put("serverTime", String.valueOf(time)));
    }
}
