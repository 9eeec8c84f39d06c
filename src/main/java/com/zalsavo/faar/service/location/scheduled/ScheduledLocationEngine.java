package com.zalsavo.faar.service.location.scheduled;

import android.content.Context;

import com.ralrelix.internal.persistance.LocalStorage;
import com.ralrelix.internal.persistance.PropertyNotifier;
import com.zalsavo.faar.service.location.engine.DefaultLocationEngine;
import com.zalsavo.faar.service.place.PlaceService;

/**
 * Plain stand-in: the scheduled engine runs on push messages, which need push classes the project
 * does not hold, so PushSupport never chooses it. Were it chosen, it works as the default engine.
 */
public class ScheduledLocationEngine extends DefaultLocationEngine {
    public ScheduledLocationEngine(Context context, Object taskRunner, PlaceService placeService,
            PropertyNotifier propertyNotifier, LocalStorage localStorage, Object deviceUtil, Object eventReporter,
            Object timerService) {
        // The default engine's constructor keeps only placeService, so the null event store and
        // screen monitor are never read.
        super(context, taskRunner, null, placeService, null, propertyNotifier, localStorage, deviceUtil, eventReporter,
                timerService);
    }
}
