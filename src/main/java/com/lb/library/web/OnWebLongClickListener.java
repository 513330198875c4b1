/*
 * Declares an empty interface with no methods to implement.
 */
package com.lb.library.web;

public interface OnWebLongClickListener {
}
