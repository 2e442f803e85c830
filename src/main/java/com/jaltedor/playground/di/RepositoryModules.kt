/*
 * Koin module that binds the story category data source and repository interfaces to their test
 * implementations.
 */
package com.jaltedor.playground.di

import com.jaltedor.playground.data.datasource.StoryCategoryDataSource
import com.jaltedor.playground.data.datasource.TestStoryCategoryDataSource
import com.jaltedor.playground.data.respository.StoriesRepository
import com.jaltedor.playground.data.respository.TestStoriesRepository
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

val storyRepositoryModule: Module = module {
  // factory creates a new source with 20 sample categories on each resolution.
  factory { TestStoryCategoryDataSource(20) } bind StoryCategoryDataSource::class
  // single shares one repository; get() resolves the data source once, when the repository is
  // created.
  single { TestStoriesRepository(get()) } bind StoriesRepository::class
}
