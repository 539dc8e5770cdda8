package com.solmero.business.utils;

import okhttp3.Callback;

/**
 * The answer to one of HttpUtils' requests, given on an OkHttp thread.
 */
public abstract class HttpCallback implements Callback {
}
