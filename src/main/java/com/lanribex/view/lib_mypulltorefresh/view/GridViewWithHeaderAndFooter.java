package com.lanribex.view.lib_mypulltorefresh.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that shows the views given to addFooterView after its items, each across the whole
 * width. The adapter is wrapped: the last row of items is filled up with empty cells, then each
 * footer takes a row of its own.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	/**
	 * Holds the FullWidthLayout wrappers, not the views passed in, in display order.
	 */
	private final List<View> footers = new ArrayList<View>();
	private FooterAdapter footerAdapter;

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addFooterView(View v) {
		FrameLayout row = new FullWidthLayout(getContext());
		row.addView(v);
		footers.add(row);
		// With no adapter yet, the footer appears once setAdapter wraps one.
		if (footerAdapter != null)
			footerAdapter.notifyDataSetChanged();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter clears the grid, but footers stay and come back with the next adapter.
		footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
		super.setAdapter(footerAdapter);
	}

	/** Measures its child to the grid's width, whatever the column's width is. */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			GridViewWithHeaderAndFooter grid = GridViewWithHeaderAndFooter.this;
			// Uses the grid's measured width, which is still 0 before the grid's first measure
			// pass.
			int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
			// Forced to the grid's inner width, so a footer sitting in column one spans the whole
			// row.
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	private class FooterAdapter extends BaseAdapter {
		private final ListAdapter adapter;

		FooterAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			// Passes the wrapped adapter's changes on, so the grid recounts the item, filler and
			// footer cells.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int columns() {
			// getNumColumns can be below 1 before layout; clamping to 1 keeps the division and
			// modulo valid.
			return Math.max(1, getNumColumns());
		}

		/** The item cells with the empty cells that fill up their last row. */
		private int itemCells() {
			// Rounds up to whole rows: 7 items in 3 columns give (7+2)/3*3 = 9 cells. 0 items give
			// 0.
			return (adapter.getCount() + columns() - 1) / columns() * columns();
		}

		@Override
		public int getCount() {
			// Each footer takes a full row: one footer cell plus columns-1 filler cells. With 7
			// items, 3 columns and 2 footers that is 9+6 = 15.
			return itemCells() + footers.size() * columns();
		}

		@Override
		public Object getItem(int position) {
			return position < adapter.getCount() ? adapter.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position < adapter.getCount() ? adapter.getItemId(position) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			// One extra type after the wrapped adapter's own types, used by the filler cells.
			return adapter.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			if (position < adapter.getCount())
				return adapter.getItemViewType(position);
			// Footer rows are never recycled; empty cells share the last type.
			return position < itemCells() || (position - itemCells()) % columns() != 0 ? adapter.getViewTypeCount()
					: IGNORE_ITEM_VIEW_TYPE;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Filler and footer cells are disabled, so not every item is enabled.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position < adapter.getCount() && adapter.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < adapter.getCount())
				return adapter.getView(position, convertView, parent);
			// Negative while still inside the last item row; after that, the footer index times
			// columns plus the column.
			int footerCell = position - itemCells();
			if (footerCell >= 0 && footerCell % columns() == 0)
				return footers.get(footerCell / columns());
			// Only filler cells share this type, so any convertView here is a former filler cell.
			View empty = convertView != null ? convertView : new View(getContext());
			// INVISIBLE rather than GONE, so the cell still holds its place in the row.
			empty.setVisibility(View.INVISIBLE);
			return empty;
		}
	}
}
