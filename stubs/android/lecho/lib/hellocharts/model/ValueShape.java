// Stand-in for the hellocharts chart library, which no registry here serves: only what DetailActivity calls.
package lecho.lib.hellocharts.model;

public enum ValueShape {
	CIRCLE, SQUARE, DIAMOND
}
