/*
 * Exposes a single shared object through which the app reads whether GDPR consent is required and
 * reads or records consent for each consent type. Each call works on state held by the shared
 * ServiceContainer instance: the configuration state and app config decide the requirement,
 * PrivacyProcessor reports the current consent, and writes go to privacySettings.consents before
 * the collection controller is told that consent changed.
 */
package com.ralrelix.android;

import android.support.annotation.NonNull;

import com.ralrelix.internal.ServiceContainer;
import com.ralrelix.internal.persistance.LocalStorage;
import com.ralrelix.internal.privacy.PrivacyProcessor;

/**
 * Privacy APIs for managing user consent as required by GDPR.
 */
public class PrivacyManager {

   private static PrivacyManager instance = null;

   public enum GdprConsentRequirement {
      REQUIREMENT_UNKNOWN,
      NOT_REQUIRED,
      REQUIRED
   }

   public enum ConsentType {
      PLACES_CONSENT
   }

   public enum ConsentState {
      CONSENT_UNKNOWN,
      CONSENT_GRANTED,
      CONSENT_REFUSED
   }

   private PrivacyManager() {
      //empty
   }

   /**
    * The object is created on the first call and reused afterwards; because the constructor is
    * private, this is the only way to get one.
    */
   public static PrivacyManager getInstance() {
      if (instance == null) {
         instance = new PrivacyManager();
      }
      return instance;
   }

   /**
    * Returns whether the app is required to gain user consent as mandated by the GDPR.
    */
   public @NonNull GdprConsentRequirement getGdprConsentRequirement() {
      getPrivacyProcessor();
      // Until the configuration state is known, the answer is REQUIREMENT_UNKNOWN, and the stored
      // app config is not read.
      if (!ServiceContainer.getInstance().configurationState.isKnown()) {
         return GdprConsentRequirement.REQUIREMENT_UNKNOWN;
      }
      // A missing opt-in flag counts as false through booleanOrDefault, so it gives NOT_REQUIRED.
      if (LocalStorage.booleanOrDefault(ServiceContainer.getInstance().appConfigStore.getAppConfig().getGdprOptInRequired(), false)) {
         return GdprConsentRequirement.REQUIRED;
      } else {
         return GdprConsentRequirement.NOT_REQUIRED;
      }

   }

   public void setUserConsent(@NonNull ConsentType consentType, @NonNull ConsentState consentState) {
      getPrivacyProcessor();
      // Writing only on a change means that calling again with the current state, such as granting
      // PLACES_CONSENT twice, does not fire onConsentChanged a second time.
      if (PrivacyProcessor.getConsentState(consentType) != consentState) {
         ServiceContainer.getInstance().privacySettings.consents.put(consentType.name(), consentState);
         ServiceContainer.getInstance().collectionManager.controller.onConsentChanged();
      }
   }

   public @NonNull ConsentState getUserConsent(@NonNull ConsentType consentType) {
      getPrivacyProcessor();
      return PrivacyProcessor.getConsentState(consentType);
   }

   private PrivacyProcessor getPrivacyProcessor() {
      return ServiceContainer.getInstance().privacyProcessor;
   }

}
