package com.soldalix.accompanying.utils.retrofit;

import java.io.IOException;

/**
 * A reply with an HTTP error status: the message is "RequestErrorCallback" and the server's body
 * is kept as jsonContent.
 */
public class ErrorCallBackException extends IOException {

    private final String jsonContent;

    public ErrorCallBackException(String message, String jsonContent) {
        super(message);
        this.jsonContent = jsonContent;
    }

    public String getJsonContent() {
        return jsonContent;
    }
}
