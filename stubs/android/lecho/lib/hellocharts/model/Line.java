// Stand-in for the hellocharts chart library, which no registry here serves: only what DetailActivity calls.
package lecho.lib.hellocharts.model;

import java.util.List;

/**
 * Shape, cubic, fill and labels are stored but not drawn here, and points are always circles;
 * hellocharts draws each.
 */
public class Line {
	private final List<PointValue> values;
	private int color;
	private ValueShape shape = ValueShape.CIRCLE;
	private boolean cubic;
	private boolean filled;
	private boolean hasLabels;
	private boolean hasLines = true;
	private boolean hasPoints = true;

	public Line(List<PointValue> values) {
		this.values = values;
	}

	public Line setColor(int color) {
		this.color = color;
		return this;
	}

	public Line setShape(ValueShape shape) {
		this.shape = shape;
		return this;
	}

	public Line setCubic(boolean cubic) {
		this.cubic = cubic;
		return this;
	}

	public Line setFilled(boolean filled) {
		this.filled = filled;
		return this;
	}

	public Line setHasLabels(boolean hasLabels) {
		this.hasLabels = hasLabels;
		return this;
	}

	public Line setHasLines(boolean hasLines) {
		this.hasLines = hasLines;
		return this;
	}

	public Line setHasPoints(boolean hasPoints) {
		this.hasPoints = hasPoints;
		return this;
	}

	public List<PointValue> getValues() {
		return values;
	}

	public int getColor() {
		return color;
	}

	public boolean hasLines() {
		return hasLines;
	}

	public boolean hasPoints() {
		return hasPoints;
	}
}
