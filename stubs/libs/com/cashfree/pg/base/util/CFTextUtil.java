// Stand-in for Cashfree PG's text helpers (not served on Maven Central).
package com.cashfree.pg.base.util;

public final class CFTextUtil {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
