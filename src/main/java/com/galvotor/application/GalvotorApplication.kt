/*
 * Application entry point whose onCreate sets up Mapwize, Crashlytics through Fabric, and the
 * AppComponent built from a fixed AppInfo. Branch and the Gimbal helper are also set up, but only
 * when their resource flags are on. The setup calls run in a fixed order, with Gimbal last, after
 * the AppComponent exists.
 */
package com.galvotor.application

import android.app.Application

import com.crashlytics.android.Crashlytics
import com.galvotor.R
import com.galvotor.config.AppComponent
import com.galvotor.db1.AppInfo
import com.galvotor.mapwize.MapwizeHelper
import com.galvotor.util.GimbalHelper

import io.branch.referral.Branch
import io.fabric.sdk.android.Fabric

class GalvotorApplication : Application() {

    // gimbal
    lateinit var gimbalHelper: GimbalHelper

    lateinit var appComponent: AppComponent

    override fun onCreate() {
        super.onCreate()
        setupTimber()
        setupMapwize()
        setupCrashlytics()
        setupAppComponent()
        setupBranchIO()
        setupGimbal()
    }

    fun setupMapwize() {
        MapwizeHelper.handleApplicationCreate(this)
    }

    fun setupCrashlytics() {
        val crashlyticsKit = Crashlytics()
        Fabric.with(this, crashlyticsKit)
    }

    fun setupStrictMode() {
    }

    fun setupTimber() {
    }

    fun setupBranchIO() {
        // Branch is initialized only when config_branchio_enabled is true; otherwise the SDK is
        // left untouched.
        if(resources.getBoolean(R.bool.config_branchio_enabled)) {
            // Branch object initialization
            Branch.getAutoInstance(this)
        }
    }

    fun setupGimbal() {
        if(resources.getBoolean(R.bool.config_gimbal_enabled)) {
            gimbalHelper = GimbalHelper(this)
        }
    }

    fun setupAppComponent() {
        val appInfo = AppInfo(
                "com.galvotor.mybio",
                "15.51", 1244,
                1551,
                false,
                "app-host.example",
                "com.galvotor.mybio",
                "com.galvotor.mybio");
        appComponent = AppComponent(this, appInfo);
    }
}
