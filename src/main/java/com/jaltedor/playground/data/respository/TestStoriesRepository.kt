/*
 * Repository that passes category requests straight to an injected data source, with no caching.
 */
package com.jaltedor.playground.data.respository

import com.jaltedor.playground.data.datasource.StoryCategoryDataSource
import com.jaltedor.playground.data.models.StoryCategory

class TestStoriesRepository(
  private val storyCategoryDataSource: StoryCategoryDataSource
) : StoriesRepository {
  override fun getCategories(): List<StoryCategory> {
    // Each call queries the source anew.
    return storyCategoryDataSource.getItems()
  }
}
