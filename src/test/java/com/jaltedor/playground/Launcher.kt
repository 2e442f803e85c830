package com.jaltedor.playground

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jaltedor.playground.ui.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as Android would (the manifest's MainApplication, then MainActivity through
 * create, start and resume) and prints the text of each visible view, top to bottom. Not a test:
 * README gives the command that runs it.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = mutableListOf<Pair<Rect, String>>()
        fun collect(view: View) {
            val rect = Rect()
            if (view is TextView && view.text.isNotEmpty() && view.getGlobalVisibleRect(rect)) {
                shown += rect to view.text.toString()
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(activity.window.decorView)
        shown.sortedWith(compareBy({ it.first.top }, { it.first.left })).forEach { println(it.second) }
    }
}
