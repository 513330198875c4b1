package com.lb.library;

public class StringUtils {

    /**
     * Either string may be null; two nulls are equal.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
