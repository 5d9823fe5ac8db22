/*
 * Marks code with an int array that is kept at run time for reflection.
 */
package com.lorradex.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Marker {
    int[] values();
}
