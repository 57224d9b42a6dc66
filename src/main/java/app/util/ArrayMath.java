/*
 * Adds all elements of a float array; an empty array gives 0.
 */
package app.util;

public class ArrayMath {
    public static float sum(float[] array) {
        float result = 0;
        for (float f : array) {
            result += f;
        }
        return result;
    }
}
