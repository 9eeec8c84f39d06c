package com.galvotor.util

import android.app.Application
import android.content.Intent
import android.net.Uri

import com.galvotor.R
import com.galvotor.gimbal.BaseGimbalHelper

/**
 * The app's Gimbal helper: its notification icon, and a tapped communication opens its link.
 */
open class GimbalHelper(private val app: Application) : BaseGimbalHelper(app) {

    override fun smallIconResId(): Int {
        return R.drawable.ic_notification
    }

    override fun showLink(title: String, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Started from the application, not an activity, so a new task is required or
        // startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        app.startActivity(intent)
    }
}
