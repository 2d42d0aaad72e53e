/*
 * Shows a titled, single-column picker over a list of strings supplied by the caller, and reports
 * the chosen position and this view through callback when confirm is pressed. setPickerStringItem
 * loads the labels and title, setPickerIndex preselects a position, and the change listener keeps
 * index in step with scrolling. The view does not hide itself on confirm; the callback receives
 * the view so it can.
 */
package com.calravan.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravan.R;

/**
 * Class: SinglePickerView
 *
 */
public class SinglePickerView extends RelativeLayout {

	public SinglePickerInterface callback;
	Button single_picker_confirmBtn;
	CustomNumberPicker singleViewPicker;
	
	TextView single_picker_titleTxt;

	int index;

    /**
     * Only the two-argument constructor inflates the layout and finds the children; this one
     * leaves them null.
     */
    public SinglePickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SinglePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_single_picker,this);
		
		single_picker_confirmBtn = (Button) findViewById(R.id.single_picker_confirmBtn);
		single_picker_confirmBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback != null) {
					// Passing this view lets one callback serve several pickers and tell them
					// apart.
					callback.onSinglePickerSelected(index, SinglePickerView.this);
				}
			}
		});
		
		single_picker_titleTxt = (TextView) findViewById(R.id.single_picker_titleTxt);
		
		singleViewPicker = (CustomNumberPicker) findViewById(R.id.singleViewPicker);
		// Blocks focus on the inner text field so the user scrolls rather than types.
		singleViewPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		singleViewPicker.setMinValue(0);
		
		singleViewPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				index = newVal;
			}
		});
		
    }
    
    
    public void setPickerStringItem(String[] contentArray, String title) {
    	// The old labels are dropped before the range changes, so labels and range always match.
    	singleViewPicker.setDisplayedValues(null);
    	// Positions run from 0 to length - 1; for three labels the range is 0..2.
    	singleViewPicker.setMaxValue(contentArray.length - 1);
    	singleViewPicker.setDisplayedValues(contentArray);
    	
    	single_picker_titleTxt.setText(title);
    }
    
    /**
     * Call after setPickerStringItem so idx is within the label range; index is assigned directly
     * because setValue does not call the change listener.
     */
    public void setPickerIndex(int idx) {
    	index = idx;
    	singleViewPicker.setValue(index);
    }


    public interface SinglePickerInterface {
        public void onSinglePickerSelected(int index, SinglePickerView pickerView);
    }

}
