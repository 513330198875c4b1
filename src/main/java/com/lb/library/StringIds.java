/*
 * Holds the load_failed string resource id as a static field.
 */
package com.lb.library;

import com.prisario.collagemakegrid.R;

public abstract class StringIds {
    public static int loadFailed = R.string.load_failed;
}
