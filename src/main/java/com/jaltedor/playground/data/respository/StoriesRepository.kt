/*
 * Repository contract that exposes story categories to callers without revealing their data
 * source.
 */
package com.jaltedor.playground.data.respository

import com.jaltedor.playground.data.models.StoryCategory

interface StoriesRepository {
  fun getCategories(): List<StoryCategory>
}
