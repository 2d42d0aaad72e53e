/*
 * A LitePal row for one step of a mode: the channel, a duration in minutes and seconds, the kind
 * of action and light change, the yellow (kd32) and white (kd55) levels, RGB values, a loop count
 * and the id of the SetModel it belongs to. Steps are found by that owner id, not through an
 * object link, so a mode's steps are read with a where query on set_model_id, as AppStartTest
 * does.
 */
package com.calravan.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 描　　述: $模式中的一步
 */
public class ItemModel extends DataSupport implements Serializable {

    /**
     * Only a getter exists, so the id is read back from stored rows and is never set here.
     */
    private int id;
    private int ch;                             // 通道 1..8
    private int min;                            // 分
    private int sec;                            // 秒
    /**
     * The four preset modes differ by this pair with light_type: flash is (0, 0), fade to bright
     * (1, 0), fade to dark (1, 1) and steady (2, 0).
     */
    private int action_type;                    // 0 闪烁 1 渐变 2 常亮
    private int light_type;                     // 0 渐亮 1 渐暗
    private int kd32;                           // 黄光
    private int kd55;                           // 白光
    private int red;
    private int green;
    private int blue;
    /**
     * AppStartTest queries the column by this exact name, "set_model_id = ?", so renaming the
     * field breaks that lookup and any like it.
     */
    private int set_model_id;                   // 所属SetModel的id
    private int loopTimes;                      // 循环次数

    public int getId() {
        return id;
    }

    public int getCh() {
        return ch;
    }

    public void setCh(int ch) {
        this.ch = ch;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getSec() {
        return sec;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    public int getAction_type() {
        return action_type;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public int getLight_type() {
        return light_type;
    }

    public void setLight_type(int light_type) {
        this.light_type = light_type;
    }

    public int getKd32() {
        return kd32;
    }

    public void setKd32(int kd32) {
        this.kd32 = kd32;
    }

    public int getKd55() {
        return kd55;
    }

    public void setKd55(int kd55) {
        this.kd55 = kd55;
    }

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getBlue() {
        return blue;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public void setSet_model_id(int set_model_id) {
        this.set_model_id = set_model_id;
    }

    public int getLoopTimes() {
        return loopTimes;
    }

    public void setLoopTimes(int loopTimes) {
        this.loopTimes = loopTimes;
    }
}
