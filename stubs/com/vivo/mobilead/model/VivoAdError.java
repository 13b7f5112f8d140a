// Stand-in for the vivo ad SDK (not served by any registry): only the members this project calls.
package com.vivo.mobilead.model;

public class VivoAdError {
    private final int code;
    private final String msg;

    public VivoAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "VivoAdError{code=" + code + ",msg=" + msg + "}";
    }
}
