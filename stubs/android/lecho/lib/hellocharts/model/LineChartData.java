// Stand-in for the hellocharts chart library, which no registry here serves: only what DetailActivity calls.
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class LineChartData {
	private List<Line> lines = new ArrayList<Line>();
	private Axis axisXBottom;
	private Axis axisYLeft;

	public LineChartData setLines(List<Line> lines) {
		this.lines = lines;
		return this;
	}

	public List<Line> getLines() {
		return lines;
	}

	public void setAxisXBottom(Axis axis) {
		this.axisXBottom = axis;
	}

	public Axis getAxisXBottom() {
		return axisXBottom;
	}

	public void setAxisYLeft(Axis axis) {
		this.axisYLeft = axis;
	}

	public Axis getAxisYLeft() {
		return axisYLeft;
	}
}
