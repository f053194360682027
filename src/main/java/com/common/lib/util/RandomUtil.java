/*
 * Produces uniformly random ints in an inclusive range, and uses that for six-digit and
 * eight-digit codes.
 */
package com.common.lib.util;

import java.util.Random;

public class RandomUtil {
    // 最大值
    private static int maxSixDigit = 999999;
    private static int maxEightDigit = 99999999;

    // 最小值
    private static int minSixDigit = 100000;
    private static int minEightDigit = 10000000;

    /*
     * 返回结果：[min, max]
     * @param max 最大值
     * @param min 最小值
     * */
    public static int randomInRange(int max, int min){
        // For six digits: area = 999999 − 100000 + 1 = 900000. nextInt gives 0 to 899999, so the
        // result is 100000 to 999999. If max < min, area is not positive and nextInt throws
        // IllegalArgumentException.
        int area = max - min + 1;// 这里+1的作用：区间两端都取到
        return min + new Random().nextInt(area);
    }

    // 生成6位数的随机数
    public static int randomSixDigit(){

        return randomInRange(maxSixDigit,minSixDigit);

    }

    // 生成8位数的随机数
    public static int randomEightDigit(){

        return randomInRange(maxEightDigit,minEightDigit);

    }

}
