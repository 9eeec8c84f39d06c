/*
 * Scheduled job that uploads queued analytics logs through the client event handler. It then calls
 * await on the blocking callback, which each path of DefaultClientEventHandler.uploadLogs
 * completes.
 */
package com.ralrelix.internal.analytics.upload;

import com.ralrelix.android.jobs.Job;
import com.ralrelix.android.util.Clock;
import com.ralrelix.android.util.Scheduler;
import com.ralrelix.internal.callback.BlockingCallback;

public final class UploadLogsJob
  extends Job {
  private final ClientEventHandler handler;

  public UploadLogsJob(Scheduler scheduler, Clock clock, ClientEventHandler clientEventHandler) {
    super(scheduler, clock, "UploadClientLogsJob");
    handler = clientEventHandler;
  }

  @Override
  public final void execute() throws Exception {
      BlockingCallback<String> callback = new BlockingCallback<String>();
      handler.uploadLogs(callback);
      callback.await();
  }
}
