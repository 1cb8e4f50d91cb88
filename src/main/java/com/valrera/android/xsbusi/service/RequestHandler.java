package com.valrera.android.xsbusi.service;

/**
 * Answers of one server request, on a worker thread; R is the answer's type.
 */
public interface RequestHandler<R> {
    void onPostRequestSuccess(String action, R result, String msg);

    /**
     * No answer came: code is the HTTP status, or -1 when the server could not be reached.
     */
    void onPostRequestFail(String action, int code, String msg);

    /**
     * The server answered with its own error code.
     */
    void onPostRequestServerError(String action, String errCode, String msg);
}
