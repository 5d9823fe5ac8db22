/*
 * Holds an optional callback and forwards fire, dispatch and release to it, doing nothing while it
 * is null; release also empties the slot.
 */
package com.lorradex.hint;

import com.lorradex.callback.Callback;
import com.lorradex.event.Event;
import com.lorradex.meta.Marker;

@Marker(values = {0, 1, 123, 19})
public class CallbackHolder {
    public Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void fire() {
        // Reads the field once so the null check and the call use the same callback.
        Callback current = callback;
        if (current != null) {
            current.fire();
        }
    }

    public boolean isEmpty() {
        return callback == null;
    }

    public void release() {
        Callback current = callback;
        if (current != null) {
            current.release();
            // Cleared only after release returns, so a release that throws leaves the callback
            // set.
            callback = null;
        }
    }

    public void dispatch(Event event) {
        Callback current = callback;
        if (current != null) {
            current.dispatch(event);
        }
    }
}
