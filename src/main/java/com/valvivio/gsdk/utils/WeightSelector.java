/*
 * Picks a target with probability equal to its weight divided by the sum of the positive weights.
 */
package com.valvivio.gsdk.utils;

import java.util.List;
import java.util.Random;

/**
 * 按权重随机选择
 */
public class WeightSelector<T> {
    private static final Random random = new Random();

    /**
     * 按权重比例随机一个目标; 列表为空或权重总和不大于0时返回null, 权重不大于0的项不会被选中
     */
    public T weightSelect(List<WeightSelectInfo<T>> infos) {
        int total = 0;
        for (WeightSelectInfo<T> info : infos) {
            if (info.weight > 0) {
                total += info.weight;
            }
        }
        if (total <= 0) {
            return null;
        }
        // For example, with weights 1, 0, 3 the total is 4. A value of 0 picks the first target.
        // Values 1 to 3 go below zero only at the third, after subtracting 1 and then 3.
        int value = random.nextInt(total);
        for (WeightSelectInfo<T> info : infos) {
            if (info.weight > 0) {
                value -= info.weight;
                if (value < 0) {
                    return info.target;
                }
            }
        }
        // Not reached when total > 0, because value is always below total.
        return null;
    }
}
