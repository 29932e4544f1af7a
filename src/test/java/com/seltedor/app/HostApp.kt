/*
 * Gives each Robolectric test a fresh process as a device would. Robolectric creates a new HostApp
 * for every test but keeps static fields for the whole JVM, so onCreate first clears three library
 * singletons and then creates the startup content provider. The provider then rebuilds them
 * against this Application.
 */
package com.seltedor.app

import android.app.Application
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import org.robolectric.Robolectric

/**
 * The host's part that Robolectric leaves out: Android starts each run in a new process and
 * creates the manifest's content providers at start.
 */
class HostApp : Application() {
    /**
     * Runs once per test, before any activity starts, so the cleared singletons are rebuilt before
     * code uses them.
     */
    override fun onCreate() {
        super.onCreate()
        // A new process has none of these singletons; Robolectric keeps them per JVM, bound to an
        // earlier test's Application and its storage.
        forget(AndroidViewModelFactory::class.java, "_instance")
        forget(AppInitializer::class.java, "sInstance")
        forget(WorkManagerImpl::class.java, "sDefaultInstance")
        // Clearing must come first: the provider runs the startup initializers, which create fresh
        // instances only when the fields are null.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "$packageName.androidx-startup")
    }

    /**
     * Nulls the static field by reflection; a renamed field makes getDeclaredField throw, which
     * fails every test at start.
     */
    private fun forget(type: Class<*>, field: String) =
        type.getDeclaredField(field).run { isAccessible = true; set(null, null) }
}
