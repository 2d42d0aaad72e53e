package com.calravan.Event;

/**
 * Posted by LightControl when a list of steps has been played; status is the id that the caller
 * passed (0 the modes screen, 1 the steps screen).
 */
public class CreateModelEvent {

    private int status;
    private String msg;

    public CreateModelEvent(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }
}
