package com.calravan.colorpickerview;

/**
 * Colours picked on a ColorPickerView, as ARGB ints: on touch down, on each move, on release.
 */
public interface ColorListener {
    public void onColorBeginSelected(int color);

    public void onColorSelected(int color);

    public void onColorEndSelected(int color);
}
