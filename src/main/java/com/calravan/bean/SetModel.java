/*
 * A LitePal row for a mode: a title, a creation time and a loop count. Its steps are ItemModel
 * rows whose set_model_id holds this id, and the four presets hold one step each.
 */
package com.calravan.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 描　　述: $模式 一个模式包含多个ItemModel
 */
public class SetModel extends DataSupport implements Serializable {

    private int id;
    private String title;
    /**
     * Set when a mode is created but never read back by any getter.
     */
    private long date;                             // 创建时间
    private int times;                             // 循环次数

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
