/*
 * Lets the user pick a minute and a second, each from 0 to 59, on two CustomNumberPickers. Their
 * change listeners keep min and sec current, and the OK button reports them through callback and
 * hides the view. setMSValue preloads both pickers and both fields before the view is shown.
 */
package com.calravan.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.calravan.R;

/**
 * Class: ModelMSView
 *
 */
public class ModelMSView extends RelativeLayout {

	CustomNumberPicker ms_mPicker;
	CustomNumberPicker ms_sPicker;
	String[] valueArray;
	Button ms_OKBtn;
	
	int min;
	int sec;
	
	public ModelMSInterface callback;

    public ModelMSView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_model_m_s,this);
		
		// Sixty labels, 0 to 59, one for each value in each picker's range.
		valueArray = new String[60];
    	for(int i = 0; i < valueArray.length; i++){
    		valueArray[i] = i + "";
    	}
    	
    	ms_mPicker = (CustomNumberPicker) findViewById(R.id.ms_mPicker);
    	ms_mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				Log.e("", "m new " + newVal);
				min = newVal;
			}
		});
    	// Blocks focus on the picker's inner text field, so the value is changed by scrolling
    	// rather than by typing.
    	ms_mPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    	ms_mPicker.setMinValue(0);
    	ms_mPicker.setDisplayedValues(valueArray);
    	ms_mPicker.setMaxValue(valueArray.length - 1);
    	
    	ms_sPicker = (CustomNumberPicker) findViewById(R.id.ms_sPicker);
    	ms_sPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				Log.e("", "s new " + newVal);
				sec = newVal;
			}
		});
    	ms_sPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    	ms_sPicker.setMinValue(0);
    	ms_sPicker.setDisplayedValues(valueArray);
    	ms_sPicker.setMaxValue(valueArray.length - 1);
    	
    	ms_OKBtn = (Button) findViewById(R.id.ms_OKBtn);
    	ms_OKBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.OnMSViewSelected(min, sec);
				}
				// Hiding happens even when no callback is set.
				setVisibility(GONE);
			}
		});
		
		
    }
    
    /**
     * min and sec are assigned here because NumberPicker.setValue does not call the change
     * listener, so without this OK would report the old values.
     */
    public void setMSValue(int minute, int second) {
    	min = minute;
    	sec = second;
    	ms_mPicker.setValue(min);
    	ms_sPicker.setValue(sec);
    }
    
    public interface ModelMSInterface {
    	public void OnMSViewSelected(int minute, int second);
	}
    
}
