/*
 * Hosts HomeFragment under a bottom app bar that opens the menu sheet, and resumes in-app updates.
 * On each resume it asks the Play update manager for update info. Only if a developer-triggered
 * update is already in progress does it restart an immediate update flow, whose result comes back
 * through onActivityResult under REQ_CODE_FOR_APP_UPDATE.
 */
package com.jaltedor.playground.ui.main

import android.content.Intent
import android.os.Bundle
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.jaltedor.playground.R
import com.jaltedor.playground.ui.BaseActivity
import com.jaltedor.playground.ui.bottomsheets.MainMenuSheet
import timber.log.Timber

class MainActivity : BaseActivity() {

    companion object {
        const val REQ_CODE_FOR_APP_UPDATE = 1001
    }

    /**
     * Set in onCreate, which always runs before onResume reads it.
     */
    lateinit var appUpdateManager: AppUpdateManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        setSupportActionBar(findViewById<BottomAppBar>(R.id.bottomAppBar))

        appUpdateManager = AppUpdateManagerFactory.create(applicationContext)

        // Runs on every onCreate, so a fresh HomeFragment replaces whatever is in the container
        // each time.
        supportFragmentManager.beginTransaction().run {
            replace(R.id.fragmentContainer, HomeFragment.newInstance())
            commit()
        }
    }

    override fun onResume() {
        super.onResume()
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                updateFlowStart(appUpdateInfo)
            }
        }
    }

    /**
     * Called from BaseActivity.onStart. Each tap on the navigation icon shows a new MainMenuSheet
     * with no tag.
     */
    override fun hookIntoListeners() {
        findViewById<BottomAppBar>(R.id.bottomAppBar).setNavigationOnClickListener {
            MainMenuSheet().show(supportFragmentManager, null)
        }
    }

    override fun unhookListeners() {
        findViewById<BottomAppBar>(R.id.bottomAppBar).setNavigationOnClickListener(null)
    }

    private fun updateFlowStart(appUpdateInfo: AppUpdateInfo) {
        appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
            AppUpdateType.IMMEDIATE,
            this,
            REQ_CODE_FOR_APP_UPDATE
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for this request code count here. Any result other than RESULT_OK, such as
        // RESULT_CANCELED, is logged.
        if (requestCode == REQ_CODE_FOR_APP_UPDATE && resultCode != RESULT_OK) {
            Timber.e("Update flow failed! Result code: $resultCode")
        }
    }
}
