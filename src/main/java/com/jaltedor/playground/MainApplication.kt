/*
 * Application entry point that, when the process starts, sets up debug logging with Timber and
 * starts Koin with the story repository bindings.
 */
package com.jaltedor.playground

import android.app.Application
import com.jaltedor.playground.di.storyRepositoryModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import timber.log.Timber

class MainApplication : Application() {
  override fun onCreate() {
    super.onCreate()
    Timber.plant(Timber.DebugTree())
    // Koin is started once here because onCreate runs once per process.
    startKoin {
      androidLogger()
      androidContext(this@MainApplication)
      modules(storyRepositoryModule)
    }
  }
}
