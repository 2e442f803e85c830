/*
 * Sets up the lifecycle for plain fragments: onStart calls the listener hook, onStop cancels and
 * joins every queued Fuel request and then calls the unhook, and onDestroy cancels the main-thread
 * scope so launched coroutines stop. Subclasses override the two open hooks, which do nothing by
 * default.
 */
package com.jaltedor.playground.ui

import androidx.fragment.app.Fragment
import com.github.kittinunf.fuel.core.requests.CancellableRequest
import com.jaltedor.playground.utils.eventbus.EventBuses
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseFragment : Fragment(), CoroutineScope by MainScope() {

    protected val requestQueue = mutableListOf<CancellableRequest>()

    val eventBus = EventBuses.fragment

    override fun onStart() {
        super.onStart()
        hookIntoListeners()
    }

    override fun onStop() {
        for(request in requestQueue) {
            request.cancel(true)
            request.join()
        }
        unhookListeners()
        super.onStop()
    }

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }

    protected open fun hookIntoListeners() {}

    protected open fun unhookListeners() {}
}
