/*
 * Sets the Gimbal API key from resources and registers two listeners: a place listener that logs
 * visit, beacon and location events to Timber, and a ZCommunicationListener that builds
 * notifications. Subclasses change notification icons and link handling by overriding the open
 * hooks, which the communication listener calls back into. Constructing the helper does not start
 * monitoring; Gimbal.start runs only through startGimbal.
 */
package com.galvotor.gimbal

import android.app.Application
import android.location.Location

import com.ralrelix.android.BeaconSighting
import com.ralrelix.android.CommunicationManager
import com.ralrelix.android.Gimbal
import com.ralrelix.android.PlaceEventListener
import com.ralrelix.android.PlaceManager
import com.ralrelix.android.Visit

import timber.log.Timber

/**
 * Handles registration of device with Gimbal and acts as central location for clients to change app-specific
 * behavior elsewhere
 */
open class BaseGimbalHelper(app: Application) {

    /**
     * This is initialized before the init block because property initializers run in declaration
     * order, and it receives this while the helper is still being constructed.
     */
    private val zCommunicationListener = ZCommunicationListener(app, this)

    private val placeEventListener: PlaceEventListener

    companion object {
        fun startGimbal() {
            Gimbal.start()
        }
    }

    init {
        Gimbal.setApiKey(app, app.resources.getString(R.string.config_gimbal_api_key));
        placeEventListener = getPlaceEventListener()

        PlaceManager.getInstance().addListener(placeEventListener)
        CommunicationManager.getInstance().addListener(zCommunicationListener)
    }

    /**
     * Returns -1 unless overridden; ZCommunicationListener passes this value straight to
     * setSmallIcon, and largeIconResId likewise to decodeResource.
     */
    open fun smallIconResId(): Int {
        return -1
    }

    open fun largeIconResId(): Int {
        return -1
    }

    fun getPlaceEventListener(): PlaceEventListener {
        return object : PlaceEventListener() {
            override fun onVisitStart(visit: Visit?) {
                // The !! makes a null visit throw NullPointerException instead of being logged;
                // the same holds in the other visit and location callbacks.
                logEvent(String.format("Start Visit for %s", visit!!.place.name))
            }

            override fun onVisitEnd(visit: Visit?) {
                logEvent(String.format("End Visit for %s", visit!!.place.name))
            }

            override fun onVisitStartWithDelay(visit: Visit?, delayTimeInSeconds: Int) {
                logEvent(String.format("On Visit Start With Delay for %s", visit!!.place.name))
            }

            override fun onBeaconSighting(beaconSighting: BeaconSighting?, visitArray: List<Visit>?) {
                logEvent("onBeaconSighting")
            }

            override fun locationDetected(location: Location?) {
                logEvent("onLocationDetected:" + location!!.toString())
                super.locationDetected(location)
            }
        }
    }

    private fun logEvent(event: String) {
        Timber.v(event)
    }

    open fun showLink(title: String, url: String) {
    }
}
