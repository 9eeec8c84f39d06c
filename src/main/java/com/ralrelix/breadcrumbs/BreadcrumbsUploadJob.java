/*
 * Runs as a periodic background job that sends stored breadcrumb fixes to the server. Each run
 * takes the store's sorted fixes, turns each one into JSON, and encrypts it with an encryptor
 * keyed by the application instance identifier. It then posts the resulting strings to the
 * v11/events endpoint and blocks until the callback fires. Only a successful response calls
 * onFixesUploaded; a run that returns early or gets a failure response never does. The interval
 * between runs comes from the server configuration held in LocalStorage.
 */
package com.ralrelix.breadcrumbs;

import com.ralrelix.android.jobs.BackgroundJob;
import com.ralrelix.android.util.ThreadPool;
import com.ralrelix.android.util.TimerPool;
import com.ralrelix.crypto.Encryptor;
import com.ralrelix.internal.json.JsonMapper;
import com.ralrelix.internal.persistance.LocalStorage;
import com.ralrelix.internal.persistance.PropertyNotifier;
import com.ralrelix.internal.rest.context.RestClient;
import com.ralrelix.internal.rest.context.RestConfig;
import com.ralrelix.internal.rest.context.RestRequest;
import com.ralrelix.internal.sync.ResultWaiter;
import com.ralrelix.logging.DiagnosticsLogger;
import com.ralrelix.logging.DiagnosticsLoggerFactory;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;
import com.ralrelix.protocol.BCFix;
import com.zalsavo.faar.service.ServiceCallback;

import java.util.ArrayList;
import java.util.List;

public class BreadcrumbsUploadJob extends BackgroundJob {

    static final Logger logger = LoggerFactory.getLogger(BreadcrumbsUploadJob.class.getName());
    private static final DiagnosticsLogger diagnosticsLogger = DiagnosticsLoggerFactory.getLogger(BreadcrumbsUploadJob.class.getName());

    // placeholder key material
    private static final byte[] keyBytes = {
        0, 0, 0, 0, 0, 0, 0, 0
    };

    private LocalStorage settings;
    private PropertyNotifier identityProvider;
    BreadcrumbStore store;
    private RestConfig endpointResolver;
    private RestClient restClient;
    private JsonMapper jsonMapper = new JsonMapper();

    /**
     * The name given to BackgroundJob is the fixed string "BreadcrumbsUploadJob"; the other
     * collaborators are kept for use in each upload run.
     */
    public BreadcrumbsUploadJob(BreadcrumbStore breadcrumbStore, LocalStorage storage, PropertyNotifier idProvider, ThreadPool threadPool, TimerPool timerPool, RestConfig endpointProvider, RestClient restClient) {
        super(threadPool, timerPool, "BreadcrumbsUploadJob");
        this.store = breadcrumbStore;
        this.settings = storage;
        this.identityProvider = idProvider;
        this.endpointResolver = endpointProvider;
        this.restClient = restClient;
    }

    @Override
    protected final long getUploadIntervalMillis() {
        // default upload interval of 8 hours; without configuration the job effectively never runs
        return settings.hasServerConfiguration() ? LocalStorage.longOrDefault(settings.getServerConfiguration().getBreadcrumbsUploadIntervalInMillis(), 28800000L) : Long.MAX_VALUE / 2;
    }

    @Override
    public final void uploadBreadcrumbs() throws Exception {
        final List<BCFix> list = store.getSortedFixes();
        // An empty store ends the run before an encryptor is built or any request is sent.
        if (list.size() == 0) {
            return;
        }

        // create encryptor
        final Encryptor encryptor = createEncryptor();
        // Returning here without calling onFixesUploaded keeps the fixes stored, so a later run
        // tries them again.
        if (encryptor == null) {
            return;
        }

        // Fixes that fail to serialize or encrypt are left out of entries, so entries can be
        // shorter than list, and it is empty if every fix fails.
        List<String> entries = serializeFixes(list, encryptor);
        final String url = endpointResolver.buildUrl("v11/events");

        final RestRequest<List<String>, Object> request = new RestRequest<List<String>, Object>(restClient);
        final ResultWaiter<Object> waiter = new ResultWaiter<Object>();
        request.post(url, entries, Object.class, new ServiceCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // This reports the whole list fetched at the start, including any fix that
                // serializeFix dropped, and it runs only on a successful response.
                store.onFixesUploaded(list);

                waiter.setResult(null);
            }

            @Override
            public void onFailure(int responseCode, String errorMessage) {
                // The failure code and message go to the waiter rather than the store, so these
                // fixes are not marked as uploaded.
                waiter.setError(responseCode, errorMessage);
            }
        });
        // block until the upload has completed
        waiter.waitForResult();

    }

    /**
     * Keeps the order that getSortedFixes produced and drops entries for which serializeFix
     * returned null.
     */
    private List<String> serializeFixes(List<BCFix> fixes, Encryptor encryptor) {
        List<String> list = new ArrayList<String>();

        for (BCFix fix : fixes) {
            String entry = serializeFix(fix, encryptor);
            if (entry != null) {
                list.add(entry);
            }
        }

        return list;
    }

    private String serializeFix(BCFix fix, Encryptor encryptor) {
        try {
            String json = jsonMapper.writeValueAsString(fix.getFix());
            return encryptor.encrypt(json);
        } catch (Exception e) {
            // fixes that cannot be serialized are skipped
        }
        return null;
    }


    /**
     * Any exception while reading the identifier gives null, including a null registration being
     * dereferenced, and so does any exception while building the Encryptor; uploadBreadcrumbs then
     * ends the run.
     */
    private Encryptor createEncryptor() {
        Encryptor encryptor = null;
        try {
            String applicationId = identityProvider.getRegistration().getApplicationInstanceIdentifier();
            encryptor = new Encryptor(applicationId);
        } catch (Exception e) {
            // no encryptor without an application instance identifier
        }
        return encryptor;
    }

}
