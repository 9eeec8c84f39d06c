/*
 * A LocationState subtype that adds nothing; its constructor passes config, context and storage
 * unchanged to LocationState.
 */
package com.zalsavo.faar.service.location.sampling;

import android.content.Context;

import com.ralrelix.internal.persistance.LocalStorage;
import com.zalsavo.faar.service.common.ServiceConfig;
import com.zalsavo.faar.service.location.state.LocationState;

/**
 * The location state a sensor reading is taken in.
 */
public class SensorSample extends LocationState {
    public SensorSample(ServiceConfig config, Context context, LocalStorage storage) {
        super(config, context, storage);
    }
}
