// Stand-in for the hellocharts chart library, which no registry here serves: only what DetailActivity calls.
package lecho.lib.hellocharts.model;

public class AxisValue {
	private final float value;
	private String label;

	public AxisValue(float value) {
		this.value = value;
	}

	public AxisValue setLabel(String label) {
		this.label = label;
		return this;
	}

	public float getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}
}
