/*
 * Drives StoriesCategoryAdapter directly, without a RecyclerView, creating and binding holders
 * into a themed parent to read the label and description a row shows. It also checks the insert
 * notifications from adding categories and the failure on an unknown view type.
 */
package com.jaltedor.playground.ui.main.adapters

import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltedor.playground.R
import com.jaltedor.playground.data.models.StoryCategory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoriesCategoryAdapterTest {
    private val adapter = StoriesCategoryAdapter()
    /**
     * Wrapping the application in AppTheme lets the item layout resolve theme attributes when it
     * inflates.
     */
    private val parent = FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    @After
    fun stop() {
        stopKoin()
    }

    private fun row(position: Int): List<String> {
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        return listOf(R.id.actvCategoryLabel, R.id.actvCategoryDescription)
            .map { holder.itemView.findViewById<TextView>(it).text.toString() }
    }

    @Test
    fun addedCategoriesAppendRowsAndNotifyTheirRange() {
        val inserted = mutableListOf<Pair<Int, Int>>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                inserted += positionStart to itemCount
            }
        })
        adapter.addCategory(StoryCategory("A", "first"))
        adapter.addCategories(listOf(StoryCategory("B", "second"), StoryCategory("C", "third")))
        adapter.addCategories(emptyList())
        // One item at 0 gives 0 to 1; two more appended after it give 1 to 2; an empty list still
        // notifies, as 3 to 0 at the end.
        assertEquals(listOf(0 to 1, 1 to 2, 3 to 0), inserted)
        assertEquals(3, adapter.itemCount)
        assertEquals(listOf("A", "first"), row(0))
        assertEquals(listOf("C", "third"), row(2))
    }

    @Test
    fun unknownViewTypeThrows() {
        // The adapter rejects view type 1 with IllegalStateException rather than creating a
        // holder.
        assertThrows(IllegalStateException::class.java) { adapter.onCreateViewHolder(parent, 1) }
    }
}
