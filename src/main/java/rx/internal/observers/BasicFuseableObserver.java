package rx.internal.observers;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.fuseable.QueueDisposable;
import io.reactivex.internal.fuseable.QueueFuseable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Observer;

/**
 * Base for an observer placed between an upstream and a downstream that can forward fusion
 * requests. Subclasses supply onNext, and the done flag lets only the first terminal event reach
 * downstream.
 */
public abstract class BasicFuseableObserver implements Observer, QueueDisposable {
    /** The down stream recipient of events. */
    protected final Observer downstream;
    /** Holds a reference to the upstream QueueDisposable if not null. */
    protected QueueDisposable queue;

    /** The upstream Disposable. */
    protected Disposable upstream;

    /** Flag indicating the sequence has terminated. */
    protected boolean done;

    /** The fusion mode negotiated with the upstream. */
    protected int sourceMode;

    /**
     * Construct a BasicFuseableObserver by wrapping the given subscriber.
     * @param downstream
     *          the subscriber, not null (not verified)
     */
    public BasicFuseableObserver(Observer downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onError(Throwable e) {
        // A second error cannot go downstream, so it is handed to ErrorReporter rather than
        // dropped.
        if (done) {
            RxJavaPlugins.onError(e);
            return;
        }
        done = true;
        downstream.onError(e);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSubscribe(Disposable upstream) {
        // When validate rejects the new Disposable, nothing is stored and downstream is not
        // notified.
        if (DisposableHelper.validate(this.upstream, upstream)) {
            this.upstream = upstream;
            // queue stays null when the upstream cannot fuse; transitiveBoundaryFusion then
            // returns 0.
            if (upstream instanceof QueueDisposable) {
                this.queue = (QueueDisposable)upstream;
            }
            // A false return from beforeDownstream skips afterDownstream as well.
            if (beforeDownstream()) {
                downstream.onSubscribe(this);
                afterDownstream();
            }
        }
    }

    @Override
    public void dispose() {
        // Requires onSubscribe to have stored upstream first.
        this.upstream.dispose();
    }

    /**
     * Called after the downstream received this observer in onSubscribe.
     */
    protected void afterDownstream() {

    }

    /**
     * Called before downstream.onSubscribe.
     *
     * @return true if the standard protocol should continue, false to indicate you have called
     * onSubscribe yourself
     */
    protected boolean beforeDownstream() {
        return true;
    }

    @Override
    public void clear() {
        queue.clear();
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }

    @Override
    public void onComplete() {
        // Unlike onError, a repeated completion is dropped without being reported.
        if (done) {
            return;
        }
        done = true;
        downstream.onComplete();
    }

    /**
     * Rethrows fatal errors, disposes the upstream and signals the error downstream.
     */
    protected final void fail(Throwable t) {
        // Fatal errors propagate before anything is disposed. Otherwise upstream is told to stop
        // before the error goes downstream, and onError still honours done.
        Exceptions.throwIfFatal(t);
        upstream.dispose();
        onError(t);
    }

    /**
     * Passes the fusion request on to the upstream queue unless the mode has bit 4 set,
     * and remembers a non-zero result as the source mode.
     * @param mode the query mode
     * @return the negotiated fusion mode or 0
     */
    protected final int transitiveBoundaryFusion(int mode) {
        QueueFuseable qd = queue;
        if (qd != null) {
            // Bit 4 in the request blocks forwarding. For example, mode 2 is passed to upstream,
            // while mode 6 (2|4) returns 0 without asking.
            if ((mode & 4) == 0) {
                int m = qd.requestFusion(mode);
                // A zero answer leaves any earlier sourceMode in place.
                if (m != 0) {
                    sourceMode = m;
                }
                return m;
            }
        }
        return 0;
    }

    @Override
    public final boolean offer(Object value) {
        // Fused consumers only poll this queue; offer always throws, so values cannot be pushed
        // in.
        throw new UnsupportedOperationException("Should not be called!");
    }
}
