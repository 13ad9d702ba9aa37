/*
 * A minimal AdapterView. The observer clears all children and asks for layout whenever data
 * changes or an adapter is set, and onLayout rebuilds the rows only when there are none. Each row
 * comes fresh from getView, is measured to its own width and up to the view's height, placed after
 * the previous row and wired to performItemClick. There is no selection and no view reuse.
 */
package com.game.myheart;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays its adapter's rows side by side, left to right, and hands a click on a row to the
 * OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;

	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			removeAllViewsInLayout();
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		// Forces a rebuild even when the new adapter is null, which leaves the view empty.
		observer.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Children exist only after a build, so layouts between data changes keep them as they
		// are.
		if (adapter == null || getChildCount() > 0)
			return;
		int left = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View child = adapter.getView(i, null, this);
			LayoutParams lp = child.getLayoutParams();
			addViewInLayout(child, -1, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.AT_MOST));
			// Rows 100 and 80 wide land at 0-100 and 100-180.
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(v, position, adapter.getItemId(position));
				}
			});
		}
	}
}
