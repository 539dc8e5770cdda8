/*
 * Turns the raw string callbacks of ResponseCallback into typed results. success parses the body
 * with the shared Gson into the type that getType returns. Code 0 goes to onSuccess; any other
 * code goes to onFail with the server's code and message. A null parse or an exception goes to
 * onFail with -1. Transport failures pass straight through fail to onFail.
 */
package com.solmero.analysis.network;

import com.solmero.analysis.kit.network.ResponseCallback;
import com.solmero.analysis.logger.Logger;
import com.solmero.analysis.stat.StatBusiness;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public abstract class HttpCallback<T> implements ResponseCallback {

    /**
     * 网络请求成功回调
     *
     * @param response
     */
    public abstract void onSuccess(ResultBean<T> response);

    /**
     * 网络请求失败回调
     *
     * @param code
     * @param msg
     */
    public abstract void onFail(int code, String msg);

    @Override
    public void success(String result) {
        try {
            Type t = getType();
            if (t == null) {
                onFail(-1, "返回数据解析失败或者为空");
                return;
            }
            Logger.d("HttpCallBack", "T class: " + t.getClass() + "  result:" + result);
            ResultBean resultBean = StatBusiness.getGson().fromJson(result, t);
            if (resultBean != null && resultBean.getCode() == 0) {
                onSuccess(resultBean);

            } else if (resultBean != null && resultBean.getCode() != 0) {
                onFail(resultBean.getCode(), resultBean.getMsg());
            } else {
                onFail(-1, "返回数据解析失败或者为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFail(-1, "发生了某些异常:" + e.getMessage());

        }
    }

    /**
     * Subclasses can override this with a concrete ResultBean type, as the registration callback
     * in StatBusiness does. A null return makes success report -1.
     */
    public Type getType() {
        try {
            return new TypeToken<ResultBean<T>>() {
            }.getType();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public void fail(int code, String msg) {
        onFail(code, msg);
    }
}
