// Stand-in for the SYFramework of com.zenlanor (not served by any registry): the state of one
// kind of request ("task mark"): its status and, after a failure, why it failed.
package com.zenlanor.fz.syframework.task;

public abstract class ATaskMark {

    /** Answered from the server. */
    public static final int STATUS_OK = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_ERROR = 2;
    /** Not sent yet (or reset). */
    public static final int STATUS_NEW = 3;
    /** Answered from the cache (the server's answer may follow). */
    public static final int STATUS_CACHE = 4;

    public static final int ERROR_NONE = 0;
    /** The server answered with an HTTP error status. */
    public static final int ERROR_HTTP = 1;
    /** No answer came (no network, refused, timeout). */
    public static final int ERROR_NETWORK = 2;
    /** The answer could not be read or reported an error. */
    public static final int ERROR_DATA = 3;

    private volatile int taskStatus = STATUS_NEW;
    private volatile int errorCode = ERROR_NONE;

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /** Back to "not sent". */
    public void reinitTaskMark() {
        taskStatus = STATUS_NEW;
        errorCode = ERROR_NONE;
    }
}
