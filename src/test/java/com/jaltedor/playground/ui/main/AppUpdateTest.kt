/*
 * Swaps Play's FakeAppUpdateManager into MainActivity after create and before start, with an
 * immediate update to version code 2 reported as available. The tests check that resume restarts
 * only an update flow already in progress, and that it uses the activity's own request code. They
 * also check that an activity result is logged as an error only when it carries that code and is
 * not RESULT_OK.
 */
package com.jaltedor.playground.ui.main

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.util.Log
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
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
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    /** Play's fake, recording the type and request code of every flow started through it. */
    private class RecordingUpdateManager(context: Context) : FakeAppUpdateManager(context) {
        val started = mutableListOf<Pair<Int, Int>>()

        override fun startUpdateFlowForResult(info: AppUpdateInfo, type: Int, activity: Activity, requestCode: Int): Boolean {
            started += type to requestCode
            // Calling through lets the fake's own state advance as it would without the recording.
            return super.startUpdateFlowForResult(info, type, activity, requestCode)
        }
    }

    /**
     * The activity is only created, so the manager can be replaced before start and resume run the
     * update check.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).create()
    private val updates = RecordingUpdateManager(controller.get()).apply {
        setUpdateAvailable(2, AppUpdateType.IMMEDIATE)
    }

    @After
    fun stop() {
        stopKoin()
    }

    private fun resume() {
        controller.get().appUpdateManager = updates
        controller.start().resume()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun resumeRestartsADeveloperTriggeredUpdate() {
        // Starting a flow with request code 1 and accepting it leaves the fake with a
        // developer-triggered update in progress; clearing the record keeps only what resume
        // starts.
        updates.startUpdateFlowForResult(updates.appUpdateInfo.result, AppUpdateType.IMMEDIATE, controller.get(), 1)
        updates.userAcceptsUpdate()
        updates.started.clear()
        resume()
        assertEquals(listOf(AppUpdateType.IMMEDIATE to MainActivity.REQ_CODE_FOR_APP_UPDATE), updates.started)
    }

    @Test
    fun resumeStartsNothingForAnUpdateOnlyAvailable() {
        resume()
        assertEquals(emptyList<Pair<Int, Int>>(), updates.started)
    }

    @Test
    fun onlyAFailedUpdateResultIsLogged() {
        resume()
        val activity = shadowOf(controller.get())
        fun errors() = ShadowLog.getLogs().filter { it.type == Log.ERROR }.map { it.msg }
        activity.callOnActivityResult(MainActivity.REQ_CODE_FOR_APP_UPDATE, Activity.RESULT_OK, null)
        activity.callOnActivityResult(7, Activity.RESULT_CANCELED, null)
        assertFalse(errors().any { it.startsWith("Update flow failed!") })
        // RESULT_CANCELED is 0, which gives the logged "Result code: 0".
        activity.callOnActivityResult(MainActivity.REQ_CODE_FOR_APP_UPDATE, Activity.RESULT_CANCELED, null)
        assertTrue("Update flow failed! Result code: 0" in errors())
    }
}
