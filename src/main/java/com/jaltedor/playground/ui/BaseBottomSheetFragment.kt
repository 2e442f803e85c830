/*
 * Gives bottom sheets the same lifecycle wiring as the other base screens. Listener hooks run in
 * onStart and onStop, and queued Fuel requests are cancelled and joined in onStop rather than
 * onDestroy. The main-thread coroutine scope is cancelled in onDestroy, which stops any coroutine
 * launched from it.
 */
package com.jaltedor.playground.ui

import com.github.kittinunf.fuel.core.requests.CancellableRequest
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jaltedor.playground.utils.eventbus.EventBuses
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseBottomSheetFragment : BottomSheetDialogFragment(), CoroutineScope by MainScope() {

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
