/*
 * Keeps one shared instance, created when the class loads, which stores the context and basic
 * parameters passed to init; calling init again replaces both.
 */
package com.solmero.analysis.realname;

import android.content.Context;

import com.solmero.analysis.bean.BasicParam;

/**
 * The player's real-name check. It keeps what init hands it; the check itself is not part of
 * this build.
 */
public class RealNameManager {

    private static final RealNameManager instance = new RealNameManager();
    private Context context;
    private BasicParam basicParam;

    public static RealNameManager getInstance() {
        return instance;
    }

    public void init(Context context, BasicParam basicParam) {
        this.context = context;
        this.basicParam = basicParam;
    }
}
