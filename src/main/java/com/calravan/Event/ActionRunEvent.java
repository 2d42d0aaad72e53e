package com.calravan.Event;

/**
 * Posted by LightControl when a single step has been played; status 2 means the run ended.
 */
public class ActionRunEvent {

    private int status;
    private String msg;

    public ActionRunEvent(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
