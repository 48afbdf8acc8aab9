package com.opera.max.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class StringUtils {
    private static Collator collator = null;
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Replaces {@code null} reference with an empty string.
     *
     * @param string A {@link String} for processing.
     * @return Returns the same reference if {@code string} is not {@code null}.
     * Returns an empty string otherwise.
     */
    public static String nullToEmpty(String string) {
        return (string == null) ? "" : string;
    }

    /**
     * Does a comparison between two strings regardless of {@code null} references.
     *
     * @param a to be compared with {@code b}. Can be {@code null}.
     * @param b to be compared with {@code a}. Can be {@code null}.
     * @return Returns {@code true} if {@code a == null && b == null}
     * or {@code a.equals(b) == true}. Returns {@code false} otherwise.
     * @see String#equals(Object)
     */
    public static boolean equalsNullSafe(String a, String b) {
        return (a == null && b == null) || (a != null && b != null && a.equals(b));
    }

    /**
     * Splits {@code s} at every {@code delimiter}. Empty parts between delimiters are
     * added only if {@code includeEmpty} is set; a trailing empty part is never added.
     */
    public static List<String> split(String s, char delimiter, boolean includeEmpty) {
        List<String> result = new ArrayList<>();
        // A null or empty s yields an empty list.
        if (!isEmpty(s)) {
            char[] chars = s.toCharArray();

            int start = 0;
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == delimiter) {
                    if (i > start) {
                        result.add(s.substring(start, i));
                    } else if (includeEmpty) {
                        result.add("");
                    }

                    start = i + 1;
                }
            }

            // Only the final part is skipped when it is empty. split("a,,b,", ',', true) gives [a,
            // , b], and with false it gives [a, b]. split(",a", ',', true) gives [, a].
            if (start != chars.length) {
                result.add(s.substring(start));
            }
        }

        return result;
    }

    /**
     * Each item goes through String.valueOf, so a null item appears as "null". An empty iterable
     * gives "".
     */
    public static String join(Iterable<?> iterable, String separator) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object item : iterable) {
            if (first) {
                first = false;
            } else {
                sb.append(separator);
            }

            sb.append(String.valueOf(item));
        }

        return sb.toString();
    }

    /**
     * The inverse of nullToEmpty: "" becomes null and anything else is returned unchanged.
     */
    public static String emptyToNull(String str) {
        return (str != null && str.isEmpty()) ? null : str;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }


    /**
     * Compares case-insensitively after dropping leading spaces and no-break spaces, and throws on
     * null. Characters are compared one at a time, so "file10" sorts before "file9". When one
     * string is a prefix of the other, the shorter one sorts first.
     */
    public static int compareNatural(String s1, String s2) {
        s1 = trimLeadingSpaces(s1);
        s2 = trimLeadingSpaces(s2);
        int n1 = s1.length();
        int n2 = s2.length();
        int len = n1 > n2 ? n2 : n1;

        for (int i = 0; i < len; i++) {
            char ch1 = Character.toLowerCase(s1.charAt(i));
            char ch2 = Character.toLowerCase(s2.charAt(i));

            if (ch1 == ch2) {
                continue;
            }

            int result;
            // Only printable ASCII, ' ' through '~', counts here. Control characters take the
            // collator branch.
            boolean ch1Ascii = ch1 >= ' ' && ch1 < 127;
            boolean ch2Ascii = ch2 >= ' ' && ch2 < 127;
            if (ch1Ascii && ch2Ascii) {
                result = (ch1 > ch2) ? 1 : -1;
            } else if (ch1Ascii) { // ascii digits go before other characters, other ascii after.
                result = (ch1 >= '0' && ch1 <= '9') ? -1 : 1;
            } else if (ch2Ascii) {
                result = (ch2 >= '0' && ch2 <= '9') ? 1 : -1;
            } else {
                // Built once from the default locale at first use. A later locale change does not
                // affect it.
                if (collator == null) {
                    collator = Collator.getInstance(Locale.getDefault());
                }

                result = collator.compare(Character.toString(ch1), Character.toString(ch2));
            }

            if (result == 0) {
                continue;
            }

            return result;
        }

        if (n1 > n2) {
            return 1;
        }
        return (n1 < n2) ? -1 : 0;
    }

    /**
     * Returns 0 for null, empty, non-numeric or out-of-range input, so a result of 0 does not tell
     * a failure from "0".
     */
    public static int parseIntSafe(String value) {
        int result = 0;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // Default result is 0.
        }
        return result;
    }


    private static String trimLeadingSpaces(String string) {
        int n = string.length();
        int start = 0;
        while (start < n) {
            char ch1 = string.charAt(start);
            // Tabs and other whitespace are kept. An all-space string becomes "".
            if (ch1 != ' ' && ch1 != '\u00a0') {
                break;
            }
            start++;
        }
        return string.substring(start);
    }

    /**
     * convert a String to lower case MD5.
     *
     * @param text The text to hash.
     * @return corresponding lower case MD5.
     */
    public static String md5Hex(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));

            char[] hexDigits = HEX_DIGITS;

            char[] buf = new char[digest.length * 2];
            int index = 0;
            for (byte b : digest) {
                // >> binds tighter than &, and the mask removes sign extension: byte 0xAB (-85)
                // gives 'a' then 'b'. A 16-byte digest becomes 32 hex characters.
                buf[index++] = hexDigits[b >> 4 & 0x0F];
                buf[index++] = hexDigits[b & 0x0F];
            }
            return new String(buf);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and UTF-8, so these branches are treated as
            // impossible.
            throw new AssertionError(e);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
