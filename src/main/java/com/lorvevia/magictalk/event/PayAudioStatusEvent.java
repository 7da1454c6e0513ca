/*
 * Event that reports a stage of an audio purchase: start, success, failure or repeat.
 */
package com.lorvevia.magictalk.event;

public class PayAudioStatusEvent {

    public enum Status {
        START, SUCC, FAIL, REPEAT
    }

    public Status status;

    public PayAudioStatusEvent(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
