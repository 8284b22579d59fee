/*
 * Base queue-disposable that carries an int state by extending AtomicInteger, and refuses offer
 * with an UnsupportedOperationException.
 */
package rx.internal.observers;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.internal.fuseable.QueueDisposable;

public abstract class BasicIntQueueDisposable extends AtomicInteger implements QueueDisposable {

    @Override
    public final boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called");
    }

}
