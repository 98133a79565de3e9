/*
 * Each operation turns both operands into BigDecimal, works exactly, and converts back. The String
 * overloads return plain notation with no exponent. The double overloads read operands through
 * BigDecimal.valueOf, so the decimal that Double.toString shows is used rather than the binary
 * value. Only division rounds; it also throws ArithmeticException on a zero divisor.
 */
package com.velrevio.tempstatistics.utils.fileutil;

import java.math.BigDecimal;
import java.math.MathContext;

/** Exact decimal arithmetic for values that plain doubles would round. */
public class BigDecimalUtils {

    /**
     * DECIMAL64 keeps 16 significant digits with half-even rounding, so 1 / 3 gives
     * 0.3333333333333333; without a MathContext a non-terminating quotient would throw
     * ArithmeticException.
     */
    private static final MathContext DIV = MathContext.DECIMAL64;

    public static String add(String v1, String v2) {
        return new BigDecimal(v1).add(new BigDecimal(v2)).toPlainString();
    }

    public static String sub(String v1, String v2) {
        return new BigDecimal(v1).subtract(new BigDecimal(v2)).toPlainString();
    }

    public static String mul(String v1, String v2) {
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).toPlainString();
    }

    public static String div(String v1, String v2) {
        return new BigDecimal(v1).divide(new BigDecimal(v2), DIV).toPlainString();
    }

    public static double add(double v1, double v2) {
        // For example, 0.1 + 0.2 is summed as 0.1 and 0.2 exactly, giving 0.3 instead of
        // 0.30000000000000004.
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double div(double v1, double v2) {
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), DIV).doubleValue();
    }
}
