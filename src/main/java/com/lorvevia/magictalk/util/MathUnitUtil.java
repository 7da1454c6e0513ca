/*
 * Static helpers that format a count as text with a unit suffix, divide two floats to two decimal
 * places, and pick a random int in a closed range. Each method catches exceptions from its main
 * work and returns a fallback value instead of passing them on.
 */
package com.lorvevia.magictalk.util;

import app.StringDecryptor;

import java.math.BigDecimal;
import java.util.Random;

/**
 * 数学单位工具类
 */
public class MathUnitUtil {
    /**
     * 按数值大小换算成带单位的文本
     *
     * @param number 要格式化的数值
     * @return 格式化后的文本，出错时返回默认文本
     */
    public static String formatNum(long number) {
        // The reference values and both unit suffixes come from StringDecryptor. Values below
        // smallUnit are printed as they are. Larger values are divided by smallUnit or largeUnit
        // and get the matching suffix.
        try {
            StringBuffer sb = new StringBuffer();
            // 设置一些参照值，方便比较
            BigDecimal unitBase = new BigDecimal(StringDecryptor.decrypt(""));
            BigDecimal smallUnit = new BigDecimal(StringDecryptor.decrypt(""));
            BigDecimal largeUnit = new BigDecimal(StringDecryptor.decrypt(""));
            BigDecimal btNumber = new BigDecimal(number);
            //定义两个变量，一个保存数字，一个保存单位
            String numStr = "";
            String unit = "";
            // BigDecimal.compareTo returns -1, 0 or 1, so -1 here means the number is below
            // smallUnit.
            if (btNumber.compareTo(smallUnit) == -1) {
                // 小于较小的参照值，原样输出
                sb.append(btNumber.toString());
            } else if (btNumber.compareTo(smallUnit) == 0 && btNumber.compareTo(smallUnit) == 1 || btNumber.compareTo(largeUnit) == -1) {
                // 介于两个参照值之间，按较小的参照值换算
                numStr = btNumber.divide(smallUnit).toString();
                unit = StringDecryptor.decrypt("");
            } else if (btNumber.compareTo(largeUnit) == 0 || btNumber.compareTo(largeUnit) == 1) {
                // 不小于较大的参照值，按较大的参照值换算
                numStr = btNumber.divide(largeUnit).toString();
                unit = StringDecryptor.decrypt("");
            }
            if (!"".equals(numStr)) {// 如果 numStr 不为空，最多保留一位小数，小数位为特定字符时去掉小数部分

                // Looks for the StringDecryptor separator in the quotient text. If it returns -1,
                // the quotient is printed whole with its unit.
                int i = numStr.indexOf(StringDecryptor.decrypt(""));
                if (i == -1) {
                    sb.append(numStr).append(unit);
                } else {
                    // After this increment, i is the index of the first character after the
                    // separator. For a separator at index 2, i becomes 3. The first branch keeps
                    // indices 0 to 3, one character past the separator. The second keeps 0 to 1,
                    // ending before the separator.
                    i++;
                    if (!numStr.substring(i, i + 1).equals(StringDecryptor.decrypt(""))) {
                        sb.append(numStr.substring(0, i + 1)).append(unit);
                    } else {
                        sb.append(numStr.substring(0, i - 1)).append(unit);
                    }
                }
            }
            // Falls back to the default text when nothing was appended, rather than returning an
            // empty string.
            if (sb.length() == 0) {
                return StringDecryptor.decrypt("");
            }
            return sb.toString();
        } catch (Exception e) {
        }
        // Reached only after an exception inside the try.
        return StringDecryptor.decrypt("");
    }

    /**
     * 浮点数相除并保留两位小数
     *
     * @param a 被除数
     * @param b 除数
     * @return 商，出错时返回 0
     */
    public static float getADivB(float a, float b) {
        try {
            // new BigDecimal(float) keeps the exact binary value of the float, and the quotient is
            // rounded HALF_UP to two places, so 1f and 3f give 0.33. A zero divisor makes divide
            // throw, and a NaN or infinite argument makes the constructor throw, so both return 0.
            BigDecimal decimal1 = new BigDecimal(a);
            BigDecimal decimal2 = new BigDecimal(b);
            return decimal1.divide(decimal2, 2, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * 在int区间生成随机数
     *
     * @param min 最小值
     * @param max 最大值
     */
    public static int getRandomA2B(int min, int max) {
        // When min is not below max, no draw is made and min is returned.
        if (min >= max) {
            return min;
        }
        int randomNum = 0;
        try {
            // nextInt(bound) returns 0 to bound-1, so adding min gives min to max inclusive. For
            // example, min 3 and max 5 give bound 3 and results 3, 4 or 5. If max - min + 1
            // overflows to a non-positive number, nextInt throws and min is returned.
            randomNum = new Random().nextInt((max - min) + 1) + min;
        } catch (Exception e) {
            return min;
        }
        return randomNum;
    }
}
