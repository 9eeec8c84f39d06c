/*
 * Holds the HTTP client and the property store that AnalyticsFileQueue reads directly through
 * these package-private fields: the store supplies upload credentials and the client sends the
 * file.
 */
package com.ralrelix.internal.analytics.upload;

import com.ralrelix.internal.http.RestClient;
import com.ralrelix.internal.persistance.PropertyNotifier;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;

public class UploadClient {

  private static final Logger logger = LoggerFactory.getLogger(UploadClient.class.getName());
  RestClient httpClient;
  PropertyNotifier authStore;

  public UploadClient(RestClient httpClient, PropertyNotifier authStore) {
    this.httpClient = httpClient;
    this.authStore = authStore;
  }

}
