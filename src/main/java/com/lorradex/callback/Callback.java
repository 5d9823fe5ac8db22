/*
 * Three hooks a holder can call: fire, release, and dispatch with an Event.
 */
package com.lorradex.callback;

import com.lorradex.event.Event;

/**
 * What a CallbackHolder holds; its caller hands in the implementation.
 */
public interface Callback {

    void fire();

    void release();

    void dispatch(Event event);
}
