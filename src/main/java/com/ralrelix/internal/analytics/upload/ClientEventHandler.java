/*
 * Contract for preparing client events, queuing them and uploading the queued logs; the upload job
 * is supplied through setUploadJob.
 */
package com.ralrelix.internal.analytics.upload;

import com.zalsavo.faar.protocol.analytics.ClientEvent;
import com.zalsavo.faar.service.ServiceCallback;

public interface ClientEventHandler {
  public void setUploadJob(UploadLogsJob job);

  public void send(ClientEvent event);

  public void uploadLogs(ServiceCallback<String> callback);

  public void fillTimestamp(ClientEvent event);

  public void addUserContext(ClientEvent event);

  public void addLocation(ClientEvent event);
}
