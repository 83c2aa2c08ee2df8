/*
 * Helpers for card entry: detecting a card's type, regrouping typed digits into four-digit blocks
 * while tracking the cursor, stripping whitespace, and checking that an MM/YY expiry is not in the
 * past. Each helper removes whitespace before reading digits, so callers may pass raw or
 * already-spaced text. Formatting returns a CardFormatResult whose isUpdated flag tells the caller
 * whether to replace the displayed text.
 */
package com.cashfree.pg.ui.hidden.utils;

import com.cashfree.pg.base.util.CFTextUtil;

import java.util.Calendar;

public class CardUtil {

    /**
     * Card types checked in order when detecting the type of a card number.
     */
    public static final CardType[] validCardTypes = {
            CardType.VISA,
            CardType.MASTERCARD,
            CardType.RU_PAY,
            CardType.DISCOVER,
            CardType.AMEX,
            CardType.DINERS_CLUB,
            CardType.JCB,
            CardType.MAESTRO,
            CardType.UNKNOWN,
            CardType.EMPTY
    };

    /**
     * Spaces are removed first so spaced and raw numbers match alike; the first type in
     * validCardTypes whose pattern fully matches wins, so earlier entries take precedence, and
     * UNKNOWN is the fallback when none match.
     */
    public static CardType getCardType(String cardNumberWithWhiteSpaces) {
        String cardNumber = cardNumberWithWhiteSpaces.replaceAll("\\s", "");
        for (CardType type : validCardTypes) {
            if (type.getPattern().matcher(cardNumber).matches()) {
                return type;
            }
        }
        return CardType.UNKNOWN;
    }

    /**
     * @return formatted card number which inserts the whitespaces to break the card number into sections.
     * Also returns information if the card number was updated. If no formatting was applied to source data, it will return the un formatted as is.
     */
    public static CardFormatResult getCardNumberFormatted(String cardNumber, int cursorPosition) {
        // Empty input is returned as both formatted and raw text, marked not updated, with the
        // cursor at its length.
        if (CFTextUtil.isEmpty(cardNumber)) {
            return new CardFormatResult(cardNumber, cardNumber, false, (cardNumber).length());
        }

        // Remove all white spaces from the card number
        String cardNumberNoSpaces = cardNumber.replaceAll("\\s", "");

        // Build the card number in XXXX XXXX XXXX XXXX format
        StringBuilder cardNumberSpacedBuilder = new StringBuilder();
        // Digits are grouped in blocks of four and only the first sixteen are kept, e.g. '411111'
        // becomes '4111 11'.
        int cardNumLength = cardNumberNoSpaces.length();
        cardNumberSpacedBuilder.append(cardNumberNoSpaces.substring(0, Math.min(4, cardNumLength)));
        if (cardNumLength > 4) {
            cardNumberSpacedBuilder.append(" ").append(cardNumberNoSpaces.substring(4, Math.min(8, cardNumLength)));
        }
        if (cardNumLength > 8) {
            cardNumberSpacedBuilder.append(" ").append(cardNumberNoSpaces.substring(8, Math.min(12, cardNumLength)));
        }
        // A cursor at the end of the raw text moves to the end of the formatted text, e.g. '41111'
        // with cursor 5 becomes '4111 1' with cursor 6; any other cursor index passes through
        // unchanged.
        if (cardNumLength > 12) {
            cardNumberSpacedBuilder.append(" ").append(cardNumberNoSpaces.substring(12, Math.min(16, cardNumLength)));
        }

        // XXXX XXXX XXXX XXXX formatted card number with spaces
        String cardNumberSpaced = cardNumberSpacedBuilder.toString();

        // If cursor reached the end of card number, then place cursor at end of formatted card number.
        cursorPosition = (cursorPosition == cardNumber.length()) ? cardNumberSpaced.length() : cursorPosition;

        // The result is updated when the formatted number differs from the input
        return new CardFormatResult(cardNumberSpaced, cardNumber, !cardNumberSpaced.equals(cardNumber), cursorPosition);
    }


    /**
     * Empty input is returned as given; otherwise every whitespace character is removed.
     */
    public static String getCardNumberSanitised(String cardNumberWithWhiteSpaces) {
        if (CFTextUtil.isEmpty(cardNumberWithWhiteSpaces)) {
            return cardNumberWithWhiteSpaces;
        } else {
            return cardNumberWithWhiteSpaces.replaceAll("\\s", "");
        }
    }

    /**
     * Checks if the date is valid based on current date.
     *
     * @return true if the date passed in is not before the current month otherwise false.
     */
    public static boolean isValidDateInMMYY(final String dateToCheck) {

        // Text without a '/' gives a one-element array, so reading split[1] throws and the catch
        // leads to false; non-numeric parts end the same way.
        String[] split = dateToCheck.split("/");
        try {
            int month = Integer.parseInt(split[0]);
            int year = Integer.parseInt(split[1]);

            if (month < 0 || month > 12) {
                return false;
            }
            // The year is compared by its last two digits to match YY, and the current month
            // itself still counts as valid.
            final int currentYear = Calendar.getInstance().get(Calendar.YEAR) % 100;
            // Calendar.MONTH is zero-based
            final int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

            if (year < currentYear) {
                return false;
            } else if (year == currentYear) {
                return month >= currentMonth;
            } else return true;

        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Returned by getCardNumberFormatted: spaced text, raw input, whether they differ, and the
     * cursor to apply.
     */
    public static class CardFormatResult {
        public String formattedNumber;
        public String input;
        public boolean isUpdated = false;
        public int cursorPosition;

        public CardFormatResult(String formatted, String unFormatted, boolean isUpdated, int cursorPosition) {
            this.formattedNumber = formatted;
            this.input = unFormatted;
            this.isUpdated = isUpdated;
            this.cursorPosition = cursorPosition;
        }

        public String getFormattedNumber() {
            return formattedNumber;
        }

        public boolean isUpdated() {
            return isUpdated;
        }

        public int getCursorPosition() {
            return cursorPosition;
        }
    }
}
