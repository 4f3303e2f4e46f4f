// Stand-in for the platform SDK's ResultAPI (the real SDK cannot be had here).
package com.galvivo;

import org.json.JSONObject;

public class ResultAPI {

    public enum Code {
        Success,
        CommonUnknown
    }

    private final int code;
    private final Code errorCode;
    private final String message;

    public ResultAPI() {
        this(0, Code.Success, "");
    }

    public ResultAPI(int code, Code errorCode, String message) {
        this.code = code;
        this.errorCode = errorCode;
        this.message = message;
    }

    /** A failure answer of the stand-ins, for input that is plainly wrong. */
    static ResultAPI failure(String message) {
        return new ResultAPI(-1, Code.CommonUnknown, message);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("errorCode", errorCode.name());
            json.put("message", message);
        } catch (Exception ignored) {
        }
        return json;
    }
}
