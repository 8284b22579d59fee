/*
 * Lets a caller wait for a single value, error or completion. The latch starts at one, each
 * terminal callback stores its result and counts down, and blockingGet awaits, then returns the
 * value or rethrows the error.
 */
package rx.internal.observers;

import io.reactivex.disposables.Disposable;
import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.internal.util.BlockingHelper;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.CountDownLatch;

public final class BlockingSingleObserver extends CountDownLatch
implements SingleObserver, CompletableObserver {

  Disposable upstream;
  volatile boolean disposed;

  Object value;
  Throwable error;

  public BlockingSingleObserver() {
    super(1);
  }

  public Object blockingGet() {
    // Waiting is skipped once a terminal signal has counted the latch down; otherwise
    // verifyNonBlocking runs before await.
    if (getCount() != 0L) {
        try {
            BlockingHelper.verifyNonBlocking();
            await();
        } catch (InterruptedException ex) {
            // On interruption, the upstream is disposed before the exception is wrapped and
            // thrown.
            dispose();
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    Throwable ex = error;
    if (ex != null) {
        throw ExceptionHelper.wrapOrThrow(ex);
    }
    // After onComplete this is null, because no value is stored on that path.
    return value;
}

  @Override
  public void onComplete() {
    countDown();
  }

  @Override
  public void onError(Throwable e) {
    error = e;
    countDown();
  }

  void dispose() {
    disposed = true;
    Disposable d = this.upstream;
    if (d != null) {
      d.dispose();
    }
  }

  @Override
  public void onSuccess(Object t) {
    value = t;
    countDown();
  }

  @Override
  public void onSubscribe(Disposable d) {
    this.upstream = d;
    // Covers dispose arriving before onSubscribe: the volatile flag set by dispose makes the late
    // upstream be disposed at once.
    if (disposed) {
      d.dispose();
    }
  }
}
