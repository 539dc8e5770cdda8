/*
 * Sends HTTP requests on background threads and reports each outcome to a ResponseCallback through
 * ThreadManager.runOnMainThread. The public doPost, doPostByJson, doPostByJsonSingle and doGET
 * methods replace a null callback with a logging default and pass the work to private request
 * methods. Each request method opens an HttpURLConnection with a 15-second timeout, copies the
 * shared default headers, writes a body and reads the whole reply when the status is 200. Failures
 * map to fixed codes: -4 for a non-200 status, -2 for an empty body and -1 for any exception. The
 * default headers are held in a static field that the constructor fills, and pingHost retries a
 * GET and then calls MobStatConstant.recoveyHost before signalling PingOver.
 */
package com.solmero.analysis.kit.network;

import android.text.TextUtils;

import com.solmero.analysis.bean.MobStatConstant;
import com.solmero.analysis.kit.thread.MobRunnable;
import com.solmero.analysis.kit.thread.ThreadManager;
import com.solmero.analysis.logger.Logger;
import com.solmero.analysis.network.PingCallback;
import com.solmero.business.utils.GZIPUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one lazily created shared instance in mClient, but the constructor is public, so extra
 * instances can be built; each one overwrites the static default headers.
 */
public class HttpClient {
    private final static String METHOD_GET = "GET";
    private final static String METHOD_POST = "POST";
    private static final String TAG = "MobKitHttpClient";

    /**
     * The timeout is in milliseconds, so 15 * 1000 = 15000 ms is used for both connect and read on
     * every request except pingHost. getDefaultTimeout returns it.
     */
    private static final int DEFAULT_TIMEOUT = 15 * 1000;

    /**
     * Counts consecutive failed ping attempts for this instance across the retries in pingHost. It
     * is reset to 0 on success and after the retry limit is reached, so it is shared by every
     * pingHost call on the same object.
     */
    private int pingCount = 0;

    /**
     * Builds the default header set with the builder's createDefalt step and stores it in the
     * static field, so it replaces whatever headers an earlier instance installed.
     */
    public HttpClient() {

        mDefaultHeader = new HttpClientBaseParams.Builder().createDefalt().create();
    }

    /**
     * Uses double-checked locking: the unsynchronized null test skips the lock once mClient
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static HttpClient getInstance() {

        if (mClient == null) {
            synchronized (HttpClient.class) {
                if (mClient == null) {
                    // The volatile declaration of mClient makes this write visible, fully
                    // constructed, to threads that read it without taking the lock.
                    mClient = new HttpClient();
                }
            }
        }
        return mClient;
    }

    /**
     * Fire-and-forget form of doPost: the null callback becomes defaultCallback in the
     * three-argument overload, so the outcome is only logged.
     */
    public void doPost(String postUrl, Map<String, Object> params) {
        doPost(postUrl, params, null);
    }

    /**
     * The body format depends on the default Content-Type header: it is a JSON object when that
     * header equals the JSON constant, and key=value& pairs otherwise. The work runs
     * asynchronously in requestPost.
     */
    public void doPost(String postUrl, Map<String, Object> params, ResponseCallback callback) {
        requestPost(postUrl, params, callback == null ? defaultCallback : callback);
    }

    /**
     * Returns the shared static header set. This is null until some HttpClient has been
     * constructed, because only the constructor assigns it.
     */
    public static HttpClientBaseParams getmDefaultHeader() {
        return mDefaultHeader;
    }

    /**
     * Sends jsonParams verbatim like doPostByJson, but the task goes to
     * ThreadManager.HttpSingleRequest rather than HttpRequest.
     */
    public void doPostByJsonSingle(String postUrl, String jsonParams, ResponseCallback callback) {
        requestPostByJsonSinglePool(postUrl, jsonParams, callback == null ? defaultCallback : callback);
    }

    /**
     * jsonParams is written as-is with no validation; an empty or null string sends a POST with no
     * body.
     */
    public void doPostByJson(String postUrl, String jsonParams, ResponseCallback callback) {
        requestPostByJson(postUrl, jsonParams, callback == null ? defaultCallback : callback);
    }

    /**
     * Fire-and-forget GET; the params become a query string that requestGet builds.
     */
    public void doGET(String url, Map<String, Object> params) {
        doGET(url, params, null);
    }

    /**
     * A null callback falls back to defaultCallback, so requestGet never has to check the callback
     * for null.
     */
    public void doGET(String url, Map<String, Object> params, ResponseCallback callback) {
        requestGet(url, params, callback == null ? defaultCallback : callback);
    }

    /**
     * Used whenever a caller passes no callback. Its only effect is logging.
     */
    private ResponseCallback defaultCallback = new ResponseCallback() {
        @Override
        public void success(String response) {
            // The success body is parsed as JSON just to pretty-print it. A non-JSON body raises
            // JSONException, which is printed rather than logged, and nothing is reported as a
            // failure.
            try {
                Logger.d(TAG, "defaultCallback request success:" + new JSONObject(response).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void fail(int errorCode, String msg) {
            // errorCode follows the codes used by all request methods: -1 exception, -2 empty
            // body, -4 non-200 status.
            Logger.e(TAG, "defaultCallback request fail:" + errorCode + " msg:" + msg);
        }
    };

    //下载文件
    private void downloadFile(final String downloadUrl, final Map<String, Object> params, final ResponseCallback callback) {

        // Posts raw params to downloadUrl and hands back the reply as a string. Unlike the other
        // POST methods it sets its own Connection and Content-Type headers and does not copy the
        // default header set. The whole task runs on a ThreadManager.HttpRequest thread, so the
        // caller returns at once.
        ThreadManager.HttpRequest(new Runnable() {
            @Override
            public void run() {

                try {

                    URL url = new URL(downloadUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(DEFAULT_TIMEOUT);

                    connection.setReadTimeout(DEFAULT_TIMEOUT);
                    connection.setRequestMethod(METHOD_POST);
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Content-Type", "application/octet-stream");
                    // getOutputStream on an HttpURLConnection requires doOutput to be true, so
                    // this must come before the body is written below.
                    connection.setDoOutput(true);
                    connection.setDoInput(true);

                    // With null or empty params no body is written, and the request is sent when
                    // getResponseCode is called.
                    if (params != null && params.size() > 0) {

                        OutputStream out = connection.getOutputStream();
                        StringBuilder param = new StringBuilder();
                        // Only the default header's Content-Type chooses the body format, not the
                        // octet-stream type set above. If the header map has no Content-Type
                        // entry, get returns null and this call throws, which the outer catch
                        // reports as fail(-1).
                        if (mDefaultHeader.getHeader().get(HttpConstant.Key_ContentType).equals(HttpConstant.Value_ContentType_Json)) {
                            JSONObject jsonObject = new JSONObject();
                            for (String key : params.keySet()) {
                                jsonObject.put(key, params.get(key));
                            }
                            param.append(jsonObject.toString());
                        } else {

                            for (String key : params.keySet()) {
                                // Values are appended unencoded, and a trailing & is always left;
                                // for example {a=1, b=2} becomes "a=1&b=2&" in the map's own
                                // iteration order.
                                param.append(key).append("=").append(params.get(key)).append("&");
                            }
                        }

                        Logger.d(TAG, "write params:" + param.toString());

                        // getBytes() with no argument uses the platform default charset. Closing
                        // the stream finishes the body before the response is read.
                        out.write(param.toString().getBytes());
                        out.close();

                    }

                    // getResponseCode sends the request if it has not gone yet, and blocks until
                    // the status line arrives or the read timeout expires.
                    final int code = connection.getResponseCode();

                    // Only exactly 200 counts as success; every other status, including other 2xx
                    // codes such as 204, goes to fail(-4).
                    if (code == 200) {
                        InputStream inputStream = connection.getInputStream();
                        byte[] bytes = new byte[1024];
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        int len = -1;
                        // read returns -1 at end of stream and a positive count otherwise, so the
                        // loop appends every chunk of up to 1024 bytes until the body is
                        // exhausted.
                        while ((len = inputStream.read(bytes)) > -1) {
                            baos.write(bytes, 0, len);
                        }
                        inputStream.close();
                        // Decoded whole, so a character split between two reads stays intact.
                        String result = baos.toString();
                        Logger.d(TAG, "response data:\n" + result);
                        final String finalResult = result;
                        try {

                            // TextUtils.isEmpty is true for both null and "", so an empty 200
                            // reply becomes fail(-2) rather than success.
                            if (!TextUtils.isEmpty(finalResult)) {
                                ThreadManager.runOnMainThread(new MobRunnable() {
                                    @Override
                                    public void MobRun() {

                                        // Runs on the runnable that ThreadManager.runOnMainThread
                                        // receives, not on the network thread that did the
                                        // request.
                                        callback.success(finalResult);

                                    }
                                });
                            } else {
                                ThreadManager.runOnMainThread(new MobRunnable() {
                                    @Override
                                    public void MobRun() {

                                        callback.fail(-2, "return data is empty");
                                    }
                                });
                            }

                        } catch (final Exception e) {
                            // Anything thrown while the result is being handed off ends up here
                            // and is reported as -1 with the exception message.
                            ThreadManager.runOnMainThread(new MobRunnable() {
                                @Override
                                public void MobRun() {

                                    callback.fail(-1, "unknowError:" + e.getMessage());

                                }
                            });
                        }

                    } else {

                        // The status code is logged and also placed in the failure message, so
                        // callers can tell, for example, a 404 from a 500 by parsing msg.
                        Logger.e(TAG, "request fail:" + code);
                        ThreadManager.runOnMainThread(new MobRunnable() {
                            @Override
                            public void MobRun() {

                                callback.fail(-4, " server return code:" + code);
                            }
                        });
                    }


                } catch (final Exception e) {
                    // Covers malformed URLs, connection and timeout errors, and I/O failures while
                    // writing or reading. All of them collapse to code -1, with only the message
                    // to tell them apart.
                    e.printStackTrace();
                    ThreadManager.runOnMainThread(new MobRunnable() {
                        @Override
                        public void MobRun() {

                            callback.fail(-1, "unknowError:" + e.getMessage());
                        }
                    });

                }


            }
        });
    }


    /**
     * POSTs a caller-built JSON string to postUrl with every default header attached. The body is
     * sent unchanged, and a 200 reply is delivered as a raw string to callback on the main-thread
     * runnable.
     */
    private void requestPostByJson(final String postUrl, final String jsonParams, final ResponseCallback callback) {

        ThreadManager.HttpRequest(new Runnable() {
            @Override
            public void run() {

                try {

                    Logger.d(TAG, "request Url:" + postUrl);
                    URL url = new URL(postUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(DEFAULT_TIMEOUT);

                    connection.setReadTimeout(DEFAULT_TIMEOUT);
                    connection.setRequestMethod(METHOD_POST);

                    //设置header
                    for (String key : mDefaultHeader.getHeader().keySet()) {
                        // addRequestProperty adds rather than replaces, and the headers must be
                        // set before the connection is opened by getOutputStream or
                        // getResponseCode, which is why this loop comes first.
                        connection.addRequestProperty(key, mDefaultHeader.getHeader().get(key));
                        Logger.d(TAG, "wirte header:" + key + " value :" + mDefaultHeader.getHeader().get(key));
                    }
                    // Output must be enabled before getOutputStream; input is needed to read the
                    // reply body.
                    connection.setDoOutput(true);
                    connection.setDoInput(true);

                    // A null or empty jsonParams skips the body entirely instead of writing zero
                    // bytes.
                    if (!TextUtils.isEmpty(jsonParams)) {

                        OutputStream out = connection.getOutputStream();

                        Logger.d(TAG, "write params:" + jsonParams);

                        // The JSON string is encoded with the platform default charset.
                        out.write(jsonParams.getBytes());
                        out.close();

                    }

                    // For a request with no body, this call is where the request is actually sent.
                    final int code = connection.getResponseCode();

                    // As in the other methods, only status 200 leads to reading the body.
                    if (code == 200) {
                        InputStream inputStream = connection.getInputStream();
                        byte[] bytes = new byte[1024];
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        int len = -1;
                        while ((len = inputStream.read(bytes)) > -1) {
                            baos.write(bytes, 0, len);
                        }
                        inputStream.close();
                        // Decoded whole, so a character split between two reads stays intact.
                        String result = baos.toString();
                        // An empty body is logged as is, because building a JSONObject from ""
                        // would throw.
                        if (TextUtils.isEmpty(result)) {
                            Logger.d(TAG, "response data:\n" + result);
                        } else {
                            // The body is parsed here only for logging, but a non-JSON 200 reply
                            // throws at this point; the outer catch then reports fail(-1) and
                            // success is never called.
                            Logger.d(TAG, "response data:\n" + new JSONObject(result).toString());
                        }

                        final String finalResult = result;
                        try {
                            // An empty reply cannot reach the parse above, so this branch is the
                            // only route to fail(-2).
                            if (!TextUtils.isEmpty(finalResult)) {

                                ThreadManager.runOnMainThread(new MobRunnable() {
                                    @Override
                                    public void MobRun() {

                                        callback.success(finalResult);

                                    }
                                });
                            } else {
                                ThreadManager.runOnMainThread(new MobRunnable() {
                                    @Override
                                    public void MobRun() {

                                        // -2 always means a 200 status with an empty body.
                                        callback.fail(-2, "return data is empty");
                                    }
                                });
                            }

                        } catch (final Exception e) {
                            ThreadManager.runOnMainThread(new MobRunnable() {
                                @Override
                                public void MobRun() {

                                    callback.fail(-1, "unknowError:" + e.getMessage());

                                }
                            });
                        }

                    } else {

                        // Non-200 replies are logged with their status before the failure is
                        // posted.
                        Logger.e(TAG, "request fail:" + code);
                        ThreadManager.runOnMainThread(new MobRunnable() {
                            @Override
                            public void MobRun() {

                                callback.fail(-4, " server return code:" + code);
                            }
                        });
                    }


                } catch (final Exception e) {
                    // Every exception in this request, including the JSON parse used for logging,
                    // is reported once through this fail(-1).
                    e.printStackTrace();
                    ThreadManager.runOnMainThread(new MobRunnable() {
                        @Override
                        public void MobRun() {

                            callback.fail(-1, "unknowError:" + e.getMessage());
                        }
                    });

                }


            }
        });
    }

    //ping
    public void pingHost(final String host, final PingCallback callback) {

        // Checks reachability with a GET on host, using a 5-second connect timeout and the
        // connection's default read timeout. Each retry is a new task submitted through pingHost,
        // so the calls do not nest on one stack. Trace: failures move pingCount from 0 to 1, 2 and
        // 3; the fourth failing attempt finds pingCount >= 3, calls MobStatConstant.recoveyHost,
        // resets the count and signals PingOver, so the host is tried four times in total.
        ThreadManager.HttpRequest(new Runnable() {
            @Override
            public void run() {

                try {
                    URL url = new URL(host);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(5 * 1000);
                    connection.setRequestMethod(METHOD_GET);
                    // A reachable host that answers with any status other than 200 counts as a
                    // failure, the same as an exception.
                    if (connection.getResponseCode() != 200) {
                        if (pingCount >= 3) {
                            Logger.e("PingHost", "重试次数达到上限了。切换域名");
                            MobStatConstant.recoveyHost();
                            pingCount = 0;
                            // PingOver is called directly on the worker thread, unlike the
                            // ResponseCallback methods, which are posted through runOnMainThread.
                            callback.PingOver();
                        } else {
                            pingCount++;
                            // Resubmits the same host and callback; the incremented pingCount
                            // carries the attempt number into the next run.
                            pingHost(host, callback);
                        }
                    } else {
                        pingCount = 0;
                        // Any success resets the counter, so a later pingHost call starts again
                        // with a full set of retries.
                        callback.PingOver();
                    }
                } catch (Exception e) {
                    // Exceptions such as a malformed URL, a connect timeout or a refused
                    // connection follow the same retry-then-recover path as a non-200 status.
                    if (pingCount >= 3) {
                        Logger.e("PingHost", "重试次数达到上限了。切换域名");
                        MobStatConstant.recoveyHost();
                        pingCount = 0;
                        callback.PingOver();
                    } else {
                        pingCount++;
                        pingHost(host, callback);
                    }
                }

            }
        });


    }


    /**
     * Behaves like requestPostByJson, with the same headers, body handling, codes and JSON-only
     * logging parse, but it is queued on ThreadManager.HttpSingleRequest and logs under the
     * SinglePool tag, including the thread it runs on.
     */
    private void requestPostByJsonSinglePool(final String postUrl, final String jsonParams, final ResponseCallback callback) {

        ThreadManager.HttpSingleRequest(new Runnable() {
            @Override
            public void run() {
                Logger.d("SinglePool", "SinglePool current Thread" + Thread.currentThread().toString());
                Logger.d("SinglePool", "request Url:" + postUrl);
                try {

                    URL url = new URL(postUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(DEFAULT_TIMEOUT);

                    connection.setReadTimeout(DEFAULT_TIMEOUT);
                    connection.setRequestMethod(METHOD_POST);

                    //设置header
                    for (String key : mDefaultHeader.getHeader().keySet()) {
                        // Default headers are copied on every call, so every request uses the
                        // header values current at the time it runs.
                        connection.addRequestProperty(key, mDefaultHeader.getHeader().get(key));
                        Logger.d("SinglePool", "wirte header:" + key + " value :" + mDefaultHeader.getHeader().get(key));
                    }
                    connection.setDoOutput(true);
                    connection.setDoInput(true);

                    // Null or empty JSON means no body is written, and the request goes out at
                    // getResponseCode.
                    if (!TextUtils.isEmpty(jsonParams)) {

                        OutputStream out = connection.getOutputStream();
                        Logger.d("SinglePool", "write params:" + jsonParams);

                        out.write(jsonParams.getBytes());
                        out.close();

                    }

                    // Blocks this worker thread for up to the 15000 ms read timeout while waiting
                    // for the status.
                    final int code = connection.getResponseCode();

                    if (code == 200) {
                        InputStream inputStream = connection.getInputStream();
                        byte[] bytes = new byte[1024];
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        int len = -1;
                        while ((len = inputStream.read(bytes)) > -1) {
                            baos.write(bytes, 0, len);
                        }
                        inputStream.close();
                        // Decoded whole, so a character split between two reads stays intact.
                        String result = baos.toString();
                        // This guard keeps an empty reply away from the JSON parse, so it can
                        // still reach fail(-2) below.
                        if (TextUtils.isEmpty(result)) {
                            Logger.d("SinglePool", "response data:\n" + result);
                        } else {
                            // A 200 reply that is not valid JSON throws here and ends in the outer
                            // catch as fail(-1).
                            Logger.d("SinglePool", "response data:\n" + new JSONObject(result).toString());
                        }

                        final String finalResult = result;
                        try {
                            if (!TextUtils.isEmpty(finalResult)) {

                                ThreadManager.runOnMainThread(new MobRunnable() {
                                    @Override
                                    public void MobRun() {

                                        callback.success(finalResult);

                                    }
                                });
                            } else {
                                ThreadManager.runOnMainThread(new MobRunnable() {
                                    @Override
                                    public void MobRun() {

                                        callback.fail(-2, "return data is empty");
                                    }
                                });
                            }

                        } catch (final Exception e) {
                            ThreadManager.runOnMainThread(new MobRunnable() {
                                @Override
                                public void MobRun() {

                                    callback.fail(-1, "unknowError:" + e.getMessage());

                                }
                            });
                        }

                    } else {

                        // Same -4 mapping as the pooled variant, only logged under a different
                        // tag.
                        Logger.e("SinglePool", "request fail:" + code);
                        ThreadManager.runOnMainThread(new MobRunnable() {
                            @Override
                            public void MobRun() {

                                callback.fail(-4, " server return code:" + code);
                            }
                        });
                    }


                } catch (final Exception e) {
                    // Exceptions are printed and reported once as -1 with their message.
                    e.printStackTrace();
                    ThreadManager.runOnMainThread(new MobRunnable() {
                        @Override
                        public void MobRun() {

                            callback.fail(-1, "unknowError:" + e.getMessage());
                        }
                    });

                }


            }
        });
    }


    /**
     * POSTs form-encoded params with none of the default headers, then expects a GZIP-compressed
     * reply whose bytes are transformed before decoding. Success is delivered only when the
     * decoded text parses as JSON, so the callback always receives JSON text or a failure.
     */
    public void requestPostSecurity(final String postUrl, final Map<String, Object> params, final ResponseCallback callback) {

        ThreadManager.HttpRequest(new Runnable() {
            @Override
            public void run() {

                try {

                    Logger.d(TAG, "requestPostSecurity Url:" + postUrl);
                    URL url = new URL(postUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(DEFAULT_TIMEOUT);

                    connection.setReadTimeout(DEFAULT_TIMEOUT);
                    connection.setRequestMethod(METHOD_POST);
                    connection.setDoOutput(true);
                    connection.setDoInput(true);

                    // Params are always sent in key=value& form here, whatever the default
                    // Content-Type says.
                    if (params != null && params.size() > 0) {

                        OutputStream out = connection.getOutputStream();
                        StringBuilder param = new StringBuilder();

                        for (String key : params.keySet()) {
                            // Values are not URL-encoded; for example {k=v} becomes "k=v&".
                            param.append(key).append("=").append(params.get(key)).append("&");
                        }

                        Logger.d(TAG, "write params:" + param.toString());

                        out.write(param.toString().getBytes());
                        out.close();

                    }

                    // The reply body is read only for status 200, as in the other request methods.
                    final int code = connection.getResponseCode();

                    if (code == 200) {
                        InputStream inputStream = connection.getInputStream();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] bytes = new byte[4096];
                        int len = -1;
                        // A larger 4096-byte buffer is used here, but the loop ends the same way,
                        // on -1 from read.
                        while (-1 != (len = inputStream.read(bytes))) {  //把内容写入到baos
                            baos.write(bytes, 0, len);
                        }
                        inputStream.close();
                        // The raw bytes are handed to GZIPUtils.uncompress, so a reply that is not
                        // valid GZIP fails there and is reported as -1 by the outer catch.
                        byte[] b = baos.toByteArray();
                        //解压缩
                        byte[] ret = GZIPUtils.uncompress(b);
                        //字符串解密
                        for (int i = 0; i < ret.length; i++) {
                            // Each decompressed byte is XORed with the fixed constant and cast
                            // back to byte in place, before the array is decoded as text.
                            ret[i] = (byte) (ret[i] ^ 0x167);
                        }
                        // The decoding here names UTF-8 explicitly, unlike the other methods,
                        // which use the platform default through baos.toString().
                        final String finalResult = new String(ret, "utf-8");
                        Logger.d(TAG, "response data:\n" + finalResult);
                        try {

                            if (!TextUtils.isEmpty(finalResult)) {
                                // throws if the decoded response is not valid JSON
                                JSONObject obj = new JSONObject(finalResult);
                                // The JSONObject built just above is used only as a check. When
                                // parsing fails, control jumps to the catch below and fail(-1) is
                                // posted instead of success.
                                ThreadManager.runOnMainThread(new MobRunnable() {
                                    @Override
                                    public void MobRun() {

                                        callback.success(finalResult);

                                    }
                                });
                            } else {
                                ThreadManager.runOnMainThread(new MobRunnable() {
                                    @Override
                                    public void MobRun() {

                                        // Reached when decompression and the transform produce no
                                        // text at all.
                                        callback.fail(-2, "return data is empty");
                                    }
                                });
                            }

                        } catch (final Exception e) {
                            ThreadManager.runOnMainThread(new MobRunnable() {
                                @Override
                                public void MobRun() {

                                    // Carries the JSON parse error message when the decoded text
                                    // is not JSON.
                                    callback.fail(-1, "unknowError:" + e.getMessage());

                                }
                            });
                        }

                    } else {

                        // Non-200 statuses skip decompression entirely and are reported as -4.
                        Logger.e(TAG, "request fail:" + code);
                        ThreadManager.runOnMainThread(new MobRunnable() {
                            @Override
                            public void MobRun() {

                                callback.fail(-4, " server return code:" + code);
                            }
                        });
                    }


                } catch (final Exception e) {
                    // Malformed URLs, I/O errors and GZIP failures all arrive here as -1.
                    e.printStackTrace();
                    ThreadManager.runOnMainThread(new MobRunnable() {
                        @Override
                        public void MobRun() {

                            callback.fail(-1, "unknowError:" + e.getMessage());
                        }
                    });

                }


            }
        });
    }


    /**
     * Backs both doPost overloads. It copies the default headers, chooses a JSON or form body from
     * the default Content-Type header, and passes any non-empty 200 reply as raw text.
     */
    private void requestPost(final String postUrl, final Map<String, Object> params, final ResponseCallback callback) {

        ThreadManager.HttpRequest(new Runnable() {
            @Override
            public void run() {

                try {

                    URL url = new URL(postUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(DEFAULT_TIMEOUT);

                    connection.setReadTimeout(DEFAULT_TIMEOUT);
                    connection.setRequestMethod(METHOD_POST);
                    //设置header
                    for (String key : mDefaultHeader.getHeader().keySet()) {
                        // Headers are written before the body, because the connection opens once
                        // getOutputStream is called.
                        connection.addRequestProperty(key, mDefaultHeader.getHeader().get(key));
                        Logger.d(TAG, "wirte header:" + key + " value :" + mDefaultHeader.getHeader().get(key));
                    }
                    connection.setDoOutput(true);
                    connection.setDoInput(true);

                    // Empty or null params mean no body; the POST still goes out with the headers
                    // only.
                    if (params != null && params.size() > 0) {

                        OutputStream out = connection.getOutputStream();
                        StringBuilder param = new StringBuilder();
                        // With the JSON Content-Type, {id=5} becomes {"id":5}; otherwise it
                        // becomes "id=5&". A missing Content-Type entry throws here and is
                        // reported as -1.
                        if (mDefaultHeader.getHeader().get(HttpConstant.Key_ContentType).equals(HttpConstant.Value_ContentType_Json)) {
                            JSONObject jsonObject = new JSONObject();
                            for (String key : params.keySet()) {
                                jsonObject.put(key, params.get(key));

                            }
                            param.append(jsonObject.toString());
                        } else {

                            for (String key : params.keySet()) {
                                param.append(key).append("=").append(params.get(key)).append("&");
                            }
                        }

                        Logger.d(TAG, "write params:" + param.toString());

                        // The body is written in the platform default charset and the stream is
                        // closed before the status is read.
                        out.write(param.toString().getBytes());
                        out.close();

                    }

                    // The request is completed and the status read here; a timeout throws into the
                    // outer catch.
                    final int code = connection.getResponseCode();

                    if (code == 200) {
                        InputStream inputStream = connection.getInputStream();
                        byte[] bytes = new byte[1024];
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        int len = -1;
                        while ((len = inputStream.read(bytes)) > -1) {
                            baos.write(bytes, 0, len);
                        }
                        inputStream.close();
                        // Decoded whole, so a character split between two reads stays intact.
                        String result = baos.toString();
                        Logger.d(TAG, "response data:\n" + result);
                        final String finalResult = result;
                        try {

                            // A body that is not JSON is still passed through unchanged, because
                            // this method does not parse the reply.
                            if (!TextUtils.isEmpty(finalResult)) {
                                ThreadManager.runOnMainThread(new MobRunnable() {
                                    @Override
                                    public void MobRun() {

                                        callback.success(finalResult);

                                    }
                                });
                            } else {
                                ThreadManager.runOnMainThread(new MobRunnable() {
                                    @Override
                                    public void MobRun() {

                                        // An empty 200 reply is a failure with code -2, not a
                                        // success with an empty string.
                                        callback.fail(-2, "return data is empty");
                                    }
                                });
                            }

                        } catch (final Exception e) {
                            ThreadManager.runOnMainThread(new MobRunnable() {
                                @Override
                                public void MobRun() {

                                    callback.fail(-1, "unknowError:" + e.getMessage());

                                }
                            });
                        }

                    } else {

                        // Only the status number is kept; the error body is never read.
                        Logger.e(TAG, "request fail:" + code);
                        ThreadManager.runOnMainThread(new MobRunnable() {
                            @Override
                            public void MobRun() {

                                callback.fail(-4, " server return code:" + code);
                            }
                        });
                    }


                } catch (final Exception e) {
                    // Any failure in building, sending or reading is turned into fail(-1) with the
                    // exception message.
                    e.printStackTrace();
                    ThreadManager.runOnMainThread(new MobRunnable() {
                        @Override
                        public void MobRun() {

                            callback.fail(-1, "unknowError:" + e.getMessage());
                        }
                    });

                }


            }
        });
    }

    /**
     * Builds the full URL by appending params as a query string, then issues a GET with the
     * default headers and returns a 200 body as raw text.
     */
    private void requestGet(final String url, final Map<String, Object> params, final ResponseCallback callback) {
        ThreadManager.HttpRequest(new Runnable() {
            @Override
            public void run() {
                try {
                    // Logs the base URL only; the query string is added below.
                    Logger.d(TAG, "request Url:" + url);

                    StringBuilder param = new StringBuilder();
                    param.append(url);

                    // Without params the URL is used unchanged, with no '?' added.
                    if (params != null && params.size() > 0) {

                        param.append("?");

                        for (String key : params.keySet()) {
                            param.append(key).append("=").append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8")).append("&");
                        }

                    }

                    // A URL that cannot be parsed throws MalformedURLException before any
                    // connection is made, and it is reported as -1.
                    URL url1 = new URL(param.toString());
                    HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
                    connection.setConnectTimeout(DEFAULT_TIMEOUT);

                    connection.setReadTimeout(DEFAULT_TIMEOUT);
                    connection.setRequestMethod(METHOD_GET);

                    //设置header
                    for (String key : mDefaultHeader.getHeader().keySet()) {
                        // Default headers, including Content-Type, are sent even though a GET
                        // carries no body.
                        connection.addRequestProperty(key, mDefaultHeader.getHeader().get(key));
                        Logger.d(TAG, "wirte header:" + key + " value :" + mDefaultHeader.getHeader().get(key));
                    }
                    // A GET has no body; with output on, a connection may send it as a POST.
                    connection.setDoOutput(false);
                    connection.setDoInput(true);

                    // A GET without output is sent here, when the status is first requested.
                    final int code = connection.getResponseCode();

                    if (code == 200) {
                        InputStream inputStream = connection.getInputStream();
                        byte[] bytes = new byte[1024];
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        int len = -1;
                        while ((len = inputStream.read(bytes)) > -1) {
                            baos.write(bytes, 0, len);
                        }
                        inputStream.close();
                        // Decoded whole, so a character split between two reads stays intact.
                        String result = baos.toString();
                        Logger.d(TAG, "response data:\n" + result);
                        final String finalResult = result;
                        try {

                            // The reply is handed over without JSON parsing, so any non-empty text
                            // counts as success.
                            if (!TextUtils.isEmpty(finalResult)) {
                                ThreadManager.runOnMainThread(new MobRunnable() {
                                    @Override
                                    public void MobRun() {

                                        callback.success(finalResult);

                                    }
                                });
                            } else {
                                ThreadManager.runOnMainThread(new MobRunnable() {
                                    @Override
                                    public void MobRun() {

                                        // An empty 200 reply maps to -2, matching the POST paths.
                                        callback.fail(-2, "return data is empty");
                                    }
                                });
                            }

                        } catch (final Exception e) {
                            ThreadManager.runOnMainThread(new MobRunnable() {
                                @Override
                                public void MobRun() {

                                    callback.fail(-1, "unknowError:" + e.getMessage());

                                }
                            });
                        }

                    } else {

                        // Unlike the other methods, a non-200 status is not logged here; it is
                        // only reported as -4.
                        ThreadManager.runOnMainThread(new MobRunnable() {

                            @Override
                            public void MobRun() {

                                callback.fail(-4, " server return code:" + code);
                            }
                        });
                    }


                } catch (final Exception e) {
                    // Encoding, URL, connection and read errors all end up as -1.
                    e.printStackTrace();
                    ThreadManager.runOnMainThread(new MobRunnable() {
                        @Override
                        public void MobRun() {

                            callback.fail(-1, "unknowError:" + e.getMessage());
                        }
                    });

                }


            }
        });
    }

    /**
     * Returns the shared 15000 ms timeout so other code can use the same value.
     */
    public static int getDefaultTimeout() {
        return DEFAULT_TIMEOUT;
    }

    /**
     * Shared by every instance and read by all request methods on each call. It is assigned only
     * in the constructor, so it is null until one HttpClient has been built.
     */
    private static HttpClientBaseParams mDefaultHeader = null;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance. Because the field is public, any code can replace it.
     */
    public static volatile HttpClient mClient = null;


}
