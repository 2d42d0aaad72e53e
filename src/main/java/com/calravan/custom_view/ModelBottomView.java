/*
 * Inflates a bottom bar that holds a loop-count button and a play button, both public so the owner
 * can reach them; setLoopTimes shows the loop count as the loop button's text.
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
 * Class: ModelBottomView
 *
 */
public class ModelBottomView extends RelativeLayout {

	public Button view_model_loopBtn;
	public ImageButton view_model_playBtn;


	public ModelBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_model_bottom,this);

		view_model_playBtn = (ImageButton) findViewById(R.id.view_model_playBtn);
		view_model_playBtn.setOnClickListener(btnClick);
		
		view_model_loopBtn = (Button) findViewById(R.id.view_model_loopBtn);
		view_model_loopBtn.setOnClickListener(btnClick);
		
	}
	
	public void setLoopTimes(int time) {
		// Concatenating with an empty string passes text; passing the int directly would pick the
		// TextView overload that treats it as a string resource id.
		view_model_loopBtn.setText("" + time);
	}
	
	View.OnClickListener btnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.view_model_loopBtn:
				break;
			case R.id.view_model_playBtn:
				break;
			}
		}
	};
    
}
