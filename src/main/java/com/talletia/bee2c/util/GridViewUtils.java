/*
 * Sets a GridView's height to the full height of its rows, so that it shows every item when placed
 * inside another scrolling container. Each adapter item is built and measured, each row takes the
 * height of its tallest item, and vertical spacing and padding are added before the layout params
 * are applied.
 */
package com.talletia.bee2c.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class GridViewUtils {

    /**
     * 按列数和每行最高的子项重设 GridView 的高度，使其在 ScrollView/ListView 中完整显示
     */
    public static void updateGridViewLayoutParams(GridView gridView, int numColumns) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // Ceiling division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows.
        int rows = (count + numColumns - 1) / numColumns;
        int totalHeight = 0;
        for (int row = 0; row < rows; row++) {
            int rowHeight = 0;
            for (int col = 0; col < numColumns; col++) {
                int position = row * numColumns + col;
                if (position >= count) {
                    break;
                }
                View item = adapter.getView(position, null, gridView);
                // UNSPECIFIED lets each item report its natural height, unconstrained by the grid.
                item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
            }
            totalHeight += rowHeight;
        }
        if (rows > 1) {
            // Spacing lies only between rows, so 3 rows add two gaps.
            totalHeight += gridView.getVerticalSpacing() * (rows - 1);
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (params == null) {
            // With no params yet, the view gets fresh ones with MATCH_PARENT width.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    totalHeight + gridView.getPaddingTop() + gridView.getPaddingBottom());
        } else {
            params.height = totalHeight + gridView.getPaddingTop() + gridView.getPaddingBottom();
        }
        gridView.setLayoutParams(params);
    }
}
