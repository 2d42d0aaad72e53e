/*
 * Shows one ItemModel as a row: a channel label, the duration in seconds with an action letter,
 * and five channel values shown both as text and as seek-bar positions. The owner sets viewTag and
 * callback, and the delete and main buttons hand viewTag back through callback so the owner can
 * tell which row was pressed. setItemData only writes to the views; nothing here reads the seek
 * bars back.
 */
package com.calravan.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calravan.R;
import com.calravan.bean.ItemModel;

/**
 * Class: ModelItemView
 *
 */
public class ModelItemView extends RelativeLayout {

	public TextView view_model_chTxt;
	public TextView view_model_SFTxt;
	public TextView model_item_yellowValueTxt;
	public TextView model_item_whiteValueTxt;
	public TextView model_item_redValueTxt;
	public TextView model_item_greenValueTxt;
	public TextView model_item_blueValueTxt;
	public SeekBar model_item_yellowSeekBar;
	public SeekBar model_item_whiteSeekBar;
	public SeekBar model_item_redSeekBar;
	public SeekBar model_item_greenSeekBar;
	public SeekBar model_item_blueSeekBar;
	public ImageButton view_model_deleteBtn;
	public Button view_model_Btn;

	/**
	 * Must be set before either button is clicked, since these listeners call it without a null
	 * check.
	 */
	public ModelItemInterface callback;
	
	/**
	 * Identifies this row to the callback; it holds whatever the owner assigns and is not changed
	 * here.
	 */
	public int viewTag;
	
	
    public ModelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_model_item,this);

		view_model_chTxt = (TextView) findViewById(R.id.view_model_chTxt);
		view_model_SFTxt = (TextView) findViewById(R.id.view_model_SFTxt);
		model_item_yellowValueTxt = (TextView) findViewById(R.id.model_item_yellowValueTxt);
		model_item_whiteValueTxt = (TextView) findViewById(R.id.model_item_whiteValueTxt);
		model_item_redValueTxt = (TextView) findViewById(R.id.model_item_redValueTxt);
		model_item_greenValueTxt = (TextView) findViewById(R.id.model_item_greenValueTxt);
		model_item_blueValueTxt = (TextView) findViewById(R.id.model_item_blueValueTxt);
		
		model_item_yellowSeekBar = (SeekBar) findViewById(R.id.model_item_yellowSeekBar);
		model_item_whiteSeekBar = (SeekBar) findViewById(R.id.model_item_whiteSeekBar);
		model_item_redSeekBar = (SeekBar) findViewById(R.id.model_item_redSeekBar);
		model_item_greenSeekBar = (SeekBar) findViewById(R.id.model_item_greenSeekBar);
		model_item_blueSeekBar = (SeekBar) findViewById(R.id.model_item_blueSeekBar);
		
		view_model_deleteBtn = (ImageButton) findViewById(R.id.view_model_deleteBtn);
		view_model_deleteBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				callback.onModelItemDelete(viewTag);
			}
		});
		
		view_model_Btn = (Button) findViewById(R.id.view_model_Btn);
		view_model_Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				callback.onModelItemClick(viewTag);
			}
		});
		

	}
    
    public void setItemData(ItemModel model) {
    	int ch = model.getCh();
    	// For ch 3 the label reads CH3.
    	view_model_chTxt.setText("CH" + ch);
    	
    	// Total duration in seconds; for example, min 1 and sec 30 give 90.
    	int second = model.getMin() * 60 + model.getSec();
    	// Action type 0 maps to F, 1 to G and every other value to N, so with the example above
    	// and type 1 the label reads 90S G.
    	String stype = model.getAction_type() == 0 ? "F": (model.getAction_type() == 1 ? "G": "N");
    	view_model_SFTxt.setText(second + "S " + stype);
    	
    	// The empty-string concatenation makes these values text rather than resource ids.
    	model_item_yellowValueTxt.setText(model.getKd32() + "");
    	model_item_whiteValueTxt.setText(model.getKd55() + "");
    	model_item_redValueTxt.setText(model.getRed() + "");
    	model_item_greenValueTxt.setText(model.getGreen() + "");
    	model_item_blueValueTxt.setText(model.getBlue() + "");
    	
    	// SeekBar clamps progress into its range, so a value above the bar's max shows as a full
    	// bar while the text still shows the raw number.
    	model_item_yellowSeekBar.setProgress(model.getKd32());
    	model_item_whiteSeekBar.setProgress(model.getKd55());
    	model_item_redSeekBar.setProgress(model.getRed());
    	model_item_greenSeekBar.setProgress(model.getGreen());
    	model_item_blueSeekBar.setProgress(model.getBlue());
    }


	/**
	 * Implemented by the list owner; each method receives the viewTag of the row whose button was
	 * pressed.
	 */
	public interface ModelItemInterface {
        public void onModelItemDelete(int tag);
        public void onModelItemClick(int tag);
    }
}
