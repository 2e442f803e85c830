/*
 * Contract for any source that supplies the whole list of story categories.
 */
package com.jaltedor.playground.data.datasource

import com.jaltedor.playground.data.models.StoryCategory

interface StoryCategoryDataSource {
  fun getItems(): List<StoryCategory>
}
