// Card brands and the number prefixes CardUtil.getCardType matches them by.
package com.cashfree.pg.ui.hidden.utils;

import java.util.regex.Pattern;

public enum CardType {
    VISA("4\\d*"),
    MASTERCARD("(5[1-5]|2[2-7])\\d*"),
    RU_PAY("(60|65|81|82|508|353|356)\\d*"),
    /**
     * The patterns overlap: a number starting 6011 fits RU_PAY, DISCOVER and MAESTRO, so the
     * caller's check order decides which brand is chosen.
     */
    DISCOVER("(6011|64[4-9])\\d*"),
    AMEX("3[47]\\d*"),
    DINERS_CLUB("3(0[0-5]|[689])\\d*"),
    JCB("35\\d*"),
    MAESTRO("(50|5[6-9]|6)\\d*"),
    UNKNOWN(".+"),
    EMPTY("");

    private final Pattern pattern;

    /**
     * Each regex is compiled once, when its constant is created, and then reused.
     */
    CardType(String regex) {
        pattern = Pattern.compile(regex);
    }

    public Pattern getPattern() {
        return pattern;
    }
}
