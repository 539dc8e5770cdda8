/*
 * Holds one GameLife row in memory, with a field for the row id and one for each time column. The
 * times are filled in through setters; gameResume has a setter but no getter, so outside code can
 * see it only through toString.
 */
package com.solmero.analysis.gamelife;

/**
 * A row of the GameLife table: one play session's times in milliseconds, and the time spent
 * away from the game (deviation).
 */
public class GameLifeRecordBean {
    /**
     * The row's _id, which identifies the row when it is deleted or updated.
     */
    private long id;
    private long gameStart;
    private long gameEnd;
    private long gamePause;
    private long gameResume;
    private long gameDeviation;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGameStart() {
        return gameStart;
    }

    public void setGameStart(long gameStart) {
        this.gameStart = gameStart;
    }

    public long getGameEnd() {
        return gameEnd;
    }

    public void setGameEnd(long gameEnd) {
        this.gameEnd = gameEnd;
    }

    public long getGamePause() {
        return gamePause;
    }

    public void setGamePause(long gamePause) {
        this.gamePause = gamePause;
    }

    public void setGameResume(long gameResume) {
        this.gameResume = gameResume;
    }

    public long getGameDeviation() {
        return gameDeviation;
    }

    public void setGameDeviation(long gameDeviation) {
        this.gameDeviation = gameDeviation;
    }

    @Override
    public String toString() {
        // Lists every field, gameResume included.
        return "GameLifeRecordBean{id=" + id + ", start=" + gameStart + ", end=" + gameEnd + ", pause=" + gamePause
                + ", resume=" + gameResume + ", deviation=" + gameDeviation + "}";
    }
}
