/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.lb.library.web;

public abstract class AbstractWebStub {
}
