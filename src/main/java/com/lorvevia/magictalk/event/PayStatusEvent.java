/*
 * Event that reports a payment stage, including a successful VIP opening.
 */
package com.lorvevia.magictalk.event;

public class PayStatusEvent {

    public enum Status {
        START, SUCC, FAIL, REPEAT, OPEN_VIP_SUCC
    }

    public Status status;

    public PayStatusEvent(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
