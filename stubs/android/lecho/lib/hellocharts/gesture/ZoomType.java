// Stand-in for the hellocharts chart library, which no registry here serves: only what DetailActivity calls.
package lecho.lib.hellocharts.gesture;

public enum ZoomType {
	HORIZONTAL, VERTICAL, HORIZONTAL_AND_VERTICAL
}
