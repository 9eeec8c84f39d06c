/*
 * Stores captured log lines in numbered text files under the app's data directory and uploads
 * finished files one at a time to a remote host. The in-memory fileTimes list is sorted ascending
 * and loaded once from the directory: its last entry names the file being appended to, and its
 * first names the next file to upload. Each flush starts a background thread when none is running.
 * That thread waits ten seconds, then repeatedly takes the oldest finished file, sends it, deletes
 * it and pauses five seconds until nothing is left. File state is guarded by the instance monitor,
 * and the thread field by a separate lock.
 */
package com.ralrelix.logging.capture.dests;

import android.content.Context;
import android.util.Log;

import com.ralrelix.logging.capture.LogCapture;
import com.ralrelix.logging.capture.LogDest;
import com.ralrelix.logging.capture.rest.Requester;
import com.ralrelix.logging.capture.rest.RestException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Upload implements LogDest, Runnable {
    /**
     * The platform line separator, appended after each written line.
     */
    static String eol = System.getProperty( "line.separator" );

    private static final String LOG_TAG = "----- Log Debug";
    private static final String prefix = "debug-";
    private static final String extension = ".txt";

    private Context appContext;
    private String host;
    private String authToken;
    private String appId;
    private String appInstance;

    private Thread thread;
    private Object lock = new Object();
    /**
     * Creation times in milliseconds of files named prefix + time + extension; null until
     * getFileTimes first scans the directory.
     */
    private List<Long> fileTimes;
    private Writer current;
    /**
     * Logger names accepted by log; an empty set accepts every logger.
     */
    private Set<String> loggers = new HashSet<String>();


    public Upload( Context context, String host, String authToken, String appId, String appInstance ) {
        // Keeps the application context rather than the context the caller passed.
        appContext = context.getApplicationContext();
        this.host = host;
        this.authToken = authToken;
        setAppInfo(appId, appInstance);
        Log.i(LOG_TAG, "Uploading logs to url: " + getUrl() );
    }


    public Upload setAppInfo( String appId, String appInstance ) {
        this.appId = appId;
        this.appInstance = appInstance;
        Log.i(LOG_TAG, "Now uploading logs to url: " + getUrl() );
        return this;
    }

    public Upload setUploadableLoggers( String uploadableLoggers ) {
        loggers.clear();
        if ( uploadableLoggers != null ) {
            // Names are split on commas without trimming, so a name written after ", " keeps its
            // leading space and will not match.
            String[] loggerNames = uploadableLoggers.split(",");
            for ( String logger : loggerNames ) {
                loggers.add(logger);
            }
        }
        return this;
    }

    @Override
    public boolean log(LogCapture.LogEntry entry) {
        // Matching is exact on the entry's full logger name.
        return loggers.size() == 0 || loggers.contains( entry.getLogger() );
    }

    @Override
    public synchronized void logLine(String line) {
        if ( line == null ) return;
        try {
            Writer out = getCurrent();
            out.append(line);
            out.append(eol);
        } catch ( IOException e ) {
            Log.e(LOG_TAG, "Unable to save debug message [" + e.getClass().getSimpleName() + "/" + e.getMessage() + "]: " + line);
        }
    }

    @Override
    public synchronized void flush() {
        try {
            getCurrent().flush();
            // Each successful flush tries to start the uploader, and start does nothing while a
            // run is in progress. An IOException from flushing skips starting it.
            start();
        } catch ( IOException e ) {
            Log.e(LOG_TAG, "Unable to flush [" + e.getClass().getSimpleName() + "/" + e.getMessage() + "]");
        }
    }

    @Override
    public void roll() {
        try {
            // Rolls by asking for an uploadable file, which moves writing to a new file when the
            // only file has content; the returned file is discarded and errors are ignored.
            getUploadable();
        } catch ( IOException e ) {
        }
    }

    @Override
    public void shutdown() {
        try {
            closeCurrent();
        } catch ( IOException e ) {
        }
    }


    private synchronized Writer getCurrent() throws IOException {
        if ( current == null ) {
            getFileTimes();
            // The newest file is reopened in append mode so earlier lines are kept; with no file
            // yet, a new one is created and its time recorded.
            if ( fileTimes.size() > 0 ) {
                current = new FileWriter( getFile( fileTimes.get(fileTimes.size()-1) ), true );
            } else {
                File file = addFile();
                current = new FileWriter(file);
            }
        }
        return current;
    }


    private void closeCurrent() throws IOException {
        if ( current != null )
            current.close();
        current = null;
    }


    private synchronized File addFile() throws IOException {
        // Closing first makes the next getCurrent open the file named by the new last time.
        closeCurrent();
        long newTime = System.currentTimeMillis();
        // For a last entry of 1000 and a clock reading of 1000 the new time becomes 1001, which
        // keeps file names distinct.
        while ( fileTimes.size() > 0 && fileTimes.get(fileTimes.size()-1) == newTime ) {
            // Old time still on top of queue.  Increment until it isn't.
            ++newTime;
        }
        fileTimes.add( newTime );
        return getFile( newTime );
    }

    /**
     * Get the next file to be uploaded, or null if there is none.
     */

    public synchronized File getUploadable() throws IOException {
        getFileTimes();
        if ( fileTimes.size() == 0 )
            return null;
        File file = getFile( fileTimes.get(0) );
        // With more than one file the oldest is finished and can be sent. A lone file is the one
        // being written, so it is handed out only if it is non-empty and only after addFile moves
        // writing to a fresh file.
        if ( fileTimes.size() > 1 )
            return file;
        if ( file.length() == 0 )
            return null;
        addFile();
        return file;
    }


    /**
     * Called after an upload file has been successfully uploaded.
     */

    public synchronized void uploaded( File file ) throws IOException {
        getFileTimes();
        if ( fileTimes.size() == 0 )
            return;
        File nextFile = getFile( fileTimes.get(0) );
        // Only the head of the queue is removed; any other file is ignored, which keeps deletion
        // in step with the order in which getUploadable hands files out.
        if ( !file.getAbsolutePath().equals(nextFile.getAbsolutePath()) ) {
            return;
        }
        file.delete();
        fileTimes.remove(0);
    }




    private synchronized List<Long> getFileTimes() throws IOException {
        if ( fileTimes == null ) {
            List<Long> list = new ArrayList<Long>();
            File[] files = getDebugDir().listFiles();
            if ( files != null) {
                for ( File f : files ) {
                    System.out.println(f.getAbsolutePath() + ": " + f.length());
                    String name = f.getName();
                    if ( name.startsWith(prefix) && name.endsWith(extension) ) {
                        String numStr = name.substring(prefix.length());
                        // The second substring cuts the extension off the remainder: for
                        // debug-1234.txt the remainder is 1234.txt and the kept length is 14 - 6 -
                        // 4 = 4, giving 1234. Names whose middle part is not a number are skipped.
                        numStr = numStr.substring( 0, name.length() - prefix.length() - extension.length() );

                        try {
                            list.add( Long.parseLong(numStr) );
                        } catch (NumberFormatException ex) {
                        }
                    }


                }
            }

            // Sorting puts the oldest first, which getUploadable and uploaded rely on.
            Collections.sort(list);
            fileTimes = list;
        }
        return fileTimes;
    }

    private File getDebugDir() throws IOException {
        // mkdirs runs on every call, and the exists check turns a failure to create the directory
        // into an IOException.
        File dir = new File(appContext.getApplicationInfo().dataDir + "/debug-logs");
        dir.mkdirs();
        if ( !dir.exists() ) {
            throw new IOException("Couldn't create debug dir at: " + dir.getAbsolutePath());
        }
        return dir;
    }


    private File getFile( long time ) throws IOException {
        return new File( getDebugDir(), prefix+time + extension );
    }


    protected void start() {
        synchronized ( lock ) {
            // Only one uploader thread runs at a time; run clears the field when it ends so a
            // later flush can start another.
            if ( thread == null ) {
                thread = new Thread( this, "Debug Upload" );
                thread.start();
            }
        }
    }

    @Override
    public void run() {
        try {
            // Uploading begins ten seconds after the thread starts, and an interrupt during this
            // wait ends the thread without uploading.
            Thread.sleep(10 * 1000);
            upload();
        } catch (IOException e) {
            // A failed upload ends the run; the file stays queued and is tried again when a later
            // flush starts a new thread.
            e.printStackTrace();
        } catch (RestException e) {
            e.printStackTrace();
        } catch (InterruptedException ex) {
        } finally {
            synchronized (lock) {
                thread = null;
            }
        }
    }


    public void upload() throws IOException, InterruptedException, RestException {
        // Stops when no file is uploadable or the thread is interrupted; a file is dequeued and
        // deleted only after its upload returns without throwing.
        while ( !Thread.currentThread().isInterrupted() ) {
            File file = getUploadable();
            if ( file == null ) {
                break;
            }
            upload(file);
            uploaded(file);
            Thread.sleep(5*1000);
        }
    }


    protected void upload( File file ) throws IOException, RestException {
        Requester requester = new Requester();
        requester.setLogOptions(false, false, 1000, true);
        // The auth token goes in an extra header named token, and the file is passed to put with
        // getUrl and the content type text/plain.
        requester.setExtraHeader( "token", authToken );
        requester.put( getUrl(), file, "text/plain" );

    }

    private String getUrl() {
        // The address is built from the current fields on each call, so setAppInfo changes the
        // target of later uploads.
        return "https://" + host + "/log/" + appId + "/" + appInstance + "/";
    }


}
