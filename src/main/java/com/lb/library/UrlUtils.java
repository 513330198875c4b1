package com.lb.library;

public class UrlUtils {

    /**
     * Either url may be null; two nulls are the same.
     */
    public static boolean isSameUrl(String url1, String url2) {
        return url1 == null ? url2 == null : url1.equals(url2);
    }
}
