/*
 * Formats byte counts as short size strings such as "1.5 MB" and works on the results. format,
 * formatShort, formatWithBase and formatAdaptive all end in formatBytes, which picks a unit from a
 * divisor and rounds the count to that unit. formatAdaptive checks the result with isEmptyDisplay
 * and, when it reads as zero, formats again with the count's own scale. sumSizes parses two such
 * strings with NUMBER_PATTERN and ranks their units by their place in UNITS. buildSuffixSpan
 * restyles the unit part of a formatted string for display.
 */
package com.opera.max.util;

import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;

import com.opera.max.web.TrafficRecord2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ByteSizeFormatter {
    /**
     * sumSizes ranks units by their index here, so B < KB < MB < GB; a unit not in the list gets
     * index -1 and ranks below B.
     */
    private static final ArrayList UNITS = new ArrayList(Arrays.asList(new String[]{"B", "KB", "MB", "GB"}));
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.0");
    /**
     * Group 1 is the number and group 2 is the non-digit text after it, so "1.5 MB" gives "1.5"
     * and " MB", which parseSizeParts trims to "MB".
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("([0-9]*\\.?[0-9]+)(\\D*)");

    /**
     * The saved bytes, where under 1024 bytes count as 0. Example: 1000 gives 0 and 2048 gives 2048.
     */
    public static final long getMinimumBytes(TrafficRecord2 statsRecord) {
        long resultNum = 0L;
        if(statsRecord.getSavedBytes() >= 1024L) {
            resultNum = statsRecord.getSavedBytes();
        }
        return resultNum;
    }

    /**
     * Removes the last space and sets the given text size on everything after it; for "12 MB" the
     * space at 2 is deleted, giving "12MB", and the span covers "MB". Returns null when the flag
     * is false or the string has no space. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    public static CharSequence buildSuffixSpan(boolean byteQuantityInMiddle, String str, int textSize) {
        if(byteQuantityInMiddle) {
            int pos = str.lastIndexOf(32);
            if(pos != -1) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                ssb.delete(pos, pos + 1);
                ssb.setSpan(new AbsoluteSizeSpan(textSize), pos, ssb.length(), 33);
                return ssb;
            }
        }

        return null;
    }

    /**
     * True when the string is empty, or when a positive count rounded down to a leading "0 " at
     * the chosen unit.
     */
    public static boolean isEmptyDisplay(long byteNum, String formatList) {
        return StringUtils.isEmpty(formatList) || byteNum > 0L && formatList.startsWith("0 ");
    }
    // 制定格式返回字节数
    public static String formatAdaptive(long byteNum, long denom) {
        String s = formatWithBase(byteNum, denom);
        // Example: formatAdaptive(100, 1073741824) first yields "0 GB", which counts as empty, so
        // it returns format(100) = "100 B".
        return isEmptyDisplay(byteNum, s)?formatBytes(byteNum, byteNum, false):s;
    }
    // 直接返回字节数
    public static String format(long byteNum) {
        return formatBytes(byteNum, byteNum, false);
    }

    public static String formatShort(long byteNum) {
        return formatBytes(byteNum, byteNum, true);
    }

    /**
     * A denominator of zero or less means the scale comes from byteNum itself.
     */
    public static String formatWithBase(long byteNum, long denom) {
        return formatBytes(byteNum, denom > 0L?denom:byteNum, false);
    }

    /**
     * divisor only picks the unit and byteNum is the value shown in it, so a large divisor can
     * show a small count in a large unit. Negative counts give "?".
     */
    private static String formatBytes(long byteNum, long divisor, boolean isShort) {
        if(byteNum < 0L) {
            return "?";
        } else {
            // whole numbers for B and KB, one decimal place for MB and GB
            boolean integerOnly = true;
            long unit = 1L;
            if(divisor >= 1073741824L) {
                unit = 1073741824L;
                integerOnly = false;
            } else if(divisor >= 1048576L) {
                unit = 1048576L;
                integerOnly = false;
            } else if(divisor >= 512L) {
                unit = 1024L;
            }

            long val = byteNum / unit;
            long rem = byteNum - val * unit;
            StringBuilder sb = new StringBuilder();
            String unitText;
            if(integerOnly) {
                // Rounds half up: the remainder adds one when it is at least half a unit.
                long roundedCount = val + (2L * rem >= unit?1L:0L);
                unitText = Long.toString(roundedCount);
            } else {
                // frac is the remainder in tenths and can reach 10, which carries into val: 1.97
                // MB gives frac 10, tenths 0, val 2, so "2 MB".
                long frac = Math.round(10.0D * (double)rem / (double)unit);
                long tenths = frac % 10L;
                val += frac / 10L;
                // The tenth is shown only below 100 and when it is not zero, so 150.4 GB gives
                // "150 GB" and 3.0 MB gives "3 MB".
                if(val < 100L && tenths >= 1L) {
                    unitText = Long.toString(val) + "." + tenths;
                } else {
                    if(val > 0L) {
                        unitText = Long.toString(val);
                    } else {
                        unitText = "0";
                    }
                }
            }

            sb.append(unitText);
            sb.append(" ");
            // unit 1 covers byte counts below 512 and keeps "B" in both the short and the long
            // form.
            String unit1 = "B";
            if(unit >= 1073741824L) {
                unit1 = isShort?"G":"GB";
            } else if(unit >= 1048576L) {
                unit1 = isShort?"M":"MB";
            } else if(unit >= 1024L) {
                unit1 = isShort?"K":"KB";
            }

            sb.append(unit1);
            return sb.toString();
        }
    }

    public static boolean arrayContains(Object[] arr, Object targetValue) {
        boolean resultVal = false;
        Object[] items = arr;
        int length = arr.length;

        for(int i = 0; i < length; ++i) {
            Object obj = items[i];
            // A null element matches only a null target; a null array throws on arr.length.
            if(obj != null && obj.equals(targetValue) || obj == null && targetValue == null) {
                resultVal = true;
                break;
            }
        }

        return resultVal;
    }

    /**
     * Returns the other string when one side has no number. With equal units the numbers are
     * added: "1.5 MB" and "2 MB" give "3.5 MB". With different units nothing is added and the side
     * with the larger unit is rebuilt: "1 GB" and "500 MB" give "1 GB".
     */
    public static String sumSizes(String src, String dst) {
        String[] formatListSrc = parseSizeParts(src);
        String[] formatListDst = parseSizeParts(dst);
        if(formatListSrc != null) {
            if(formatListDst == null) {
                return src;
            } else {
                String unitSrc = formatListSrc[1];
                String unitDst = formatListDst[1];
                int indexSrc = UNITS.indexOf(unitSrc);
                int indexDst = UNITS.indexOf(unitDst);
                int unitCompare = indexSrc - indexDst;
                // DECIMAL_FORMAT always keeps one decimal place, so "1 MB" and "2 MB" give "3.0
                // MB".
                return unitCompare == 0?DECIMAL_FORMAT.format((double)(Float.valueOf(formatListSrc[0]).floatValue() + Float.valueOf(formatListDst[0]).floatValue())) + " " + formatListSrc[1]:(unitCompare > 0?formatListSrc[0] + " " + formatListSrc[1]:(unitCompare < 0?formatListDst[0] + " " + formatListDst[1]:null));
            }
        } else {
            return dst;
        }
    }

    /**
     * Uses find rather than matches, so the first number anywhere in the text is taken; text
     * without digits returns null.
     */
    private static String[] parseSizeParts(String sizeText) {
        Matcher matcher = NUMBER_PATTERN.matcher(sizeText);
        return matcher.find()?new String[]{matcher.group(1).trim(), matcher.group(2).trim()}:null;
    }
}
