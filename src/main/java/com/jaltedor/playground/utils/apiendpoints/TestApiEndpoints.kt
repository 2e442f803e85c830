package com.jaltedor.playground.utils.apiendpoints

/**
 * An implementation of {@link ApiEndpoints} with a fixed authority, scheme and base path.
 */



class TestApiEndpoints(override val authority : String,
                       override val scheme : String = "http",
                       override val basePath : String = "") : ApiEndpoints
