/*
 * Inflates a title bar with a title text, a center button and left and right buttons. It reads the
 * title, the right button's visibility and the right button's text from XML attributes, and
 * forwards each button's click to callback. The owner sets callback after construction; until
 * then, clicks are ignored.
 */
package com.calravan.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravan.R;

/**
 * Class: NavigationBar
 * 导航栏
 */
public class NavigationBar extends RelativeLayout {

	public Button leftBtn;
	public Button rightBtn;
	public TextView centerTitleTxt;
	public Button bar_centerBtn;

	public NavigationBarInterface callback;

	boolean showLeftBtn;
	String rightBtnTitle;
	boolean showRightBtn;
	

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_navigation_bar,this);

		centerTitleTxt = (TextView) findViewById(R.id.bar_titleTxt);
		bar_centerBtn = (Button) findViewById(R.id.bar_centerBtn);

		leftBtn = (Button) findViewById(R.id.bar_leftBtn);
		rightBtn = (Button) findViewById(R.id.bar_rightBtn);

		bar_centerBtn.setOnClickListener(btnListener);
		leftBtn.setOnClickListener(btnListener);
		rightBtn.setOnClickListener(btnListener);

		// Reads the NavigationBar styleable attributes from the XML tag; the array is recycled at
		// the end of the constructor, as TypedArray requires.
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.NavigationBar);

		if (attrs != null) {
			String centerName = a.getString(R.styleable.NavigationBar_title);
			centerTitleTxt.setText(centerName);

			// The right button is hidden unless the attribute is true.
			showRightBtn = a.getBoolean(R.styleable.NavigationBar_showRightBtn, false);
			if (showRightBtn) {
				rightBtn.setVisibility(VISIBLE);
			} else {
				rightBtn.setVisibility(GONE);
			}

			rightBtnTitle = a.getString(R.styleable.NavigationBar_rightBtnTitle);
			// A missing or empty title leaves the right button without text but keeps any compound
			// drawables from the layout; a non-empty title removes them, so the button shows text
			// only.
			if (rightBtnTitle == null || rightBtnTitle.length() == 0) {
				rightBtn.setText("");
			} else {
				rightBtn.setText(rightBtnTitle);
				rightBtn.setCompoundDrawables(null, null, null, null);
			}
		}
		a.recycle();
	}
    
	View.OnClickListener btnListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// One listener serves all three buttons and dispatches by view id.
			switch(v.getId()) {
			case R.id.bar_centerBtn:
                if(callback != null){
                    callback.onCenterTitlePressed();
                }
				break;
			case R.id.bar_leftBtn:
                if(callback != null){
                    callback.onLeftBtnPressed();
                }
				break;
            case R.id.bar_rightBtn:
                if(callback != null) {
                    callback.onRightBtnPressed();
                }
				break;
			}
		}
	};

    public interface NavigationBarInterface {
        public void onCenterTitlePressed();
        public void onLeftBtnPressed();
        public void onRightBtnPressed();
    }

}
