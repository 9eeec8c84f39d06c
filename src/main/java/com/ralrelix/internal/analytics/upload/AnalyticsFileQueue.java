/*
 * Stores analytics events as lines in an app-private file and later uploads, reads or deletes
 * them. appendEvent adds lines to the main file while holding the semaphore. uploadFiles walks the
 * pendingFiles iterator, which renames the main file to the pending name under the same semaphore,
 * so later appends start a fresh main file while the renamed one is sent and deleted. readEvents
 * and clearPendingFiles work on a snapshot of whichever of the two files exist. The three
 * synchronized methods run one at a time, and all of them drive their work through processEach.
 */
package com.ralrelix.internal.analytics.upload;

import android.content.Context;

import com.ralrelix.internal.http.RestClient;
import com.ralrelix.internal.http.RestException;
import com.ralrelix.internal.rest.context.AuthenticationProperties;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;
import com.zalsavo.faar.service.ServiceCallback;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;

public class AnalyticsFileQueue {

  private static final Logger logger = LoggerFactory.getLogger(AnalyticsFileQueue.class.getName());
  // hands out the pending file, moving the main file to the pending name first when needed
  private Iterator<File> pendingFiles = new Iterator<File>() {
    @Override
    public final File next() {
      return nextFile();
    }

    @Override
    public final boolean hasNext() {
      // True while either file exists, so a main file that appendEvent refills during an upload
      // keeps the upload loop going.
      return (AnalyticsFileQueue.this.pendingFile().exists()) || (AnalyticsFileQueue.this.mainFile().exists());
    }

    private File nextFile() {
      File pending = AnalyticsFileQueue.this.pendingFile();
      // The pending file is returned without the lock because appendEvent only writes the main
      // name; a pending file left by an earlier failed upload is therefore sent first.
      if (pending.exists()) {
        return pending;
      }
      boolean locked = false;
      try {
        AnalyticsFileQueue.this.lock.acquire();
        locked = true;
        File main = AnalyticsFileQueue.this.mainFile();
        // Null is returned when the main file has gone, the rename fails or the wait for the lock
        // is interrupted.
        if (!main.exists()) {
          return null;
        }
        // The rename runs under the semaphore so that no append can be writing the main file while
        // it moves; the next append recreates the main file.
        boolean hasMoved = main.renameTo(pending);
        if (!hasMoved) {
          return null;
        }
      } catch (InterruptedException e) {
        return null;
      } finally {
        if (locked) AnalyticsFileQueue.this.lock.release();
      }

      return pending;
    }
  };
  private final String fileName;
  private final Context context;
  private final UploadClient uploader;
  /**
   * Single-permit semaphore that guards the main file between appendEvent and the rename in
   * nextFile; appendEvent is not synchronized, so this is its only exclusion.
   */
  private final Semaphore lock;

  public AnalyticsFileQueue(String fileName, Context context, UploadClient uploader) {
    this.fileName = fileName;
    this.context = context;
    this.uploader = uploader;
    this.lock = new Semaphore(1);
  }

  public final void appendEvent(String payload) {
    PrintStream stream = null;
    boolean locked = false;
    try {
      this.lock.acquire();
      locked = true;
      // The file is reopened in append mode for every event and closed again, so each call writes
      // one line; a null writer drops the event.
      stream = openWriter(this.fileName);
      if (stream != null) {
        stream.println(payload);
      }
    } catch (InterruptedException e) {
      // the event is dropped when interrupted
    } finally {
      closeQuietly(stream);
      if (locked) this.lock.release();
    }
  }

  /**
   * Uploads files until none remain and reports how many were sent. For example, a leftover
   * pending file plus a renamed main file give "2 files uploaded successfully", and no files give
   * "No files to upload". The first failing upload stops the loop, and its wrapped message goes to
   * onFailure with the code as written.
   */
  public final synchronized void uploadFiles(final String url, ServiceCallback<String> callback) {
    FileProcessor uploadFile = new FileProcessor() {
      @Override
      public final void process(File pendingFile) throws Exception {
        uploadFile(url, pendingFile);
      }
    };
    try {
      int uploadCount = processEach(uploadFile, this.pendingFiles, "upload");
      if (uploadCount != 0) {
        callback.onSuccess(uploadCount + " files uploaded successfully");
      } else {
        callback.onSuccess("No files to upload");
      }
    } catch (Exception e) {
      callback.onFailure(20003, e.getMessage());
    }
  }

  @SuppressWarnings("WeakerAccess")
  public final synchronized List<String> readEvents() {
    final List<String> events = new ArrayList<>();
    FileProcessor readEvents = new FileProcessor() {
      @Override
      public final void process(File pendingFile) throws Exception {
        BufferedReader reader = null;
        try {
          reader = new BufferedReader(new FileReader(pendingFile));
          String line;
          while ((line = reader.readLine()) != null) {
            events.add(line);
          }
        } catch (IOException e) {
          // lines read so far are kept
        } finally {
          closeQuietly(reader);
        }
      }
    };
    try {
      processEach(readEvents, pendingIterator(), "readCurrentEvents");
    } catch (Exception e) {
      // events read so far are returned
    }
    return events;
  }

  @SuppressWarnings("WeakerAccess")
  public final synchronized void clearPendingFiles() {
    FileProcessor deleteAllPendingFiles = new FileProcessor() {
      @Override
      public final void process(File pendingFile) throws Exception {
        // deletion failures are not reported
        pendingFile.delete();
      }
    };
    try {
      processEach(deleteAllPendingFiles, pendingIterator(), "deleteAllPendingFiles");
    } catch (Exception e) {
      // deletion stops at the first failing file
    }
  }

  /**
   * Snapshot of the files that exist at call time, pending before main; unlike pendingFiles it
   * never renames, so files created later are not visited.
   */
  private Iterator<File> pendingIterator() {
    List<File> files = new ArrayList<>();
    File pendingFile = pendingFile();
    if (pendingFile.exists()) {
      files.add(pendingFile);
    }
    File mainFile = mainFile();
    if (mainFile.exists()) {
      files.add(mainFile);
    }
    return files.iterator();
  }

  /**
   * Counts the files processed. The first exception is wrapped with the description, the file name
   * and the count so far; for a queue named events whose second file fails, the message is "upload
   * file 'events' (1) failed".
   */
  private static int processEach(FileProcessor processor, Iterator<File> iterator, String description) throws Exception {
    int i = 0;
    while (iterator.hasNext()) {
      File file = iterator.next();
      try {
        processor.process(file);
        i++;
      } catch (Exception e) {
        throw new ExecutionException(String.format(Locale.US, "%s file '%s' (%d) failed", description, file.getName(), i), e);
      }
    }
    return i;
  }

  private File pendingFile() {
    // Both files live in the app's private files directory; the pending name is the main name plus
    // "-pending".
    return this.context.getFileStreamPath(this.fileName + "-pending");
  }

  private File mainFile() {
    return this.context.getFileStreamPath(this.fileName);
  }

  private PrintStream openWriter(String fileName) {
    try {
      // Each event is added at the end of the existing file.
      FileOutputStream fos = this.context.openFileOutput(fileName, Context.MODE_APPEND);
      return new PrintStream(fos);
    } catch (FileNotFoundException e) {
      // no writer is available
    }
    return null;
  }

  /**
   * Skips null arguments and ignores close errors, so finally blocks can pass a stream that was
   * never opened.
   */
  private static void closeQuietly(Closeable... list) {
    for (Closeable c : list) {
      if (c != null) {
        try {
          c.close();
        } catch (IOException e) {
          // ignored
        }
      }
    }
  }

  private void uploadFile(String url, File file) throws Exception {
    Map<String, String> headers = new HashMap<>();
    // Credentials are set on the shared HTTP client only when authentication properties exist;
    // otherwise this method leaves them unchanged.
    AuthenticationProperties properties = uploader.authStore.getAuthenticationProperties();
    if (properties != null) {
      uploader.httpClient.setCredentials(properties.getUserName(), properties.getUserPassword());
    }
    // Each upload sends the device's default time zone ID, a fixed platform name and the REST
    // client's extra header.
    headers.put("X-Client-Timezone", TimeZone.getDefault().getID());
    headers.put("X-Client-Platform", "android");
    headers.put(RestClient.EXTRA_HEADER_NAME, RestClient.EXTRA_HEADER_VALUE);
    // An unsuccessful result and a RestException both become a plain Exception for processEach to
    // wrap; the RestException's own message is not passed on.
    try {
      if (!uploader.httpClient.uploadFile(url, file, headers).success) {
        throw new Exception("Failed to upload the file");
      }
    } catch (RestException e) {
      throw new Exception("Something went wrong with uploading the analytic file.");
    }
    // The file is deleted only after a successful upload, so a failed file is sent again on the
    // next pass.
    // deletion failures are not reported
    file.delete();
  }

  /**
   * Action applied to one file by processEach; any exception it throws ends the whole pass.
   */
  private interface FileProcessor {

    void process(File file) throws Exception;
  }
}
