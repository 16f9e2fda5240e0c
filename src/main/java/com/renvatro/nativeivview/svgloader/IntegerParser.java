/*
 * Parses a decimal or hex integer from a slice of a string. It returns the value with the index
 * just past the last digit, so callers can continue scanning. Null means no digits were read or
 * the value overflowed. Values build up in a long and are range-checked after each digit.
 */
package com.renvatro.nativeivview.svgloader;

class IntegerParser {

    private long value;
    private int pos;

    IntegerParser(long value, int pos) {
        this.value = value;
        this.pos = pos;
    }

    int getEndPos() {
        return pos;
    }

    /**
     * Example: parseInt("-42px", 0, 5, true) takes the sign, reads 4 and 2, and stops at 'p',
     * giving value -42 and end position 3. A lone "-" returns null because no digits follow.
     */
    static IntegerParser parseInt(String s, int pos, int end, boolean canBeNegative) {

        if (pos >= end)
            return null;
        boolean negative = false;
        if (canBeNegative) {
            switch (s.charAt(pos)) {
                case '-':
                    negative = true;
                    pos++;
                    break;
                case '+':
                    pos++;
                    break;
                default:
            }
        }
        int start = pos;
        long val = 0;
        for (; pos < end; pos++) {
            char c = s.charAt(pos);
            if (c < '0' || c > '9') {
                break;
            } else if (negative) {
                // Building the negative value by subtraction lets it reach Integer.MIN_VALUE,
                // which has no positive int counterpart.
                val = val * 10 - (c - '0');
                if (val < Integer.MIN_VALUE)
                    return null;
            } else {
                val = val * 10 + (c - '0');
                if (val > Integer.MAX_VALUE)
                    return null;
            }

        }
        // no digits were read
        if (pos == start)
            return null;
        return new IntegerParser(val, pos);
    }

    public int value() {
        return (int) value;
    }

    /**
     * Allows values up to 0xFFFFFFFF. value() then casts to int, so "ff000000" becomes -16777216.
     */
    static IntegerParser parseHex(String s, int pos, int end) {

        if (pos >= end)
            return null;
        int start = pos;
        long longVal = 0;
        for (; pos < end; pos++) {
            char c = s.charAt(pos);
            if (c >= '0' && c <= '9') {
                longVal = longVal * 16 + (c - '0');
            } else if (c >= 'A' && c <= 'F') {
                longVal = longVal * 16 + (c - 'A' + 10);
            } else if (c >= 'a' && c <= 'f') {
                longVal = longVal * 16 + (c - 'a' + 10);
            } else {
                break;
            }

            if (longVal > 4294967295L)
                return null;
        }
        // no hex digits were read
        if (pos == start) {
            return null;
        }

        return new IntegerParser(longVal, pos);
    }
}
