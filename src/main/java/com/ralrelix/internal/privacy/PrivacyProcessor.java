/*
 * Looks a consent type up, by its enum name, in the privacy settings of the ServiceContainer
 * singleton; a type with no stored state reads as CONSENT_UNKNOWN.
 */
package com.ralrelix.internal.privacy;

import com.ralrelix.android.PrivacyManager.ConsentState;
import com.ralrelix.android.PrivacyManager.ConsentType;
import com.ralrelix.internal.ServiceContainer;

/**
 * Reads the user's consents.
 */
public class PrivacyProcessor {
    public static ConsentState getConsentState(ConsentType type) {
        ConsentState state = ServiceContainer.getInstance().privacySettings.consents.get(type.name());
        return state == null ? ConsentState.CONSENT_UNKNOWN : state;
    }
}
