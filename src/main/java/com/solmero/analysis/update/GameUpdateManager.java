/*
 * Keeps one shared instance, created when the class loads, which stores the basic parameters init
 * is given and replaces any earlier ones.
 */
package com.solmero.analysis.update;

import com.solmero.analysis.bean.BasicParam;

/**
 * The game's update check. It keeps what init hands it; the check itself is not part of this
 * build.
 */
public class GameUpdateManager {

    private static final GameUpdateManager instance = new GameUpdateManager();
    private BasicParam basicParam;

    public static GameUpdateManager getInstance() {
        return instance;
    }

    public void init(BasicParam basicParam) {
        this.basicParam = basicParam;
    }
}
