package com.ralrelix.internal.sync;

import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;

import java.util.concurrent.CountDownLatch;

/**
 * Hands the result of an asynchronous call to the thread waiting for it; an error is logged.
 */
public class ResultWaiter<T> {
    private static final Logger LOG = LoggerFactory.getLogger(ResultWaiter.class.getName());
    private final CountDownLatch done = new CountDownLatch(1);
    private T result;

    /**
     * The latch orders this write before the return of await, so the waiting thread sees the
     * result.
     */
    public void setResult(T result) {
        this.result = result;
        done.countDown();
    }

    /**
     * Leaves result unchanged, so waitForResult gives null unless setResult ran earlier.
     */
    public void setError(int code, String message) {
        LOG.warn("Request failed: {} {}", code, message);
        done.countDown();
    }

    /**
     * Blocks until a result or an error is set; null after an error.
     */
    public T waitForResult() throws InterruptedException {
        done.await();
        return result;
    }
}
