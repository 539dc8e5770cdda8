/*
 * Receives a request's outcome: success with the body text, or fail with a negative code and a
 * message.
 */
package com.solmero.analysis.kit.network;

/**
 * The answer to an HttpClient request, on the main thread.
 */
public interface ResponseCallback {
    void success(String response);

    /** code: -1 failure, -2 empty body, -4 an HTTP status other than 200 */
    void fail(int code, String msg);
}
