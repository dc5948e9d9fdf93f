package com.vallalor.common.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * @ClassName: Utils
 * @Description: 常用工具
 */

public class Utils {

    /**
     * 两次点击的最短间隔
     */
    private static final long FAST_CLICK_TIME = 500;
    /**
     * Starts one interval back, so the very first click is never taken as a fast one.
     */
    private static long lastClickTime = -FAST_CLICK_TIME;

    /**
     * Date and time as digits; its first 8, 10, 12 or 14 letters read a date of that many digits.
     */
    private static final String DATE_DIGITS = "yyyyMMddHHmmss";

    private static final String[] CHINA_DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] CHINA_UNITS = {"", "拾", "佰", "仟"};
    private static final String[] CHINA_SECTIONS = {"", "万", "亿", "兆"};

    /**
     * 是否快速点击: true when the previous accepted click was less than 500 ms ago. Uses the
     * time since boot, so changing the device time does not matter.
     */
    public static synchronized boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        // A fast click leaves lastClickTime unchanged, so steady tapping is measured from the last
        // accepted click, not from the last tap.
        if (time - lastClickTime < FAST_CLICK_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 日期格式转换: reads the digits of src as yyyyMMdd[HH[mm[ss]]], so "20200105", "20200105093000"
     * and "2020-01-05" all work, and writes them with outPattern. Null gives "", anything else it
     * can't read is returned as is.
     */
    public static String changeDate(String src, String outPattern) {
        if (src == null) {
            return "";
        }
        String digits = src.replaceAll("\\D", "");
        int length = digits.length();
        // Only even lengths from 8 to 14 cover whole fields of DATE_DIGITS: 10 digits read as
        // yyyyMMddHH, while 9 or 11 would split a field.
        if (length < 8 || length > DATE_DIGITS.length() || length % 2 != 0) {
            return src;
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat(DATE_DIGITS.substring(0, length), Locale.CHINA);
            // Strict parsing, so "20201301" is returned as given instead of rolling over into the
            // next year.
            in.setLenient(false);
            // An outPattern that is not a valid pattern throws IllegalArgumentException, which
            // only ParseException's catch does not cover.
            return new SimpleDateFormat(outPattern, Locale.CHINA).format(in.parse(digits));
        } catch (ParseException e) {
            return src;
        }
    }

    /**
     * 字符串转数字, 0 when empty or not a number.
     */
    public static Number StringToNumber(String str) {
        return StringToNumber(str, 0);
    }

    /**
     * 字符串转数字, dflt when empty or not a number.
     */
    public static Number StringToNumber(String str, double dflt) {
        if (TextUtils.isEmpty(str)) {
            return dflt;
        }
        try {
            // trim lets surrounding spaces through; Double.valueOf also reads forms like "1e3" and
            // "NaN". The result is always a Double, even for whole numbers.
            return Double.valueOf(str.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /**
     * 金额转中文大写, rounded to the fen: 123.45 gives "壹佰贰拾叁元肆角伍分", 10001 gives "壹万零壹元整",
     * 0 gives "零元整".
     */
    public static String money2China(double money) {
        // Rounds the absolute value to whole fen once, so the sign is handled separately: -1.5
        // becomes 150 fen.
        long cents = Math.round(Math.abs(money) * 100);
        long yuan = cents / 100;
        int jiao = (int) (cents / 10 % 10);
        int fen = (int) (cents % 10);
        // "负" only when something non-zero is left after rounding, so -0.001 gives "零元整", not
        // "负零元整".
        StringBuilder sb = new StringBuilder(money < 0 && cents > 0 ? "负" : "");
        if (yuan > 0) {
            String num = String.valueOf(yuan);
            // zero: a zero is pending before the next digit; section: the current group of four
            // has a digit, so it gets its 万/亿 unit.
            boolean zero = false;
            boolean section = false;
            for (int i = 0; i < num.length(); i++) {
                int digit = num.charAt(i) - '0';
                // pos counts digits from the right: pos % 4 picks 拾, 佰 or 仟 within a group of
                // four, and pos / 4 picks 万, 亿 or 兆.
                int pos = num.length() - 1 - i;
                if (digit == 0) {
                    // A zero only sets the flag: a run of zeros prints one 零, and only when a
                    // non-zero digit follows, so trailing zeros print nothing.
                    zero = true;
                } else {
                    if (zero) {
                        sb.append(CHINA_DIGITS[0]);
                    }
                    sb.append(CHINA_DIGITS[digit]).append(CHINA_UNITS[pos % 4]);
                    zero = false;
                    section = true;
                }
                // At the end of each group the section unit is added only if the group had a
                // digit, so 100000000 gives "壹亿元整" with no 万.
                if (pos % 4 == 0) {
                    if (section) {
                        // pos / 4 reaches 3 at most for up to 16 digits, the range CHINA_SECTIONS
                        // covers.
                        sb.append(CHINA_SECTIONS[pos / 4]);
                    }
                    section = false;
                }
            }
            sb.append("元");
        }
        if (jiao == 0 && fen == 0) {
            sb.append(yuan == 0 ? "零元整" : "整");
        } else {
            if (jiao > 0) {
                sb.append(CHINA_DIGITS[jiao]).append("角");
            } else if (yuan > 0) {
                sb.append(CHINA_DIGITS[0]);
            }
            if (fen > 0) {
                // With jiao and no fen nothing follows 角, so 1.50 gives "壹元伍角" without 整.
                sb.append(CHINA_DIGITS[fen]).append("分");
            }
        }
        return sb.toString();
    }

    /**
     * 身份证号脱敏: keeps the first and last 4 characters and masks the rest with '*'. Null and
     * numbers of 8 characters or fewer are returned as they are.
     */
    public static String ChangeUserNum(String num) {
        if (num == null || num.length() <= 8) {
            return num;
        }
        StringBuilder sb = new StringBuilder(num.substring(0, 4));
        // For 18 characters this writes 10 asterisks between the kept 4 and 4.
        for (int i = 4; i < num.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(num.substring(num.length() - 4)).toString();
    }

    /**
     * 表单参数: "name=value&..." from the object's public getters, the name being the getter name
     * without "get" and with its first letter lower-cased (getUsr_no gives usr_no), the value
     * URL-encoded in UTF-8. Null values are left out; a null object gives null (no body).
     */
    public static String getReqStrFromGetMethods(Object obj) {
        if (obj == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // getMethods returns public methods, inherited ones included, in no fixed order, so the
        // order of the pairs can vary.
        for (Method method : obj.getClass().getMethods()) {
            String name = method.getName();
            // getClass is Object's getter, and getters that take parameters can't be invoked
            // without arguments; the length check keeps charAt(3) in range.
            if (name.length() <= 3 || !name.startsWith("get") || "getClass".equals(name) || method.getParameterTypes().length != 0) {
                continue;
            }
            try {
                Object value = method.invoke(obj);
                if (value == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Only the value is URL-encoded; the name goes in as it is.
                sb.append(Character.toLowerCase(name.charAt(3))).append(name.substring(4))
                        .append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            } catch (Exception e) {
                // A getter that throws or a value that fails to encode drops that one field, and
                // the rest are still written.
                e.printStackTrace();
            }
        }
        // An object whose getters all return null gives "", not null.
        return sb.toString();
    }

    /**
     * 读取输入流的全部内容; the stream is left open.
     */
    public static byte[] readByteArrayFromStream(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // read may fill less than the buffer, so only len bytes of each read are written.
        while ((len = is.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
