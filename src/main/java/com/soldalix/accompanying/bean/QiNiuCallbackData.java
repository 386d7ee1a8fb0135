package com.soldalix.accompanying.bean;

/**
 * data is the Qiniu upload token.
 */
public class QiNiuCallbackData extends BaseCallbackData {

    private String data;

    public String getData() {
        return data;
    }
}
