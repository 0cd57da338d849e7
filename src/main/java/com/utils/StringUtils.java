/*
 * Joins the input and a newline into a local string inside a void method.
 */
package com.utils;

public final class StringUtils {
    public static final void withTrailingNewline(String input) {
        String str = input + "\n";
    }
}
