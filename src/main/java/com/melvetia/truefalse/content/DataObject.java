package com.melvetia.truefalse.content;

/**
 * A record of one of the DataSource tables. An id of 0 means the record has no row yet.
 */
public abstract class DataObject {
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
