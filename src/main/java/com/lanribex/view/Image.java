/*
 * Draws a bitmap stretched to fill the whole view, taken either from ImageCache by a path string
 * or from a Bitmap passed in directly.
 */
package com.lanribex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.View;

import com.lanribex.cache.ImageCache;

/** 
 *  图片控件 
 */  
public class Image extends View {  

    /**
     * Turns on anti-aliasing and bitmap filtering for every draw, which smooths the stretched
     * image.
     */
    protected PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter( 0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG );  
    protected Rect dst = new Rect();  
    private Bitmap image;  
    private String img;

    public Image(Context context) {  
        super(context);  
    }  

    protected void onDraw(Canvas c) {  
        super.onDraw(c);  
        c.setDrawFilter(pfd);
        
        dst.left = 0;  
        dst.top = 0;  
        dst.right = super.getWidth();  
        dst.bottom = super.getHeight();  
        // A non-null path wins over the bitmap field, and ImageCache.load runs on every draw. If
        // the cache returns null nothing is drawn, without falling back to the bitmap from
        // setImage.
        if (img != null) {
			Bitmap image = ImageCache.load(img);
			if (image != null) {
				c.drawBitmap(image, null, dst, null);
			}
		} else if (image != null)
        	c.drawBitmap(image, null, dst, null);
    }

	/**
	 * Both setters ask for a redraw, so the new image appears at once.
	 */
	public void setImg(String img) {
		this.img=img;
		invalidate();
	}

	public void setImage(Bitmap img) {
		image=img;
		invalidate();
	}   
}
