/*
 * Shows a bottom sheet whose whole content is a NavigationView built in code, full width and as
 * tall as its menu, filled from the bs_main_menu resource.
 */
package com.jaltedor.playground.ui.bottomsheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.navigation.NavigationView
import com.jaltedor.playground.R
import com.jaltedor.playground.ui.BaseBottomSheetFragment

class MainMenuSheet: BaseBottomSheetFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // context!! throws if the fragment is not attached, but onCreateView runs only while it
        // is.
        val navView =
            NavigationView(
                context!!
            )
        navView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        navView.inflateMenu(R.menu.bs_main_menu)
        return navView
    }
}
