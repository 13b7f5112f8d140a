/*
 * Receives AbsHttpLoader results on the worker thread it starts, so UI work in an implementation
 * has to move to the main thread.
 */
package com.jc.jinchanlib.common.net;

import com.jc.jinchanlib.JCError;

/**
 * AbsHttpLoader 的请求结果回调，在请求线程上调用
 */
public interface OnHttpLoaderListener {
    void onLoadStart(int reqCode);

    void onLoadFinish(int reqCode, Object target);

    void onLoadError(int errorCode, String message, JCError error);

    void onLoadCanceled(int reqCode);
}
