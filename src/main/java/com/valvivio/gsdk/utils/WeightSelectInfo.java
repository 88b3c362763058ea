/*
 * One candidate for WeightSelector. Weights of zero or less are skipped.
 */
package com.valvivio.gsdk.utils;

/**
 * 权重随机的一项: 权重与目标
 */
public class WeightSelectInfo<T> {
    public int weight;
    public T target;
}
