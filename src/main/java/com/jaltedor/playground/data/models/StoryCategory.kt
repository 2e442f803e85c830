package com.jaltedor.playground.data.models

/**
 * Model for holding story category
 *
 * @param title - Category title
 * @param description - Description of category
 */
data class StoryCategory(var title: String, var description: String)
