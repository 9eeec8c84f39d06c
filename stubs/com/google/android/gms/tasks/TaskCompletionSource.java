// Plain stand-in for Play services' TaskCompletionSource (.aar only, not served here); not the real one.
package com.google.android.gms.tasks;

/**
 * Completes its task once with a result or an exception and wakes threads waiting in awaitMillis.
 * getResult on a failed task throws IllegalStateException here, whereas Play services throws
 * RuntimeExecutionException.
 */
public class TaskCompletionSource<TResult> {
    private final Impl<TResult> task = new Impl<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.finish(result, null);
    }

    public void setException(Exception e) {
        task.finish(null, e);
    }

    static final class Impl<T> extends Task<T> {
        private boolean complete;
        private T result;
        private Exception exception;

        synchronized void finish(T result, Exception exception) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.result = result;
            this.exception = exception;
            complete = true;
            notifyAll();
        }

        synchronized boolean awaitMillis(long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            for (long left = millis; !complete && left > 0; left = end - System.currentTimeMillis()) {
                wait(left);
            }
            return complete;
        }

        @Override public synchronized boolean isComplete() { return complete; }
        @Override public synchronized boolean isSuccessful() { return complete && exception == null; }
        @Override public synchronized Exception getException() { return exception; }

        @Override
        public synchronized T getResult() {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            if (exception != null) throw new IllegalStateException(exception);
            return result;
        }
    }
}
