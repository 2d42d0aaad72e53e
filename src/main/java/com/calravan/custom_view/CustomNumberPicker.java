/*
 * Extends the platform number picker so that every EditText added as a child gets white text at
 * size 18, and offers a helper that uses reflection to replace a picker's private selection
 * divider with a white drawable. All three addView overloads pass through the three-argument one,
 * which adds the child first and then styles it.
 */
package com.calravan.custom_view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

/**
 * Class: CustomNumberPicker 
 * 自定义选择器
 */
public class CustomNumberPicker extends NumberPicker {

	public CustomNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public CustomNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomNumberPicker(Context context) {
		super(context);
	}

	@Override
	public void addView(View child) {
		// Passes through the two-argument overload, so styling runs once for each added child.
		addView(child, null);
	}

	@Override
	public void addView(View child, android.view.ViewGroup.LayoutParams params) {
		// An index of -1 appends the child at the end, as in ViewGroup.
		addView(child, -1, params);
	}

	@Override
	public void addView(View child, int index,android.view.ViewGroup.LayoutParams params) {
		// The child is added before it is styled; children that are not EditText are added
		// unchanged.
		super.addView(child, index, params);
		setNumberPicker(child);
	}

	/**
	 * 设置选择器输入框的文字颜色和大小
	 */
	public void setNumberPicker(View child) {

		if (child instanceof EditText) {

			EditText et = ((EditText) child);
			et.setTextColor(Color.WHITE);
			// setTextSize with a plain number uses scaled-pixel units.
			et.setTextSize(18);
		}
	}

	/**
	 * 代码修改颜色
	 * 
	 * @param picker
	 *            传入一个NumberPicker的实体类
	 */
	public void setNumberPickerDividerColor(NumberPicker picker) {

		// 反射 mSelectionDivider 分隔线
		Field[] pickerFields = NumberPicker.class.getDeclaredFields();
		for (Field pf : pickerFields) {
			// The field is matched by name; if no field has that name, the loop ends and the
			// picker keeps its divider.
			if (pf.getName().equals("mSelectionDivider")) {
				// Needed because the field is private to NumberPicker.
				pf.setAccessible(true);
				try {

					ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
					// Sets the divider on the picker passed in, which need not be this instance.
					pf.set(picker, colorDrawable);

				} catch (IllegalArgumentException e) {
					// Failures are only printed, and the picker keeps its current divider.
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				break;
			}
		}

	}

}
