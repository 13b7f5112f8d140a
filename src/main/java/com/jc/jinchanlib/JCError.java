/*
 * Pair of an error code and message with no setters; AbsHttpLoader fills it with the HTTP status,
 * or -1 for I/O failures.
 */
package com.jc.jinchanlib;

/**
 * 加载失败的错误码与错误信息
 */
public class JCError {
    private int code;
    private String message;

    public JCError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
