package rx.internal.observers;

import io.reactivex.internal.fuseable.QueueDisposable;

/**
 * Base {@link QueueDisposable} whose offer method always throws {@link UnsupportedOperationException}.
 */
public abstract class BasicQueueDisposable implements QueueDisposable {

    /**
     * Final so no subclass can start accepting offered values.
     */
    @Override
    public final boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called");
    }

}
