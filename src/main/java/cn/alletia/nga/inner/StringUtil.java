/*
 * Null-tolerant string helpers: valueOf keeps null as null, and isEmpty counts null as empty.
 */
package cn.alletia.nga.inner;

public class StringUtil {

    /**
     * null gives null, anything else its toString.
     */
    public static String valueOf(Object o) {
        return o == null ? null : o.toString();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
