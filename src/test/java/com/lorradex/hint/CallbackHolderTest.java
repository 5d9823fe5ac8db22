/*
 * Checks that CallbackHolder forwards fire, dispatch and release to the callback it holds, and
 * that release empties the holder. The callback records each call in one list so that both order
 * and count can be checked.
 */
package com.lorradex.hint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorradex.callback.Callback;
import com.lorradex.event.Event;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CallbackHolderTest {

    @Test
    public void firesDispatchesAndReleasesOnce() {
        // One shared list records calls in order: strings for fire and release, and the Event
        // object itself for dispatch.
        final List<Object> calls = new ArrayList<Object>();
        CallbackHolder holder = new CallbackHolder();
        holder.setCallback(new Callback() {
            @Override
            public void fire() {
                calls.add("fire");
            }

            @Override
            public void release() {
                calls.add("release");
            }

            @Override
            public void dispatch(Event event) {
                calls.add(event);
            }
        });
        Event event = new Event();
        holder.fire();
        holder.dispatch(event);
        // The holder is still non-empty after fire and dispatch; only release empties it.
        assertFalse(holder.isEmpty());
        holder.release();
        assertTrue(holder.isEmpty());
        // 释放后再调用都不再到达回调
        holder.release();
        holder.fire();
        holder.dispatch(event);
        // Exactly three entries prove that the second release and the later fire and dispatch were
        // all swallowed.
        assertEquals(3, calls.size());
        assertEquals("fire", calls.get(0));
        // assertSame checks that the very Event instance passed in was forwarded, not a copy.
        assertSame(event, calls.get(1));
        assertEquals("release", calls.get(2));
    }
}
