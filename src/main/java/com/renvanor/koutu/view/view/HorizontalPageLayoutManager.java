/*
 * RecyclerView layout manager that places items in pages of rows x columns. Each page is one
 * padded width wide, and the pages follow one another to the right. A single offsetX holds the
 * horizontal scroll. Both layout and scrolling drop all child views and call fill again, which
 * adds only the items that overlap the view at that offset.
 */
package com.renvanor.koutu.view.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays items out in pages of rows x columns, page after page to the right, and scrolls across
 * them. Each item gets an equal share of the page.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {
    private final int rows;
    private final int columns;
    /**
     * Horizontal scroll in pixels, kept between 0 and maxOffset.
     */
    private int offsetX;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        // When the item count shrinks, the offset is pulled back so it doesn't point past the last
        // page.
        offsetX = Math.min(offsetX, maxOffset(state.getItemCount()));
        fill(recycler, state.getItemCount());
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The offset is clamped to [0, maxOffset]. Returning only the distance actually moved
        // tells RecyclerView when an edge has been reached.
        int newOffset = Math.max(0, Math.min(offsetX + dx, maxOffset(state.getItemCount())));
        int consumed = newOffset - offsetX;
        offsetX = newOffset;
        removeAndRecycleAllViews(recycler);
        fill(recycler, state.getItemCount());
        return consumed;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int maxOffset(int itemCount) {
        // The page count rounds up. With 2 x 4 items per page, 13 items make 2 pages and the
        // offset can reach one page width. With no items the result is 0.
        int pages = (itemCount + rows * columns - 1) / (rows * columns);
        return Math.max(0, (pages - 1) * pageWidth());
    }

    /**
     * Adds and places the items that show at the current offset.
     */
    private void fill(RecyclerView.Recycler recycler, int itemCount) {
        int perPage = rows * columns;
        // Integer division can leave a few pixels unused. For example, 1000 px over 3 columns
        // gives 333 px per item.
        int itemWidth = pageWidth() / columns;
        int itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        for (int i = 0; i < itemCount; i++) {
            // The page is i / perPage, the column is i % columns, and the row is (i % perPage) /
            // columns. With 2 x 4 per page, item 13 sits on page 1, row 1, column 1. With a page
            // width of 800 and an item width of 200, its left edge is padding + 800 + 200 -
            // offsetX.
            int left = getPaddingLeft() + i / perPage * pageWidth() + i % columns * itemWidth - offsetX;
            // Items lying wholly to the left or right of the view are skipped, so only the visible
            // ones get views.
            if (left + itemWidth <= 0 || left >= getWidth()) {
                continue;
            }
            int top = getPaddingTop() + i % perPage / columns * itemHeight;
            View view = recycler.getViewForPosition(i);
            addView(view);
            // Every item is measured to exactly its cell, whatever its own layout params ask for.
            view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
            layoutDecorated(view, left, top, left + itemWidth, top + itemHeight);
        }
    }
}
