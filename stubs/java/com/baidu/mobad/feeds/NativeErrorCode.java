// Stand-in for the Baidu ad SDK: only the members this project calls; see standin.Standin.
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED
}
