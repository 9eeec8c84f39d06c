/*
 * A location processor that keeps neither the notifier nor the event processor it is built with.
 */
package com.zalsavo.faar.service.location.handlers;

import com.zalsavo.faar.service.location.LocationProcessor;
import com.zalsavo.faar.service.location.core.EventProcessor;

public class TriggerNotifier implements LocationProcessor {
    public TriggerNotifier(LocationNotifier notifier, EventProcessor eventProcessor) {
    }
}
