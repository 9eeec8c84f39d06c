package com.ralrelix.internal.callback;

import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;
import com.zalsavo.faar.service.ServiceCallback;

import java.util.concurrent.CountDownLatch;

/**
 * A callback that a thread can wait on until either answer arrives; a failure is logged.
 */
public class BlockingCallback<T> implements ServiceCallback<T> {
    private static final Logger LOG = LoggerFactory.getLogger(BlockingCallback.class.getName());
    /**
     * Holds one count, so the first answer, success or failure, releases every waiter and later
     * answers change nothing.
     */
    private final CountDownLatch done = new CountDownLatch(1);

    @Override
    public void onSuccess(T result) {
        done.countDown();
    }

    @Override
    public void onFailure(int code, String message) {
        LOG.warn("Call failed: {} {}", code, message);
        done.countDown();
    }

    /**
     * Waits with no timeout: it never returns if no answer arrives, and returns at once after one
     * has.
     */
    public void await() throws InterruptedException {
        done.await();
    }
}
