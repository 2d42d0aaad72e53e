package com.calravan.bean;

/**
 * 描　　述: $小模块对象
 */
public class SmallModelItemBean {

}
