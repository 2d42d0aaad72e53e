package com.calravan.bean;

/**
 * 描　　述: $建模
 */
public class BigModelBean {
    /**
     * Boxed, so it stays null until set, and unboxing it before then throws.
     */
    public Boolean isSelected;                     // 是否选中
    public String modelName;
}
