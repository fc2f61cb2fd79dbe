/*
 * Holds a submit reply: a result code, a message and a list of MessageBodyssEntity rows, each of
 * which carries only a submitNum string.
 */
package com.obdera.yuanjian.golessons.entity.gson;

import java.io.Serializable;
import java.util.List;

public class GsonVoteAskStuSubmitAnswer implements Serializable {

    private String code;
    private String msg;
    /**
     * Stored by reference and null until set. Callers reading a count from it must check for null
     * and for an empty list.
     */
    private List<MessageBodyssEntity> messageBodyss;

    public String getCode() {
        return code;
    }

    public List<MessageBodyssEntity> getMessageBodyss() {
        return messageBodyss;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessageBodyss(List<MessageBodyssEntity> messageBodyss) {
        this.messageBodyss = messageBodyss;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class MessageBodyssEntity {

        private String submitNum;

        public String getSubmitNum() {
            return submitNum;
        }

        public void setSubmitNum(String submitNum) {
            this.submitNum = submitNum;
        }
    }
}
