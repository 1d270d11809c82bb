/*
 * An immutable record of one listed file: all three fields are final and set only by the
 * constructor, so a row never changes after it is built.
 */
package com.jaltavio.emenulib.vo;

/**
 * One file of the server's picture or skin folder (TreeData picdir/skindir): its name, its size
 * in bytes and its change time in seconds.
 */
public final class ResultRow {
    public final String fileName;
    public final long fileSize;
    public final long modifyTime;

    public ResultRow(String fileName, long fileSize, long modifyTime) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.modifyTime = modifyTime;
    }
}
