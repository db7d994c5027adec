/*
 * Result of one API call: either the server's errorcode, message, parsed content and raw data
 * object, or the exception that stopped the call, in which case errorcode is -1. Success requires
 * no exception and errorcode 200.
 */
package com.dorviria.zg.net.api;

import com.dorviria.zg.net.JSONDeserializable;

import org.json.JSONObject;

/**
 * 服务器返回: {"errorcode":200,"errormsg":"...","data":{...}}
 */
public class APIResponse<T extends JSONDeserializable> {

    public enum ResultCode {
        Success(200), TokenIsExpired(1001), Login(1002), Failed(-1);

        private final int code;

        ResultCode(int code) {
            this.code = code;
        }

        /**
         * Maps an int to its constant by scanning values(); a code without a constant, such as
         * 500, falls back to Failed.
         */
        public static ResultCode valueOf(int code) {
            for (ResultCode c : values()) {
                if (c.code == code) {
                    return c;
                }
            }
            return Failed;
        }
    }

    private int errorcode;
    private String message;
    private T content;
    private JSONObject jsonContent;
    private Exception exception;

    APIResponse(int errorcode, String message, T content, JSONObject jsonContent) {
        this.errorcode = errorcode;
        this.message = message;
        this.content = content;
        this.jsonContent = jsonContent;
    }

    APIResponse(Exception exception) {
        // For a failed call the message, content and JSON fields stay null.
        this.errorcode = -1;
        this.exception = exception;
    }

    public boolean isSuccess() {
        return exception == null && errorcode == 200;
    }

    public boolean isFailed() {
        return !isSuccess();
    }

    public T getContentObject() {
        return content;
    }

    public JSONObject getJSONContent() {
        return jsonContent;
    }

    public String getMessage() {
        return message;
    }

    public ResultCode getResultCode() {
        return ResultCode.valueOf(errorcode);
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "APIResponse [errorcode=" + errorcode + ", message=" + message + ", data=" + jsonContent
                + ", exception=" + exception + "]";
    }
}
