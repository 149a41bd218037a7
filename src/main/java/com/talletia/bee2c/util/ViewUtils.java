/*
 * Sizes lists, and the layouts that hold them, to the full height of their content so they can sit
 * inside a scrolling container. A plain ListView's rows are each built through the adapter and
 * measured by getItemsHeight and measureHeight, then dividers and padding are added. An expandable
 * list counts every group header, plus the children of each open group. The group just toggled
 * uses the state passed in rather than what isGroupExpanded reports. Widths come from
 * getWidthSpec: the view's own width when it has one, otherwise unconstrained. Results are written
 * into LayoutParams, so they take effect on the next layout pass.
 */
package com.talletia.bee2c.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talletia.bee2c.view.MyListView;

/**
 * 列表放在 ScrollView 中时，按内容计算并设置高度
 */
public class ViewUtils {

    /**
     * 按全部条目和分隔线的高度设置 ListView 的高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Example: three rows of 100 px, a 2 px divider and 10 px top and bottom padding give 300
        // + 2*2 + 20 = 324.
        int totalHeight = getItemsHeight(listView, listAdapter);
        // The params are used without a null check, so the list must already have LayoutParams,
        // which normally come from its parent.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Math.max keeps an empty adapter from adding a negative divider count: 0 rows would
        // otherwise give -1 dividers.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0))
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }

    /**
     * 按 view 的父布局中各个可见子 view 的高度设置父布局的高度；view 为 ListView 时先让它高到显示全部条目
     */
    public static void setViewGroupHeightBasedOnChildren(View view) {
        // With no parent, or a parent that is not a ViewGroup, there is nothing to size.
        if (!(view.getParent() instanceof ViewGroup)) {
            return;
        }
        // 不限高度测量时 ListView 只报一行的高度（MyListView 自己按全部条目测量，可展开列表在展开、收起时已算好高度，
        // 占满父布局的列表自己滚动）
        if (view instanceof ListView && !(view instanceof MyListView) && !(view instanceof ExpandableListView)
                && view.getLayoutParams() != null && view.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT) {
            // Once this runs, the list's lp.height is a positive number, so the loop below adds it
            // as a fixed height instead of measuring the list.
            setListViewHeightBasedOnChildren((ListView) view);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        // The parent's own vertical padding is the starting total.
        int totalHeight = parent.getPaddingTop() + parent.getPaddingBottom();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // GONE children take no space; INVISIBLE ones still do and are counted.
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Only an explicit positive height is trusted. MATCH_PARENT (-1), WRAP_CONTENT (-2)
            // and 0 are measured instead.
            if (lp != null && lp.height > 0) {
                totalHeight += lp.height;
            } else {
                // Horizontal margins are taken from the width available to the child, just as a
                // layout would.
                int horizontalMargins = lp instanceof ViewGroup.MarginLayoutParams
                        ? ((ViewGroup.MarginLayoutParams) lp).leftMargin + ((ViewGroup.MarginLayoutParams) lp).rightMargin
                        : 0;
                // getChildMeasureSpec turns the parent's width spec, less padding and margins,
                // into the child's width. An unbounded height spec makes the child report its
                // natural height.
                child.measure(ViewGroup.getChildMeasureSpec(getWidthSpec(parent),
                                parent.getPaddingLeft() + parent.getPaddingRight() + horizontalMargins,
                                lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += child.getMeasuredHeight();
            }
            // Vertical margins are added for every counted child, whether its height was fixed or
            // measured.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                totalHeight += ((ViewGroup.MarginLayoutParams) lp).topMargin
                        + ((ViewGroup.MarginLayoutParams) lp).bottomMargin;
            }
        }
        // A parent without LayoutParams gets its total computed but not applied.
        ViewGroup.LayoutParams params = parent.getLayoutParams();
        if (params != null) {
            params.height = totalHeight;
            parent.setLayoutParams(params);
        }
    }

    /**
     * groupPosition 组刚展开：高度算上所有组头、该组和其他已展开组的子项
     */
    public static void setExpandedListViewHeightBasedOnChildren(ExpandableListView listView, int groupPosition) {
        setExpandableListViewHeight(listView, groupPosition, true);
    }

    /**
     * groupPosition 组刚收起：高度不再算该组的子项
     */
    public static void setCollapseListViewHeightBasedOnChildren(ExpandableListView listView, int groupPosition) {
        setExpandableListViewHeight(listView, groupPosition, false);
    }

    /**
     * 列表的全部条目能否在当前高度内完整显示
     */
    public static boolean isShowListViewComplete(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter or no rows, nothing can be cut off, so the list counts as complete.
        if (listAdapter == null || listAdapter.getCount() == 0) {
            return true;
        }
        int itemsHeight = getItemsHeight(listView, listAdapter)
                + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        // Example: height 500 with 20 px top and 20 px bottom padding leaves 460; rows plus
        // dividers of 458 fit, while 461 does not.
        return itemsHeight <= listView.getHeight() - listView.getPaddingTop() - listView.getPaddingBottom();
    }

    /**
     * 未显示的 view 测量后的宽高，[0] 为宽，[1] 为高
     */
    public static int[] getUnShowViewWidthAndHeight(View view) {
        // An UNSPECIFIED spec in both directions lets the view report its wrap-content size,
        // whatever room its parent has.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[] { view.getMeasuredWidth(), view.getMeasuredHeight() };
    }

    private static int getItemsHeight(ListView listView, ListAdapter listAdapter) {
        int totalHeight = 0;
        int widthSpec = getWidthSpec(listView);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position. Every row
            // is built and measured, with no recycling.
            View listItem = listAdapter.getView(i, null, listView);
            totalHeight += measureHeight(listItem, widthSpec);
        }
        return totalHeight;
    }

    private static void setExpandableListViewHeight(ExpandableListView listView, int groupPosition, boolean expanded) {
        ExpandableListAdapter adapter = listView.getExpandableListAdapter();
        if (adapter == null) {
            return;
        }
        int widthSpec = getWidthSpec(listView);
        int totalHeight = 0;
        int rows = 0;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Headers are built in their collapsed form, whatever their real state.
            View groupItem = adapter.getGroupView(i, false, null, listView);
            totalHeight += measureHeight(groupItem, widthSpec);
            rows++;
            // The toggled group takes the new state passed by the caller. Every other group keeps
            // its current expanded state.
            boolean open = (i == groupPosition) ? expanded : listView.isGroupExpanded(i);
            if (open) {
                for (int j = 0; j < adapter.getChildrenCount(i); j++) {
                    // isLastChild is true only for the final child of the group, so last-row
                    // styling is measured as the list would show it.
                    View childItem = adapter.getChildView(i, j, j == adapter.getChildrenCount(i) - 1, null, listView);
                    totalHeight += measureHeight(childItem, widthSpec);
                    rows++;
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Headers and children are counted alike as rows for dividers. Example: two groups, the
        // first open with three children, give 5 rows and 4 dividers.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(rows - 1, 0)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }

    private static int getWidthSpec(View view) {
        // Before the first layout the width is 0, and rows are then measured with no width limit.
        if (view.getWidth() > 0) {
            return View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    private static int measureHeight(View item, int widthSpec) {
        if (item.getLayoutParams() == null) {
            // list params: the item may be a list's header or footer, which the list casts to them
            item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The row keeps the given width and is free in height, so its measured height is its full
        // natural height.
        item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return item.getMeasuredHeight();
    }
}
