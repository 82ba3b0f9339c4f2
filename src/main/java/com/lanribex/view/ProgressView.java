/*
 * A bar that fills a rounded rectangle from the left edge, across progress times the measured
 * width, in a fixed blue.
 */
package com.lanribex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class ProgressView extends View {
	
	private float progress = 0f;
	
	Paint paint;

	public ProgressView(Context context) {
		super(context);
		paint=new Paint();
		paint.setColor(0xFF0099CC);
		paint.setAntiAlias(true);
	}
	
	@SuppressLint("DrawAllocation") 
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Width is measured width times progress, rounded: 0.25 on a 400-pixel view fills 100
		// pixels, and 0 gives an empty rectangle.
		RectF rect=new RectF(0,0,Math.round(this.getMeasuredWidth()*progress),this.getMeasuredHeight());
		// Corner radius is 8 pixels in both directions.
		canvas.drawRoundRect(rect, 8, 8, paint);
	}

	public void setProgress(float f) {
		progress=f;
		invalidate();
	}

}
