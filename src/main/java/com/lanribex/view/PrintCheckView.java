/*
 * A print option row made of a check box and a title. Clicking anywhere on the row toggles the box
 * and switches the title between blue (checked) and grey (unchecked). IsCheck reports the current
 * state, which starts as checked.
 */
package com.lanribex.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanribex.R;
import com.lanribex.factory.Axis;

public class PrintCheckView extends LinearLayout implements View.OnClickListener {
	
	CheckBox cb_box;
	TextView tv_title;

	public PrintCheckView(Context context,String title) {
		super(context);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		
		cb_box=new CheckBox(context);
		// A transparent button drawable hides the default box, so only the btn_check background
		// shows the state.
		cb_box.setButtonDrawable(context.getResources().getDrawable(android.R.color.transparent));
		cb_box.setBackgroundResource(R.drawable.btn_check);
		// Disabled so the box ignores its own taps; the row's click listener is the only thing
		// that changes it.
		cb_box.setEnabled(false);
		cb_box.setChecked(true);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				Axis.scaleX(50), Axis.scaleX(50));
		this.addView(cb_box,llp);
		
		tv_title=new TextView(context); 
		tv_title.setText(title);
		tv_title.setGravity(Gravity.CENTER);
		tv_title.setTextSize(Axis.scaleTextSize(47));
		tv_title.setTextColor(0xFF7CB5EC);
		LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llp1.leftMargin=Axis.scaleX(10);
		this.addView(tv_title,llp1);
		
		this.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The title color is set in the same branch as the check state, so the two always match.
		if(cb_box.isChecked()){
			cb_box.setChecked(false);
			tv_title.setTextColor(0xFFCFCFCF);
		}else {
			cb_box.setChecked(true);
			tv_title.setTextColor(0xFF7CB5EC);
		}
	}
	
	public boolean IsCheck(){
		return cb_box.isChecked();
	}

}
