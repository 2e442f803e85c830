/*
 * Generates synthetic story categories numbered from zero, to stand in for real category data.
 */
package com.jaltedor.playground.data.datasource

import com.jaltedor.playground.data.models.StoryCategory

class TestStoryCategoryDataSource(
  var sampleSize: Int = 10
) : StoryCategoryDataSource {
  override fun getItems(): List<StoryCategory> {
    val categories = mutableListOf<StoryCategory>()
    // A sampleSize of 20 yields Title 0 to Title 19; zero or a negative value yields an empty
    // list.
    for (i in 0 until sampleSize) {
      categories.add(
        StoryCategory(
          title = "Title $i",
          description = "This is test description for category $i " +
            "and it should be long enough to fill three lines"
        )
      )
    }
    return categories
  }
}
