/*
 * Lays out category rows in a RecyclerView under linear, grid and staggered layout managers and
 * reads the offsets EqualDistanceDecorator gives each row. Under the grid managers, outer edges
 * take the configured margins and each gap between neighbours is split as 5 on each side of the
 * 10. The dp constructor scales and truncates by screen density. One list is shared within a test,
 * so a second layout call must first remove the earlier decoration.
 */
package com.jaltedor.playground.ui.utils

import android.graphics.Rect
import android.view.ContextThemeWrapper
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import org.robolectric.RuntimeEnvironment
import com.jaltedor.playground.R
import com.jaltedor.playground.data.datasource.TestStoryCategoryDataSource
import com.jaltedor.playground.ui.main.adapters.StoriesCategoryAdapter
import com.jaltedor.playground.ui.utils.EqualDistanceDecorator.Margins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class EqualDistanceDecoratorTest {
    private val list = RecyclerView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
    /**
     * Distinct values let each expected offset be traced to one margin; 10 between items shows up
     * as 5 on either side of a grid gap.
     */
    private val margins = Margins(left = 1, top = 2, right = 3, bottom = 4, marginBetweenItems = 10)

    @After
    fun stop() {
        stopKoin()
    }

    /** Lays out [count] rows under [manager] and gives each row's offsets as left, top, right, bottom. */
    private fun offsets(
        manager: RecyclerView.LayoutManager,
        count: Int,
        decorator: (RecyclerView) -> EqualDistanceDecorator = { EqualDistanceDecorator(it, margins) }
    ): List<List<Int>> {
        // The manager is set before the decorator is built, since building one on a list without a
        // manager throws.
        list.layoutManager = manager
        list.addItemDecoration(decorator(list))
        list.adapter = StoriesCategoryAdapter().apply { addCategories(TestStoryCategoryDataSource(count).getItems()) }
        // An exact 1000 by 100000 px size gives room to lay out every row, so each position has a
        // holder and the !! below holds.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 100000)
        return (0 until count).map {
            val rect = Rect()
            // The result sums the offsets of every decoration on the list, which is why a test
            // calling this twice removes the first decoration.
            manager.calculateItemDecorationsForChild(list.findViewHolderForAdapterPosition(it)!!.itemView, rect)
            listOf(rect.left, rect.top, rect.right, rect.bottom)
        }
    }

    @Test
    fun linearSplitsInnerMarginsAndGivesALoneItemAll() {
        assertEquals(listOf(listOf(1, 2, 3, 4)), offsets(LinearLayoutManager(list.context), 1))
        list.removeItemDecorationAt(0)
        // Here inner edges get 2 below and 1 above, so linear gaps total 3, not the 10 the grid
        // cases split.
        assertEquals(
            listOf(listOf(1, 2, 3, 2), listOf(1, 1, 3, 2), listOf(1, 1, 3, 4)),
            offsets(LinearLayoutManager(list.context), 3)
        )
    }

    @Test
    fun gridSingleRowTakesTopAndBottom() {
        assertEquals(
            listOf(listOf(1, 2, 5, 4), listOf(5, 2, 5, 4), listOf(5, 2, 3, 4)),
            offsets(GridLayoutManager(list.context, 3), 3)
        )
    }

    @Test
    fun gridOfOneColumnTakesBothSideMargins() {
        assertEquals(
            listOf(listOf(1, 2, 3, 5), listOf(1, 5, 3, 5), listOf(1, 5, 3, 4)),
            offsets(GridLayoutManager(list.context, 1), 3)
        )
    }

    @Test
    fun gridRowsAndColumnsShareGaps() {
        // Seven items in three columns end with item 6 alone in column 0: left 1, right 5 as an
        // inner edge, and bottom 4 as the last row.
        assertEquals(
            listOf(
                listOf(1, 2, 5, 5), listOf(5, 2, 5, 5), listOf(5, 2, 3, 5),
                listOf(1, 5, 5, 5), listOf(5, 5, 5, 5), listOf(5, 5, 3, 5),
                listOf(1, 5, 5, 4)
            ),
            offsets(GridLayoutManager(list.context, 3), 7)
        )
    }

    @Test
    fun staggeredGridFollowsTheGridRule() {
        assertEquals(
            listOf(listOf(1, 2, 5, 5), listOf(5, 2, 3, 5), listOf(1, 5, 5, 4), listOf(5, 5, 3, 4)),
            offsets(StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL), 4)
        )
    }

    @Test
    @Config(qualifiers = "420dpi")
    fun dpMarginsAreScaledByDensityAndTruncated() {
        // At density 2.625: 5dp gives 13.125px, 4dp 10.5px and 2dp 5.25px, halved between columns.
        assertEquals(
            listOf(listOf(13, 10, 2, 10), listOf(2, 10, 13, 10)),
            offsets(GridLayoutManager(list.context, 2), 2) { EqualDistanceDecorator(it, 5f, 4f, 2f) }
        )
    }

    @Test
    fun aListWithoutLayoutManagerIsUnsupported() {
        assertThrows(UnsupportedOperationException::class.java) { EqualDistanceDecorator(list, margins) }
        assertThrows(UnsupportedOperationException::class.java) { EqualDistanceDecorator(list, 1f, 1f, 1f) }
    }
}
