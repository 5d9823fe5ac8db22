package com.lorradex.event;

/**
 * An event handed on to a Callback as it is.
 */
public class Event {
}
