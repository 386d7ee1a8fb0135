package com.soldalix.accompanying.utils.eventbus;

/**
 * Message posted on the global event bus: a type number and an optional content.
 */
public class EventMessage {

    private int msgType;
    private Object content;

    public EventMessage() {
    }

    public EventMessage(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
