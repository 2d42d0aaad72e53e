/*
 * Lets the user pick one of three effects (flash, gradation or normal) and, for gradation, a
 * bright or dark variant, then reports both indices through callback when OK is pressed. btnClick
 * and smallClick keep bigIndex, smallIndex and the buttons' selected states in step.
 * setEffectSelected loads an existing choice before the view is shown. Each effect click tests all
 * three buttons in turn, so exactly one stays selected and the variant panel appears only for
 * gradation.
 */
package com.calravan.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.calravan.R;

/**
 * Class: EffectDialogView
 *
 */
public class EffectDialogView extends RelativeLayout {


	Button effect_flashBtn;
	Button effect_gradationBtn;
	Button effect_normalBtn;
	Button effect_OKBtn;
	RelativeLayout effect_smallLayout;

	ImageButton small_darkBtn;
	ImageButton small_brightBtn;

	/**
	 * bigIndex: 0 flash, 1 gradation, 2 normal. smallIndex: 0 bright, 1 dark, as LightControl plays
	 * the light type and the presets store it; its buttons sit in
	 * effect_smallLayout, visible only while gradation is chosen.
	 */
	int bigIndex;
	int smallIndex;
	
	/**
	 * Receives the chosen indices; while it is null, OK does nothing and the view stays visible.
	 */
	public EffectDialogInterface callback;


    public EffectDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates into this layout, so the findViewById calls below search the inflated children.
		mInflater.inflate(R.layout.view_effect_dialog, this);

		effect_flashBtn = (Button) findViewById(R.id.effect_flashBtn);
		effect_flashBtn.setOnClickListener(btnClick);
		effect_flashBtn.setSelected(false);
		effect_gradationBtn = (Button) findViewById(R.id.effect_gradationBtn);
		effect_gradationBtn.setOnClickListener(btnClick);
		effect_normalBtn = (Button) findViewById(R.id.effect_normalBtn);
		effect_normalBtn.setOnClickListener(btnClick);
		effect_OKBtn = (Button) findViewById(R.id.effect_OKBtn);
		effect_OKBtn.setOnClickListener(btnClick);

		small_darkBtn = (ImageButton) findViewById(R.id.small_darkBtn);
		small_darkBtn.setOnClickListener(smallClick);
		small_brightBtn = (ImageButton) findViewById(R.id.small_brightBtn);
		small_brightBtn.setOnClickListener(smallClick);

		effect_smallLayout = (RelativeLayout) findViewById(R.id.effect_smallLayout);

	}
    
	View.OnClickListener btnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// OK is handled first and returns, so it never changes the effect selection.
			if (v.getId() == R.id.effect_OKBtn) {
				if (callback != null) {
					callback.OnEffectDialogSelected(bigIndex, smallIndex);
					// The view hides itself only after the callback has run.
					setVisibility(GONE);
				}
				return;
			}
			
			// Each of the three tests below handles one button; a click on gradation, for example,
			// deselects flash and normal, selects gradation and leaves bigIndex at 1.
			if (v.getId() == R.id.effect_flashBtn) {
				effect_flashBtn.setSelected(true);
				bigIndex = 0;
			} else {
				effect_flashBtn.setSelected(false);
			}

			if (v.getId() == R.id.effect_gradationBtn) {
				bigIndex = 1;
				effect_smallLayout.setVisibility(VISIBLE);
				effect_gradationBtn.setSelected(true);
			} else {
				// smallIndex and the variant buttons' states are kept while the panel is hidden,
				// so switching back to gradation restores the earlier variant.
				effect_smallLayout.setVisibility(GONE);
				effect_gradationBtn.setSelected(false);
			}

			if (v.getId() == R.id.effect_normalBtn) {
				bigIndex = 2;
				effect_normalBtn.setSelected(true);
			} else {
				effect_normalBtn.setSelected(false);
			}
		}
	};
	
	
	View.OnClickListener smallClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Both tests assign smallIndex; the second decides its final value, 1 for dark and 0
			// for bright.
			if (v.getId() == R.id.small_darkBtn) {
				smallIndex = 1;
				small_darkBtn.setSelected(true);
			} else {
				smallIndex = 0;
				small_darkBtn.setSelected(false);
			}
			
			if (v.getId() == R.id.small_brightBtn) {
				smallIndex = 0;
				small_brightBtn.setSelected(true);
			} else {
				smallIndex = 1;
				small_brightBtn.setSelected(false);
			}
		}
	};
		
	/**
	 * Loads a stored choice: index1 0 selects flash, 1 selects gradation and shows the variant
	 * panel, and any other value selects normal while bigIndex still keeps the raw value. The
	 * variant buttons are refreshed only in the gradation case; for example, (1, 1) selects dark
	 * and deselects bright, while (2, 1) leaves them untouched.
	 */
	public void setEffectSelected(int index1, int index2) {
		bigIndex = index1;
		smallIndex = index2;
		if (index1 == 0) {
			effect_flashBtn.setSelected(true);
			effect_smallLayout.setVisibility(GONE);
			effect_gradationBtn.setSelected(false);
			effect_normalBtn.setSelected(false);

		} else if (index1 == 1) {
			effect_flashBtn.setSelected(false);
			effect_smallLayout.setVisibility(VISIBLE);
			effect_gradationBtn.setSelected(true);
			if (smallIndex == 1) {
						small_darkBtn.setSelected(true);
						small_brightBtn.setSelected(false);
					} else {
						small_darkBtn.setSelected(false);
						small_brightBtn.setSelected(true);
					}
			effect_normalBtn.setSelected(false);

		} else {
			effect_flashBtn.setSelected(false);
			effect_smallLayout.setVisibility(GONE);
			effect_gradationBtn.setSelected(false);
			effect_normalBtn.setSelected(true);

		}
	}
    
    /**
     * Implemented by the owner of this view to receive the effect index and the variant index when
     * OK is pressed.
     */
    public interface EffectDialogInterface {
    	public void OnEffectDialogSelected(int bigIndex,int smallIndex);
	}
}
