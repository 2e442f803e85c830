/*
 * Gives dialog fragments a main-thread coroutine scope, a list of Fuel requests and a reference to
 * the fragment event bus. Queued requests are cancelled and joined in onStop, before listeners are
 * unhooked, so no queued request is left running once the dialog stops. The scope is cancelled in
 * onDestroy.
 */
package com.jaltedor.playground.ui

import androidx.fragment.app.DialogFragment
import com.github.kittinunf.fuel.core.requests.CancellableRequest
import com.jaltedor.playground.utils.eventbus.EventBuses
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseDialogFragment : DialogFragment(), CoroutineScope by MainScope() {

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
