/*
 * Checks that the test category source makes one "Title i" item for each index from 0 up to its
 * sample size and none for zero or negative sizes. It also checks that the repository reads its
 * source anew on every call instead of keeping the first result.
 */
package com.jaltedor.playground.data

import com.jaltedor.playground.data.datasource.TestStoryCategoryDataSource
import com.jaltedor.playground.data.respository.TestStoriesRepository
import org.junit.Assert.assertEquals
import org.junit.Test

class StoriesRepositoryTest {
    @Test
    fun sourceGivesOneTitlePerSampleAndNoneBelowOne() {
        assertEquals(listOf("Title 0", "Title 1", "Title 2"), TestStoryCategoryDataSource(3).getItems().map { it.title })
        assertEquals(0, TestStoryCategoryDataSource(0).getItems().size)
        assertEquals(0, TestStoryCategoryDataSource(-2).getItems().size)
    }

    @Test
    fun repositoryAsksItsSourceOnEveryCall() {
        val source = TestStoryCategoryDataSource(2)
        val repository = TestStoriesRepository(source)
        assertEquals(2, repository.getCategories().size)
        source.sampleSize = 5
        assertEquals(5, repository.getCategories().size)
    }
}
