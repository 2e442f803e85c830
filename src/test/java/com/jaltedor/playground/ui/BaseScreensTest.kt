/*
 * Subclasses each base screen type (activity, fragment, bottom sheet and dialog) with versions
 * that record hook and unhook calls and can queue requests, then drives them through the host
 * activity's lifecycle. The tests check that stop unhooks listeners. They check that fragments
 * cancel their queued requests on stop while the activity waits for destroy, and that coroutine
 * scopes end only on destroy. They also check that fragment screens post to their own event bus.
 * Requests go to a local socket that never answers, so each stays pending until something cancels
 * it.
 */
package com.jaltedor.playground.ui

import android.os.Looper
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.requests.CancellableRequest
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.jaltedor.playground.utils.eventbus.EventBuses
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.ServerSocket

/** A screen that records its hook calls and queues requests, as one that loads data would. */
interface Screen {
    val calls: MutableList<String>
    fun queue(request: CancellableRequest)
}

class HostActivity : BaseActivity(), Screen {
    override val calls = mutableListOf<String>()
    /**
     * requestQueue belongs to the base class; adding the request here is what lets the base
     * lifecycle code cancel it.
     */
    override fun queue(request: CancellableRequest) { requestQueue += request }
    override fun hookIntoListeners() { calls += "hook" }
    override fun unhookListeners() { calls += "unhook" }
}

/**
 * Same recording screen as HostActivity, on the fragment base; the sheet and dialog below differ
 * only in their base class.
 */
class PlainFragment : BaseFragment(), Screen {
    override val calls = mutableListOf<String>()
    override fun queue(request: CancellableRequest) { requestQueue += request }
    override fun hookIntoListeners() { calls += "hook" }
    override fun unhookListeners() { calls += "unhook" }
}

class PlainSheet : BaseBottomSheetFragment(), Screen {
    override val calls = mutableListOf<String>()
    override fun queue(request: CancellableRequest) { requestQueue += request }
    override fun hookIntoListeners() { calls += "hook" }
    override fun unhookListeners() { calls += "unhook" }
}

class PlainDialog : BaseDialogFragment(), Screen {
    override val calls = mutableListOf<String>()
    override fun queue(request: CancellableRequest) { requestQueue += request }
    override fun hookIntoListeners() { calls += "hook" }
    override fun unhookListeners() { calls += "unhook" }
}

@RunWith(RobolectricTestRunner::class)
class BaseScreensTest {
    /** Takes connections and never answers, so a request to it stays pending. */
    private val silent = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    /**
     * JUnit makes a new instance per test, so each test gets a fresh activity already set up to
     * resumed, which has therefore recorded one "hook".
     */
    private val controller = Robolectric.buildActivity(HostActivity::class.java).setup()
    private val host = controller.get()

    class Inbox {
        val events = mutableListOf<String>()
        // By default EventBus delivers each posted String to this method on the posting thread, so
        // events are visible as soon as post returns.
        @Subscribe
        fun on(event: String) { events += event }
    }

    @After
    fun stop() {
        silent.close()
        stopKoin()
    }

    /**
     * response starts the request without blocking and returns it as a CancellableRequest; the
     * handler ignores the outcome, and the request is handed to the screen's queue.
     */
    private fun pending(screen: Screen) =
        Fuel.get("http://127.0.0.1:${silent.localPort}/").response { _, _, _ -> }.also { screen.queue(it) }

    @Test
    fun activityUnhooksOnStopAndCancelsItsRequestsOnDestroy() {
        val request = pending(host)
        controller.pause().stop()
        assertEquals(listOf("hook", "unhook"), host.calls)
        assertFalse(request.isCancelled)
        controller.destroy()
        assertTrue(request.isCancelled)
    }

    @Test
    fun fragmentsUnhookAndCancelTheirRequestsOnStopAndScreensTheirCoroutinesOnDestroy() {
        val fragment = PlainFragment()
        val sheet = PlainSheet()
        val dialog = PlainDialog()
        host.supportFragmentManager.beginTransaction().add(fragment, null).commitNow()
        sheet.show(host.supportFragmentManager, null)
        dialog.show(host.supportFragmentManager, null)
        // commitNow attached the fragment at once, but show commits later, so the looper must idle
        // before the hook records are read.
        shadowOf(Looper.getMainLooper()).idle()
        val screens = listOf<Screen>(fragment, sheet, dialog)
        assertEquals(List(3) { listOf("hook") }, screens.map { it.calls.toList() })
        val requests = screens.map { pending(it) }
        // awaitCancellation suspends until its job is cancelled, so each job's isCancelled tells
        // exactly when its screen's scope was cancelled.
        val jobs = listOf<CoroutineScope>(host, fragment, sheet, dialog).map { it.launch { awaitCancellation() } }
        controller.pause().stop()
        assertEquals(List(3) { listOf("hook", "unhook") }, screens.map { it.calls })
        assertEquals(List(3) { true }, requests.map { it.isCancelled })
        assertEquals(List(4) { false }, jobs.map { it.isCancelled })
        controller.destroy()
        assertEquals(List(4) { true }, jobs.map { it.isCancelled })
    }

    @Test
    fun screensPostOnTheFragmentBusApartFromTheDefault() {
        val own = Inbox()
        val others = Inbox()
        EventBuses.fragment.register(own)
        EventBus.getDefault().register(others)
        try {
            // These fragments are never attached; their eventBus alone decides where the ping
            // goes, and only the fragment bus's Inbox should receive it.
            listOf(PlainFragment().eventBus, PlainSheet().eventBus, PlainDialog().eventBus).forEach { it.post("ping") }
            assertEquals(List(3) { "ping" }, own.events)
            assertEquals(emptyList<String>(), others.events)
        } finally {
            // Unregistering in finally keeps the process-wide buses from holding these subscribers
            // into later tests, even when an assertion fails.
            EventBuses.fragment.unregister(own)
            EventBus.getDefault().unregister(others)
        }
    }
}
