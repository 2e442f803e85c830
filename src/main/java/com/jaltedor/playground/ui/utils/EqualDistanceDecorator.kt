/*
 * Spaces RecyclerView items by filling each item's offset rectangle from a set of pixel margins. A
 * constructor either converts dp inputs to pixels or takes a Margins already in pixels. It then
 * picks a strategy from the RecyclerView's current layout manager, so that manager must be set
 * before the decorator is built. On every call, getItemOffsets passes the item's adapter position
 * and the adapter's item count to that strategy. Strategies give outer edges the full margin and
 * inner edges half of one, so two neighbours' halves add up to one gap.
 */
package com.jaltedor.playground.ui.utils

import android.graphics.Rect
import android.util.TypedValue
import android.util.TypedValue.applyDimension
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class EqualDistanceDecorator : RecyclerView.ItemDecoration {

    /**
     * Chosen once at construction, so a later change of layout manager or span count is not picked
     * up.
     */
    private val marginStrategy: MarginStrategy
    private val margins: Margins

    /**
     * The horizontal value is used for both left and right, and the top value for both top and
     * bottom. For example (rv, 16f, 8f, 12f) gives left 16, top 8, right 16, bottom 8 and 12
     * between items, all in dp.
     */
    constructor(
        recyclerView: RecyclerView,
        marginHorizontalDP: Float,
        marginVerticalTopDP: Float,
        marginBetweenItemsDP: Float
    ) : this(
        recyclerView,
        marginHorizontalDP,
        marginVerticalTopDP,
        marginHorizontalDP,
        marginVerticalTopDP,
        marginBetweenItemsDP
    )

    constructor(
        recyclerView: RecyclerView,
        marginLeftDP: Float,
        marginTopDP: Float,
        marginRightDP: Float,
        marginBottomDP: Float,
        marginBetweenItemsDP: Float
    ) {

        // Convert the dp margins to pixels
        val context = recyclerView.context
        // applyDimension multiplies dp by the screen density and toInt truncates, e.g. 10dp at
        // density 2.625 is 26.25, which becomes 26 px.
        val displayMetrics = context.resources.displayMetrics

        this.margins = Margins(
            left = applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginLeftDP, displayMetrics).toInt(),
            top = applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginTopDP, displayMetrics).toInt(),
            right = applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                marginRightDP,
                displayMetrics
            ).toInt(),
            bottom = applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                marginBottomDP,
                displayMetrics
            ).toInt(),
            marginBetweenItems = applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                marginBetweenItemsDP,
                displayMetrics
            ).toInt(),
        )

        // GridLayoutManager extends LinearLayoutManager, so it must be tested before the Linear
        // case or grids would get linear spacing. A null layout manager reaches else and throws.
        marginStrategy = when (val layoutManager = recyclerView.layoutManager) {
            is StaggeredGridLayoutManager -> StaggeredGridLayoutStrategy(layoutManager.spanCount)
            is GridLayoutManager -> GridLayoutStrategy(layoutManager.spanCount)
            is LinearLayoutManager -> LinearMarginStrategy()
            else -> throw UnsupportedOperationException(
                "Unsupported layout Adapter found"
            )
        }
    }

    constructor(
        recyclerView: RecyclerView,
        margins: Margins,
    ) {
        // These values are used as pixels with no dp conversion.
        this.margins = margins.copy()
        // Grid is again tested before Linear for the subclass reason above.
        // StaggeredGridLayoutManager is not a LinearLayoutManager, so its place in the order does
        // not matter.
        marginStrategy = when (val layoutManager = recyclerView.layoutManager) {
            is GridLayoutManager -> GridLayoutStrategy(layoutManager.spanCount)
            is LinearLayoutManager -> LinearMarginStrategy()
            is StaggeredGridLayoutManager -> StaggeredGridLayoutStrategy(layoutManager.spanCount)
            else -> throw UnsupportedOperationException(
                "Unsupported layout Adapter found"
            )
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        // May be RecyclerView.NO_POSITION (-1), e.g. for a view being removed, and is passed on
        // unchanged.
        val position = parent.getChildAdapterPosition(view)
        // No adapter counts as zero items.
        val size = parent.adapter?.itemCount ?: 0

        marginStrategy.applyMargin(outRect, margins, position, size)
    }

    /**
     * Each implementation sets all four sides of outRect from the margins, the item's position and
     * the total item count.
     */
    private interface MarginStrategy {
        fun applyMargin(outRect: Rect, margins: Margins, position: Int, size: Int)
    }

    /**
     * Gives each item in a single line its full left and right margins and splits the top and
     * bottom margins between neighbours.
     */
    private class LinearMarginStrategy : MarginStrategy {
        override fun applyMargin(outRect: Rect, margins: Margins, position: Int, size: Int) {
            when {
                // Tested first because a lone item is both first and last, so it keeps every
                // margin in full.
                size == 1 -> {
                    outRect.set(
                        margins.left,
                        margins.top,
                        margins.right,
                        margins.bottom
                    )
                }
                // With top 16 and bottom 16, the first item gets bottom 8 and the next item gets
                // top 8, which makes a 16 px gap.
                position == 0 -> {
                    outRect.set(
                        margins.left,
                        margins.top,
                        margins.right,
                        margins.bottom / 2
                    )
                }
                position == size - 1 -> {
                    outRect.set(
                        margins.left,
                        margins.top / 2,
                        margins.right,
                        margins.bottom
                    )
                }
                else -> {
                    outRect.set(
                        margins.left,
                        margins.top / 2,
                        margins.right,
                        margins.bottom / 2
                    )
                }
            }
        }
    }

    /**
     * Works by adapter position alone: the row is position / spanCount and the column is position
     * % spanCount.
     */
    private class GridLayoutStrategy(private val spanCount: Int) : MarginStrategy {
        override fun applyMargin(outRect: Rect, margins: Margins, position: Int, size: Int) {
            // Ceiling division, e.g. size 7 with span 3 gives 2 + 1 = 3 rows, while size 6 gives
            // 2.
            val rows = size / spanCount + if (size % spanCount != 0) 1 else 0
            val columns = spanCount

            // Side columns get the full outer margin on their outer edge and half of
            // marginBetweenItems inward; two neighbouring halves make one full gap, e.g. 16px
            // becomes 8 + 8. Integer halving of an odd gap such as 15 gives 7 + 7.
            // A single column is both first and last, so its right edge takes the right margin.
            val firstColumnRight = if (columns == 1) margins.right else margins.marginBetweenItems.div(2)
            when {
                // All items fit in one row, so each takes the full top and bottom margins. This
                // branch must come before the first-row test, which would halve the bottom.
                size <= columns -> {
                    when (position % columns) {
                        0 -> {
                            outRect.set(margins.left, margins.top, firstColumnRight, margins.bottom)
                        }
                        // When columns is 1, this value is also 0, so the 0 branch above always
                        // wins.
                        columns - 1 -> {
                            outRect.set(margins.marginBetweenItems.div(2), margins.top, margins.right, margins.bottom)
                        }
                        else -> {
                            outRect.set(margins.marginBetweenItems.div(2), margins.top, margins.marginBetweenItems.div(2), margins.bottom)
                        }
                    }
                }
                // First row of several: full top margin, half the gap below.
                position < columns -> {
                    when (position % columns) {
                        0 -> {
                            outRect.set(
                                margins.left,
                                margins.top,
                                firstColumnRight,
                                margins.marginBetweenItems.div(2))
                        }
                        columns - 1 -> {
                            outRect.set(
                                margins.marginBetweenItems.div(2),
                                margins.top,
                                margins.right,
                                margins.marginBetweenItems.div(2))
                        }
                        else -> {
                            outRect.set(
                                margins.marginBetweenItems.div(2),
                                margins.top,
                                margins.marginBetweenItems.div(2),
                                margins.marginBetweenItems.div(2))
                        }
                    }
                }
                ((position / columns) == (rows - 1)) -> {
                    // Last row, which can be partial. For size 7, span 3 and position 6: 6 / 3 = 2
                    // equals rows - 1, so the bottom margin is full, and 6 % 3 = 0 puts it in the
                    // first column with the left margin.
                    when (position % columns) {
                        0 -> {
                            outRect.set(margins.left, margins.marginBetweenItems.div(2), firstColumnRight, margins.bottom)
                        }
                        columns - 1 -> {
                            outRect.set(margins.marginBetweenItems.div(2), margins.marginBetweenItems.div(2), margins.right, margins.bottom)
                        }
                        else -> {
                            outRect.set(margins.marginBetweenItems.div(2), margins.marginBetweenItems.div(2), margins.marginBetweenItems.div(2), margins.bottom)
                        }
                    }
                }
                else -> {
                    // Middle rows get half the gap above and below. For example position 4 of 7
                    // with span 3 is row 1, column 1, so all four sides get half the gap.
                    when (position % columns) {
                        0 -> {
                            outRect.set(margins.left, margins.marginBetweenItems.div(2), firstColumnRight, margins.marginBetweenItems.div(2))
                        }
                        columns - 1 -> {
                            outRect.set(margins.marginBetweenItems.div(2), margins.marginBetweenItems.div(2), margins.right, margins.marginBetweenItems.div(2))
                        }
                        else -> {
                            outRect.set(margins.marginBetweenItems.div(2), margins.marginBetweenItems.div(2), margins.marginBetweenItems.div(2), margins.marginBetweenItems.div(2))
                        }
                    }
                }
            }
        }
    }

    private class StaggeredGridLayoutStrategy(private val spanCount: Int) : MarginStrategy {
        /**
         * Reuses the grid rules, so an item's column is taken as position % spanCount rather than
         * the span the layout actually places it in.
         */
        private val grid = GridLayoutStrategy(spanCount)

        override fun applyMargin(outRect: Rect, margins: Margins, position: Int, size: Int) {
            grid.applyMargin(outRect, margins, position, size)
        }
    }

    /**
     * All values are in pixels. The dp constructor fills them through applyDimension, and the
     * Margins constructor uses them as given.
     */
    data class Margins(
        val left: Int,
        val top: Int,
        val right: Int,
        val bottom: Int,
        val marginBetweenItems: Int
    )
}
