// Stand-in for the hellocharts chart library, which no registry here serves: only what DetailActivity calls.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;

/**
 * Draws only straight segments, circle points and bottom X labels over a viewport fitted to the
 * data; the left Y axis, axis lines, zooming and scrolling are neither drawn nor handled, unlike
 * hellocharts.
 */
public class LineChartView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LineChartData data = new LineChartData();
	private Viewport maxViewport = new Viewport();
	private Viewport currentViewport = new Viewport();
	// Interaction settings are only kept; zooming and scrolling are not implemented.
	private boolean interactive;
	private ZoomType zoomType;
	private float maxZoom;
	private boolean containerScrollEnabled;
	private ContainerScrollType containerScrollType;

	public LineChartView(Context context) {
		super(context);
		paint.setStrokeWidth(3f);
	}

	public void setInteractive(boolean interactive) { this.interactive = interactive; }

	public void setZoomType(ZoomType zoomType) { this.zoomType = zoomType; }

	public void setMaxZoom(float maxZoom) { this.maxZoom = maxZoom; }

	public void setContainerScrollEnabled(boolean enabled, ContainerScrollType type) {
		this.containerScrollEnabled = enabled;
		this.containerScrollType = type;
	}

	public void setLineChartData(LineChartData data) {
		this.data = data != null ? data : new LineChartData();
		Viewport v = new Viewport();
		boolean first = true;
		for (Line line : this.data.getLines()) {
			for (PointValue p : line.getValues()) {
				if (first) {
					v.set(p.getX(), p.getY(), p.getX(), p.getY());
					first = false;
				} else {
					v.set(Math.min(v.left, p.getX()), Math.max(v.top, p.getY()),
							Math.max(v.right, p.getX()), Math.min(v.bottom, p.getY()));
				}
			}
		}
		maxViewport = v;
		currentViewport = new Viewport(v);
		invalidate();
	}

	public LineChartData getLineChartData() { return data; }

	public Viewport getMaximumViewport() { return maxViewport; }

	public void setMaximumViewport(Viewport viewport) {
		maxViewport = new Viewport(viewport);
		invalidate();
	}

	public Viewport getCurrentViewport() { return currentViewport; }

	public void setCurrentViewport(Viewport viewport) {
		currentViewport = new Viewport(viewport);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Viewport v = currentViewport;
		float w = getWidth();
		float h = getHeight();
		// Only the bottom axis is read here, so an axis set through setAxisYLeft never shows,
		// where hellocharts would draw it.
		Axis axisX = data.getAxisXBottom();
		float textPx = axisX == null ? 0 : axisX.getTextSize() * getResources().getDisplayMetrics().density;
		float plotH = Math.max(0, h - textPx * 1.5f); // room below the plot for the X labels
		float spanX = v.right - v.left == 0 ? 1 : v.right - v.left;
		float spanY = v.top - v.bottom == 0 ? 1 : v.top - v.bottom;
		paint.setStyle(Paint.Style.FILL);
		for (Line line : data.getLines()) {
			paint.setColor(line.getColor());
			float prevX = 0, prevY = 0;
			boolean first = true;
			for (PointValue p : line.getValues()) {
				float x = (p.getX() - v.left) / spanX * w;
				float y = plotH - (p.getY() - v.bottom) / spanY * plotH;
				if (line.hasLines() && !first) canvas.drawLine(prevX, prevY, x, y, paint);
				if (line.hasPoints()) canvas.drawCircle(x, y, 6f, paint);
				prevX = x;
				prevY = y;
				first = false;
			}
		}
		if (axisX != null && axisX.getValues() != null) {
			paint.setColor(axisX.getTextColor());
			paint.setTextSize(textPx);
			paint.setTextAlign(Paint.Align.CENTER);
			for (AxisValue av : axisX.getValues()) {
				if (av.getLabel() == null) continue;
				float x = (av.getValue() - v.left) / spanX * w;
				canvas.drawText(av.getLabel(), x, h - textPx * 0.3f, paint);
			}
		}
	}
}
