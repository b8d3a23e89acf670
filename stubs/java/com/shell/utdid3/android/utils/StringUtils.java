// Stand-in for StringUtils of the com.shell.utdid3 SDK jar.
package com.shell.utdid3.android.utils;

public class StringUtils {
    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
