/*
 * Downloads a zip of map tiles for the current session and unpacks it into
 * files/tiles/<conferenceId>. The download URL is fixed in the constructor from the session
 * subdomain. compressedTilesExist probes that URL with a HEAD request, targetFolderExists checks
 * for a non-empty tile folder, and syncTiles fetches and extracts the archive. Existing files are
 * overwritten, and files that are not in the archive are left in place.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.Galvotor;
import com.galvotor.db.AppConfig;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SyncMapTilesHelper {
    private static final String TAG = "SyncMapTilesHelper";

    private static final String TILES_DIRECTORY = "tiles";

    public static final String GALVOTOR_TILES_URL_DEPRECATED = "http://tiles.vendor-one.example/";
    public static final String MAPBUZZ_TILES_URL_DEPRECATED = "http://tiles.vendor-two.example/";
    public static final String GALVOTOR_TILES_URL = "https://tiles.vendor-one.example/";
    public static final String MAPBUZZ_TILES_URL = "https://tiles.vendor-two.example/";
    public static final String BASE_SOURCE_TILES_URL = GALVOTOR_TILES_URL;

    private AppConfig mConfig;
    private String mUrl;

    public SyncMapTilesHelper(AppConfig config) {
        mConfig = config;
        // Example: subdomain "demo" gives BASE_SOURCE_TILES_URL + "demo.zip".
        mUrl = BASE_SOURCE_TILES_URL + mConfig.getSession().getSubdomain() + ".zip";
    }

    public boolean compressedTilesExist() {
        // Uses a 15-second connect timeout and a 15-second read timeout.
        return ping(mUrl, 15 * 1000);
    }

    public static boolean ping(String url, int timeout) {
        boolean exists = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("HEAD");
            int responseCode = connection.getResponseCode();
            // Any 2xx or 3xx code counts as present; e.g. 404 or 500 gives false.
            exists = (200 <= responseCode && responseCode <= 399);
            connection.disconnect();
        } catch (IOException exception) {
            // unreachable counts as not existing
        }
        return exists;
    }

    public boolean targetFolderExists() {
        File tileDir = new File(mConfig.getFilesDir(), TILES_DIRECTORY + "/" + mConfig.getSession().getConferenceId());
        // An existing but empty folder counts as absent, which lets the job download again.
        return (tileDir.exists() && tileDir.list().length > 0);
    }

    public boolean syncTiles() throws Exception {
        OkHttpClient client = Galvotor.OK_CLIENT;

        Request request = new Request.Builder()
                .url(mUrl)
                .build();

        File tilesTargetFolder = new File(mConfig.getFilesDir(), TILES_DIRECTORY + "/" + mConfig.getSession().getConferenceId());
        // The folder is created before the request, so a failed download can leave it empty.
        tilesTargetFolder.mkdirs();

        // A non-success HTTP status is handled below, but network errors propagate as exceptions.
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            InputStream inputStream = null;
            ZipInputStream zipInputStream = null;
            try {
                inputStream = response.body().byteStream();
                zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream));
                ZipEntry zipEntry = null;
                String targetRoot = tilesTargetFolder.getCanonicalPath() + File.separator;
                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    // Each entry is buffered whole in memory before it is written; read returns -1
                    // at the end of the current entry, not at the end of the archive.
                    ByteArrayOutputStream fout = new ByteArrayOutputStream();

                    byte[] buffer = new byte[1024];
                    int count;

                    while ((count = zipInputStream.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }

                    final String name = zipEntry.getName();
                    File targetFile = new File(tilesTargetFolder, name);

                    // skip entries that would end up outside the tiles folder
                    if (!targetFile.getCanonicalPath().startsWith(targetRoot)) {
                        continue;
                    }

                    if (zipEntry.isDirectory()) {
                        targetFile.mkdirs();
                    } else {
                        byte[] data = fout.toByteArray();
                        FileOutputStream fileOutputStream = null;
                        try {
                            // Parent folders are created here because a file entry can appear
                            // before its directory entry, or with no directory entry at all.
                            targetFile.getParentFile().mkdirs();
                            fileOutputStream = new FileOutputStream(targetFile);
                            fileOutputStream.write(data);
                        } finally {
                            if (fileOutputStream != null) fileOutputStream.close();
                        }
                    }

                }
            } finally {
                if (inputStream != null) inputStream.close();
                if (zipInputStream != null) zipInputStream.close();
                response.body().close();
            }

            // Never returns false: success gives true, and a non-2xx status closes the body and
            // throws IOException.
            return true;
        } else {
            if (response.body() != null) response.body().close();
            throw new IOException("Unexpected code " + response);
        }
    }
}
