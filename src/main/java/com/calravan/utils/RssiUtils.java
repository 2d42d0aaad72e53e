/*
 * Estimates distance in metres from an RSSI by a log-distance formula, for example -75 gives
 * 10^((75-50)/25) = 10.
 */
package com.calravan.utils;

public class RssiUtils {
    /*
    * Rssi 距离公式
    * */
    private static final double A_Value = 50;//A值--发射端和接收端相隔1米时信号强度的绝对值
    private static final double n_Value = 2.5;//n值--环境衰减因子

    public static double getDistance(int Rssi) {
        double abs = Math.abs(Rssi);
        return Math.pow(10, (abs - A_Value) / (10 * n_Value));
    }
}
