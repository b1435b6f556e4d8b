/*
 * Offers float-based math helpers: thin float wrappers over java.lang.Math, clamps, linear
 * interpolation and mapping, three-value picks, and random values. Every random helper draws from
 * one shared Random, so setRandomSeed makes all of them repeatable together.
 */
package com.to.base.common;

import java.util.Random;

public final class MathUtils {
    /**
     * Degrees-to-radians factor, π / 180, used by toRadians; RAD_TO_DEG is its counterpart, used
     * by toDegrees.
     */
    private static final float DEG_TO_RAD = 0.017453292F;
    private static final float RAD_TO_DEG = 57.295784F;

    private static final Random random = new Random();

    private MathUtils() {
    }

    /**
     * Example: value 10, change 20, step 0.25 gives 10 + 0.25 * 10 = 12.5; steps outside 0 to 1 go
     * beyond the two ends.
     */
    public static float lerp(float value, float change, float lerpStepSize) {
        return value + lerpStepSize * (change - value);
    }

    /**
     * Returns the smallest of the three values as a float, e.g. (5, 2, 7) gives 2.
     */
    public static float middleInts(int value, int other, int search) {
        return value < other ? (value < search ? value : search) : (other < search ? other : search);
    }

    public static float distance2d(float x, float y, float x2, float y2) {
        x2 -= x;
        y2 -= y;

        return (float) Math.sqrt(x2 * x2 + y2 * y2);
    }

    /**
     * Inverse of lerp: min 10, max 20, search 15 gives 0.5; min equal to max divides by zero and
     * yields infinity or NaN.
     */
    public static float inverseLerp(float min, float max, float search) {
        return (search - min) / (max - min);
    }

    public static float atan(float f) {
        return (float) Math.atan(f);
    }

    /**
     * NaN fails both comparisons and is returned unchanged; if low exceeds hi, values below low
     * return low and all others return hi.
     */
    public static float clamp(float f, float low, float hi) {
        if (f < low) {
            return low;
        } else {
            if (f > hi) {
                return hi;
            } else {
                return f;
            }
        }
    }

    public static float exp(float f) {
        return (float) Math.exp(f);
    }

    public static float randomUpTo(float max) {
        // Result lies in [0, max), since nextFloat is in [0, 1).
        return random.nextFloat() * max;
    }

    public static float tan(float f) {
        return (float) Math.tan((double) f);
    }

    public static float log(float f) {
        return (float) Math.log((double) f);
    }

    public static float pow(float f1, float f2) {
        return (float) Math.pow(f1, f2);
    }

    public static float hypot2d(float x, float y) {
        return (float) Math.sqrt((x * x) + (y * y));
    }

    public static float hypot3d(float x, float y, float z) {
        return (float) Math.sqrt((x * x) + (y * y) + (z * z));
    }

    public static float distance3d(float x, float y, float z, float x2, float y2, float z2) {
        x = (x2 - x);
        y = (y2 - y);
        z = (z2 - z);

        return (float) Math.sqrt((x * x) + (y * y) + (z * z));
    }

    public static float randomRange(float x, float x2) {
        // An empty or reversed range returns x with no random draw; otherwise the result lies in
        // [x, x2).
        if (x >= x2) {
            return x;
        }
        return random.nextFloat() * (x2 - x) + x;
    }

    public static float acos(float f) {
        return (float) Math.acos((double) f);
    }

    public static float asin(float f) {
        return (float) Math.asin((double) f);
    }

    public static float atan2(float y, float x) {
        return (float) Math.atan2(y, x);
    }

    public static int clampInt(int f, int low, int hi) {
        if (f < low) {
            return low;
        } else {
            if (f > hi) {
                return hi;
            } else {
                return f;
            }
        }
    }

    public static long clampLong(long f, long low, long hi) {
        if (f < low) {
            return low;
        } else {
            if (f > hi) {
                return hi;
            } else {
                return f;
            }
        }
    }

    public static float minToFloat(int x, int x2) {
        return x < x2 ? (float) x : x2;
    }

    public static int randomIntRange(int x, int x2) {
        if (x >= x2) {
            return x;
        }
        // The float result is truncated by the cast, e.g. (2, 5) gives a float in [2, 5) and so 2,
        // 3 or 4.
        return (int) (random.nextFloat() * (x2 - x) + x);
    }

    public static int randomInt(int x) {
        // For a positive x the result is in [0, x); for a negative x it falls between x and 0.
        return (int) (random.nextFloat() * x);
    }

    public static void setRandomSeed(long seed) {
        random.setSeed(seed);
    }

    public static float min(float x, float x2) {
        return x < x2 ? x : x2;
    }

    public static float square(float value) {
        return value * value;
    }

    public static float abs(float a) {
        if (a > 0.0F) return a;
        return (-a);
    }

    public static float extrapolate(float x, float x2, float y, float y2, float search) {
        // p says where search falls from x to x2, and the same fraction is applied from y to y2: x
        // 0, x2 10, y 100, y2 200, search 15 gives p 1.5 and 250; x equal to x2 divides by zero.
        float p = (search - x) / (x2 - x);
        return y + ((y2 - y) * p);
    }

    public static float maxToFloat(int value, int other) {
        return value > other ? (float) value : other;
    }

    public static float toDegrees(float radians) {
        return radians * RAD_TO_DEG;
    }

    public static float max(float a, float b) {
        return a > b ? a : b;
    }

    /**
     * Returns the largest of the three values, e.g. (1, 5, 3) gives 5.
     */
    public static float median(float value, float other, float search) {
        if (value > other) {
            if (value > search) return value;

            return search;
        }

        if (other > search) return other;

        return search;
    }

    public static float medianInts(int value, int other, int search) {
        // Like median, returns the largest of the three ints as a float.
        return value > other ? (value > search ? value : search) : (other > search ? other : search);
    }

    public static float min3(float value, float other, float search) {
        return value < other ? (value < search ? value : search) : (other < search ? other : search);
    }

    public static float toRadians(float degrees) {
        return degrees * DEG_TO_RAD;
    }
}
