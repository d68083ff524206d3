/*
 * A record of the levels table: its level number and three counters. In the bank loaded on first
 * open, levels 1 to 50 each start with lastCountGet 0, and with lastCountAll and currentCountAll
 * both at 10.
 */
package com.melvetia.truefalse.content;

public class Level extends DataObject {
    private int levelId;
    private int lastCountGet;
    private int lastCountAll;
    private int currentCountAll;

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public int getLastCountGet() {
        return lastCountGet;
    }

    public void setLastCountGet(int lastCountGet) {
        this.lastCountGet = lastCountGet;
    }

    public int getLastCountAll() {
        return lastCountAll;
    }

    public void setLastCountAll(int lastCountAll) {
        this.lastCountAll = lastCountAll;
    }

    public int getCurrentCountAll() {
        return currentCountAll;
    }

    public void setCurrentCountAll(int currentCountAll) {
        this.currentCountAll = currentCountAll;
    }
}
