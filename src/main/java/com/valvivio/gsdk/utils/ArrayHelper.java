/*
 * A membership test that accepts a null array. Objects.equals lets a null value match a null
 * element.
 */
package com.valvivio.gsdk.utils;

import java.util.Objects;

public class ArrayHelper {
    /**
     * 数组中是否包含该元素, 数组为null时返回false
     */
    public static <T> boolean ArrayContain(T[] array, T value) {
        if (array == null) {
            return false;
        }
        for (T item : array) {
            if (Objects.equals(item, value)) {
                return true;
            }
        }
        return false;
    }
}
