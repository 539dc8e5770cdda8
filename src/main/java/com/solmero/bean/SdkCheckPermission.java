package com.solmero.bean;

import com.google.gson.Gson;

/**
 * Response wrapper for a permission check: a result payload plus a message and a numeric code.
 */
public class SdkCheckPermission {


    @Override
    public String toString() {
        // A reply without a result, such as an error reply, shows result=null.
        return "SdkCheckPermission{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", code=" + code +
                '}';
    }

    CheckPermission result;
    String msg;
    int code;

    public CheckPermission getResult() {
        return result;
    }

    public void setResult(CheckPermission result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Payload of counters and flags. toString renders the whole object as JSON through Gson.
     */
    public static class CheckPermission {

        int startUpNum;
        int refuseUpNum;
        int expiredTime;
        /**
         * The three need* flags start at 1. When Gson builds this through the implicit no-arg
         * constructor, a flag missing from the JSON keeps 1 rather than 0.
         */
        int needLocation = 1;
        int needPhoneState = 1;
        int needExternalStorage = 1;

        public int getStartUpNum() {
            return startUpNum;
        }

        public void setStartUpNum(int startUpNum) {
            this.startUpNum = startUpNum;
        }

        public int getRefuseUpNum() {
            return refuseUpNum;
        }

        public void setRefuseUpNum(int refuseUpNum) {
            this.refuseUpNum = refuseUpNum;
        }

        public int getExpiredTime() {
            return expiredTime;
        }

        public void setExpiredTime(int expiredTime) {
            this.expiredTime = expiredTime;
        }

        public int getNeedLocation() {
            return needLocation;
        }

        public void setNeedLocation(int needLocation) {
            this.needLocation = needLocation;
        }

        public int getNeedPhoneState() {
            return needPhoneState;
        }

        public void setNeedPhoneState(int needPhoneState) {
            this.needPhoneState = needPhoneState;
        }

        public int getNeedExternalStorage() {
            return needExternalStorage;
        }

        public void setNeedExternalStorage(int needExternalStorage) {
            this.needExternalStorage = needExternalStorage;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
