// Stands for the bokecc live SDK's pojo.ChatMessage (closed SDK): one chat message of the live room.
package com.bokecc.sdk.mobile.live.pojo;

/**
 * Only the user id and text are ever set; the other fields stay null and isPublic stays true.
 */
public class ChatMessage {
    private String userId;
    private String userName;
    private String userRole;
    private String avatar;
    private String message;
    private String time;
    private boolean isPublic = true;

    public ChatMessage(String userId, String message) {
        this.userId = userId;
        this.message = message;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserRole() {
        return userRole;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public boolean isPublic() {
        return isPublic;
    }
}
