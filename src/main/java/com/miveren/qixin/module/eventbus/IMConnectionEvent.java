/*
 * Event carrying only whether the IM connection is up, fixed at construction.
 */
package com.miveren.qixin.module.eventbus;

public class IMConnectionEvent {

    boolean isConnected = false;

    public IMConnectionEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public boolean isConnected() {
        return isConnected;
    }
}
