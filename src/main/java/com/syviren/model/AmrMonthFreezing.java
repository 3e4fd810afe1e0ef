package com.syviren.model;

/**
 * 月冻结
 */
public class AmrMonthFreezing extends AmrFreezing {
}
