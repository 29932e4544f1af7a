package com.seltedor.app

import android.app.Application
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric

/** The host's part that Robolectric leaves out: Android creates the manifest's content providers at start. */
class HostApp : Application() {
    override fun onCreate() {
        super.onCreate()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "$packageName.androidx-startup")
    }
}
