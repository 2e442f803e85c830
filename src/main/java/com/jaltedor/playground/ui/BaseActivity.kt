/*
 * Binds a main-thread coroutine scope and a list of Fuel requests to the activity lifecycle, with
 * empty hooks that subclasses override to attach listeners on start and detach them on stop.
 */
package com.jaltedor.playground.ui

import androidx.appcompat.app.AppCompatActivity
import com.github.kittinunf.fuel.core.requests.CancellableRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Coroutines launched from this scope run on the main thread and are cancelled on destroy.
 */
abstract class BaseActivity : AppCompatActivity(), CoroutineScope by MainScope() {

    protected val requestQueue = mutableListOf<CancellableRequest>()

    override fun onStart() {
        super.onStart()
        hookIntoListeners()
    }

    override fun onStop() {
        unhookListeners()
        super.onStop()
    }

    override fun onDestroy() {
        // Requests are cancelled and joined one by one before the scope itself is cancelled.
        for(request in requestQueue) {
            request.cancel(true)
            request.join()
        }
        cancel()
        super.onDestroy()
    }

    protected open fun hookIntoListeners() {}

    protected open fun unhookListeners() {}
}
