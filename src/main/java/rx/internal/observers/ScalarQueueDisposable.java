/*
 * Emits one value or an error to an Observer, either directly or through queue fusion, tracking
 * its state in the inherited int. In fused mode, complete parks the value in queueValue and
 * signals onNext(null) so the consumer pulls it with poll; otherwise the value goes straight to
 * onNext.
 */
package rx.internal.observers;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Observer;

// States: 2 terminated, 4 disposed, 8 fused and empty, 16 fused with a value ready, 32 fused value consumed.
public abstract class ScalarQueueDisposable extends BasicIntQueueDisposable {

    protected final Observer downstream;
    protected Object queueValue;

    public ScalarQueueDisposable(Observer downstream) {
        this.downstream = downstream;
    }

    @Override
    public void dispose() {
        set(4);
        queueValue = null;
    }

    @Override
    public final void clear() {
        lazySet(32);
        queueValue = null;
    }

    @Override
    public final boolean isDisposed() {
        return get() == 4;
    }

    public final void complete(Object value) {
        int state = get();
        // 0x36 covers states 2, 4, 16 and 32, so only the initial state 0 and the fused-empty
        // state 8 let a value through.
        if ((state & 0x36) != 0) {
            return;
        }
        Observer a = downstream;
            if (state == 8) {
                queueValue = value;
                lazySet(16);
                value =  null;
            } else {
                lazySet(2);
            }
        a.onNext(value);
        // onComplete is skipped if the observer disposed during onNext.
        if (get() != 4) {
            a.onComplete();
        }
    }

    public final void error(Throwable e) {
        int state = get();
        if ((state & 0x36) != 0) {
            RxJavaPlugins.onError(e);
            return;
        }
        lazySet(2);
        downstream.onError(e);
    }

    @Override
    public final boolean isEmpty() {
        return get() != 16;
    }

    @Override
    public final int requestFusion(int mode) {
        // Only a request with bit 2 (ASYNC) is granted. For example, mode 3 yields 2 and moves the
        // state to 8, while mode 1 yields 0.
        if ((mode & 2) != 0) {
            lazySet(8);
            return 2;
        }
        return 0;
    }

    @Override
    public final Object poll() {
        if (get() == 16) {
            Object v = queueValue;
            queueValue = null;
            lazySet(32);
            return v;
        }
        return null;
    }

}
