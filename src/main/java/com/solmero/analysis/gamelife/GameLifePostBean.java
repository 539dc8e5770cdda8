/*
 * Pairs the shared request parameters with a session length in milliseconds; basicParam is
 * package-private, so code in this package sets it directly.
 */
package com.solmero.analysis.gamelife;

import com.solmero.analysis.bean.BasicParam;

/**
 * The body of /EndEvent, and one session in a start event: how long the game was played, in ms.
 */
public class GameLifePostBean {
    BasicParam basicParam;
    private long gameDuration;

    public BasicParam getBasicParam() {
        return basicParam;
    }

    public void setGameDuration(long gameDuration) {
        this.gameDuration = gameDuration;
    }
}
