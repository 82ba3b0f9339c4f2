// Stand-in for the hellocharts chart library, which no registry here serves: only what DetailActivity calls.
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Only values, text color and size are drawn here; tilt, label width, lines and name are ignored,
 * unlike hellocharts.
 */
public class Axis {
	private List<AxisValue> values = new ArrayList<AxisValue>();
	private int textColor = 0xFF888888;
	private int textSize = 12;
	private boolean hasTiltedLabels;
	private int maxLabelChars;
	private boolean hasLines;
	private String name;

	public Axis setHasTiltedLabels(boolean hasTiltedLabels) {
		this.hasTiltedLabels = hasTiltedLabels;
		return this;
	}

	public Axis setTextColor(int textColor) {
		this.textColor = textColor;
		return this;
	}

	public Axis setTextSize(int textSize) {
		this.textSize = textSize;
		return this;
	}

	public Axis setMaxLabelChars(int maxLabelChars) {
		this.maxLabelChars = maxLabelChars;
		return this;
	}

	public Axis setValues(List<AxisValue> values) {
		this.values = values;
		return this;
	}

	public Axis setHasLines(boolean hasLines) {
		this.hasLines = hasLines;
		return this;
	}

	public Axis setName(String name) {
		this.name = name;
		return this;
	}

	public List<AxisValue> getValues() {
		return values;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getTextSize() {
		return textSize;
	}
}
