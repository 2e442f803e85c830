package com.jaltedor.playground.utils.apiendpoints

/**
 * Metadata about where and how to access an API endpoint (API root URL)
 */

interface ApiEndpoints {
    /**
     * Is the scheme as per {@link android.net.Uri} - e.g. HTTP, HTTPS
     */
    val scheme : String

    /**
     * Is the authority as per {@link android.net.Uri} - e.g. host and port
     */
    val authority: String

    /**
     * Is the base path to append to the authority
     * For example this could be /api/v1.2
     */
    val basePath : String

}
