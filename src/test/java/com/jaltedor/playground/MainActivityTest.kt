/*
 * Starts MainActivity under Robolectric and checks what the user first meets: the bottom app bar
 * acting as the action bar, the home fragment, its decorated category list with bound texts, and a
 * menu button that opens the main menu sheet only while the activity is started. Every test builds
 * the activity through one controller and stops Koin afterwards.
 */
package com.jaltedor.playground

import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.navigation.NavigationView
import com.jaltedor.playground.ui.bottomsheets.MainMenuSheet
import com.jaltedor.playground.ui.main.HomeFragment
import com.jaltedor.playground.ui.main.MainActivity
import com.jaltedor.playground.ui.utils.EqualDistanceDecorator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java)

    @After
    fun stop() {
        // Clears the global Koin context after each test, so the next test's app start begins with
        // none.
        stopKoin()
    }

    private fun started(): MainActivity {
        val activity = controller.setup().get()
        // Runs whatever startup left queued on the main looper, so fragments and views are in
        // place before the test looks at them.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun menuButton(activity: MainActivity): ImageButton {
        val bar = activity.findViewById<BottomAppBar>(R.id.bottomAppBar)
        // The bar's one ImageButton child is taken as the menu button; single() fails the test if
        // the bar holds none or several.
        return (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<ImageButton>().single()
    }

    @Test
    fun startSetsBottomBarAsActionBarAndShowsHome() {
        val activity = started()
        // Hiding the support action bar and then finding the bottom bar GONE ties the action bar
        // to that bar.
        activity.supportActionBar!!.hide()
        assertEquals(View.GONE, activity.findViewById<BottomAppBar>(R.id.bottomAppBar).visibility)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is HomeFragment)
    }

    @Test
    fun homeListsTheRepositoryCategories() {
        val list = started().findViewById<RecyclerView>(R.id.rvCategories)
        assertEquals(20, list.adapter!!.itemCount)
        assertTrue(list.getItemDecorationAt(0) is EqualDistanceDecorator)
        fun row(position: Int): List<String> {
            // scrollToPosition only requests a layout, so measuring and laying out again is what
            // binds a holder for the row; without it the lookup below can return null.
            list.scrollToPosition(position)
            list.measure(list.width, list.height)
            list.layout(list.left, list.top, list.right, list.bottom)
            val item = list.findViewHolderForAdapterPosition(position)!!.itemView
            return listOf(R.id.actvCategoryLabel, R.id.actvCategoryDescription)
                .map { item.findViewById<TextView>(it).text.toString() }
        }
        assertEquals(listOf("Title 0", "This is test description for category 0 and it should be long enough to fill three lines"), row(0))
        assertEquals("Title 19", row(19)[0])
    }

    @Test
    fun menuButtonOpensMainMenuSheetOnlyWhileStarted() {
        val activity = started()
        menuButton(activity).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<MainMenuSheet>().single()
        assertEquals("Home", (sheet.requireView() as NavigationView).menu.getItem(0).title)
    }

    @Test
    fun menuButtonDoesNothingOnceStopped() {
        val activity = started()
        // Moving the activity past started before the click is the case under test; no sheet may
        // be added afterwards.
        controller.pause().stop()
        menuButton(activity).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is MainMenuSheet })
    }
}
