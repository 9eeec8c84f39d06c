package com.ralrelix.internal.location;

import com.ralrelix.internal.ServiceContainer.PlatformInfo;
import com.ralrelix.internal.push.PushSupport;

/**
 * What the choice of location engine reads: the platform and push support.
 */
public class LocationService {
    public final PlatformInfo platform;
    public final PushSupport pushSupport;

    /**
     * Both values are fixed here; null is not checked.
     */
    public LocationService(PlatformInfo platform, PushSupport pushSupport) {
        this.platform = platform;
        this.pushSupport = pushSupport;
    }
}
