// Stand-in for the Tencent MTA analytics SDK (not served by any registry): only the members this project calls.
package com.tencent.stat;

public class MtaSDkException extends Exception {
    public MtaSDkException(String msg) {
        super(msg);
    }
}
