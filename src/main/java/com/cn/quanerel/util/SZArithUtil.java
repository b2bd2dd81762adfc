/*
 * Arithmetic helpers that turn each double into a BigDecimal built from Double.toString, so
 * operands are taken in their shortest decimal form; e.g. add(0.1, 0.2) gives 0.3, not
 * 0.30000000000000004. Results come back as double or as text, and the text variants print whole
 * numbers with no fractional part. Division and rounding use HALF_UP at a given scale.
 */
package com.cn.quanerel.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 由于Java的简单类型不能够精确的对浮点数进行运算，这个工具类提供精确的浮点数运算，包括加减乘除和四舍五入。
 * 
 */
public class SZArithUtil {

    // 默认除法运算精度
    private static final int DEF_DIV_SCALE = 2;

    /**
     * 提供精确的加法运算。
     * 
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static double add(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }
    
    public static String addWithStringReturn(double v1, double v2){
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        try {
            // longValueExact throws when the sum has a nonzero fraction or exceeds the long range,
            // and the decimal text is returned instead; e.g. 1.5 + 2.5 gives "4", but 1.2 + 2.5
            // gives "3.7".
            return String.valueOf(b1.add(b2).longValueExact());
        } catch (Exception e) {
            return b1.add(b2).toString();
        }
    }

    /**
     * 提供（相对）精确的除法运算，当发生除不尽的情况时，精确到小数点以后2位，以后的数字四舍五入。
     * 
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的商
     */
    public static double div(double v1, double v2) {
        // Keeps two decimals, e.g. div(1, 3) gives 0.33 and div(2, 3) gives 0.67.
        return div(v1, v2, DEF_DIV_SCALE);
    }
    
    public static String getDoubleWithScale1(double dollardVal) {
        // No integer digit is required, so 0.5 formats as ".5"; a zero fraction is dropped, and
        // the separator follows the default locale.
        DecimalFormat decimalFormat = new DecimalFormat(".#");

        return decimalFormat.format(dollardVal);
    }
    
    public static String getDoubleWithScale2(double dollardVal) {
        // Up to two fraction digits under the same rules, e.g. 0.75 formats as ".75".
        DecimalFormat decimalFormat = new DecimalFormat(".##");

        return decimalFormat.format(dollardVal);
    }

    /**
     * 提供精确的乘法运算。
     * 
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }



    /**
     * 提供精确的小数位四舍五入处理。
     * 
     * @param v 需要四舍五入的数字
     * @param scale 小数点后保留几位
     * @return 四舍五入后的结果
     */
    public static double round(double v, int scale) {
        // A scale of zero is allowed; any negative scale throws.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b = new BigDecimal(Double.toString(v));
        BigDecimal one = new BigDecimal("1");
        // Dividing by one sets the scale with HALF_UP rounding; round(2.345, 2) gives 2.35 because
        // the decimal text 2.345 is used, not the binary value just below it.
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提供精确的减法运算。
     * 
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    public static String subWithStringReturn(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        try {
            // Same whole-number check as addWithStringReturn, e.g. 5.5 - 0.5 gives "5".
            return String.valueOf(b1.subtract(b2).longValueExact());
        } catch (Exception e) {
            return b1.subtract(b2).toString();
        }
    }
    
    /**
     * 把double类型的钱转换成xx.xx的字符串
     */
    public static String toMoneyString(double money) {
        // Always two decimals with grouping, e.g. 1234.5 gives "1,234.50" in a locale that groups
        // with commas; values below one keep their leading zero.
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

        return decimalFormat.format(money);
    }

    /**
     * 如果是double型的整数 只返回整数，不是整数返回2位
     * 
     * @param v 需要转换的数字
     * @return 转换后的字符串
     */
    public static String toStringReturn(double v) {
        // Rounds to two places first, so 3.004 gives "3" and 3.456 gives "3.46".
        BigDecimal b1 = new BigDecimal(Double.toString(round(v, 2)));
        try {
            return String.valueOf(b1.longValueExact());
        } catch (Exception e) {
            return b1.toString();
        }
    }

    /**
     * 提供（相对）精确的除法运算。 当发生除不尽的情况时，由scale参数指定 精度，以后的数字四舍五入。
     * 
     * @param v1 被除数
     * @param v2 除数
     * @param scale 表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // A zero divisor makes BigDecimal.divide throw ArithmeticException; scale is the number of
        // digits kept after the point.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
