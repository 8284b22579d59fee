/*
 * Adapts four callbacks to an Observer, with each signal forwarded to its consumer or action. The
 * AtomicReference holds the upstream Disposable, and after a terminal signal or dispose it holds
 * the DISPOSED marker, which is what isDisposed checks. Non-fatal callback failures are routed to
 * onError or to the RxJavaPlugins handler rather than thrown to the caller.
 */
package rx.internal.observers;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Observer;

import java.util.concurrent.atomic.AtomicReference;

public final class ConsumerCompletableObserver
        extends AtomicReference
        implements Observer, Disposable {

    final Consumer onErrorConsumer;

    final Action onCompleteAction;

    final Consumer onNextConsumer;

    final Consumer onSubscribeConsumer;

    public ConsumerCompletableObserver(Consumer onNextConsumer,
                                       Consumer onErrorConsumer,
                                           Action onCompleteAction,
                                       Consumer onSubscribeConsumer) {
        this.onNextConsumer = onNextConsumer;
        this.onErrorConsumer = onErrorConsumer;
        this.onCompleteAction = onCompleteAction;
        this.onSubscribeConsumer = onSubscribeConsumer;
    }

    @Override
    public void onSubscribe(Disposable s) {
        // setOnce stores the upstream only if nothing is set yet, so onSubscribeConsumer runs at
        // most once.
        if (DisposableHelper.setOnce(this, s)) {
            try {
                onSubscribeConsumer.accept(this);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // s is disposed directly because the reference already holds it, and onError then
                // replaces it with DISPOSED.
                s.dispose();
                onError(ex);
            }
        }
    }

    @Override
    public void onNext(Object t) {
        if (!isDisposed()) {
            try {
                onNextConsumer.accept(t);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                ((Disposable)get()).dispose();
                onError(ex);
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        if (!isDisposed()) {
            // Marking the reference disposed before the consumer runs makes later signals be
            // dropped. A failure of the consumer is reported together with the original error.
            lazySet(DisposableHelper.DISPOSED);

            try {
                onErrorConsumer.accept(t);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(new CompositeException(t, ex));
            }
        } else {
            RxJavaPlugins.onError(t);
        }
    }

    @Override
    public void onComplete() {
        // Unlike onError, a completion after dispose is ignored silently rather than sent to
        // RxJavaPlugins.
        if (!isDisposed()) {
            lazySet(DisposableHelper.DISPOSED);
            try {
                onCompleteAction.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }
}
