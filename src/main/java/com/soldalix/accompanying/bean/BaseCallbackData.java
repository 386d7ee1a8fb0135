package com.soldalix.accompanying.bean;

/**
 * What every answer of the API server carries: its code, the interface name and a message.
 */
public class BaseCallbackData {

    private int code;
    private String api;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getApi() {
        return api;
    }

    public String getMsg() {
        return msg;
    }
}
