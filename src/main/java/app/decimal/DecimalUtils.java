/*
 * Divides two ints as BigDecimal values, truncated at a fixed scale, and formats the result as a
 * two-decimal string.
 */
package app.decimal;

import java.math.BigDecimal;

/**
 * 用于统一保留 BigDecimal 的小数点整除计算，默认向下取整
 */
public class DecimalUtils {

    /**
     * For example, 7/3 gives 2.33 and -7/3 gives -2.33; a zero divisor throws ArithmeticException.
     */
    public static BigDecimal divideToDecimal(int num1,int num2){
        return BigDecimal.valueOf(num1).divide(BigDecimal.valueOf(num2), 2, BigDecimal.ROUND_DOWN);
    }

    /**
     * Returns the ratio, not a value times 100: (1,3) gives "0.33", formatted with the default
     * locale.
     */
    public static String formatPercent(int num1,int num2){
        return String.format("%.2f",divideToDecimal(num1,num2).floatValue());
    }

    public static BigDecimal divideWithScale(int num1,int num2,int scale){
        return BigDecimal.valueOf(num1).divide(BigDecimal.valueOf(num2), scale, BigDecimal.ROUND_DOWN);
    }

}
