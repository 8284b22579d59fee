/*
 * Routes a single result to one of two consumers. The upstream Disposable is held in the
 * AtomicReference, so dispose and isDisposed work through DisposableHelper.
 */
package rx.internal.observers;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.SingleObserver;

import java.util.concurrent.atomic.AtomicReference;

public final class ResumeSingleObserver extends AtomicReference
  implements SingleObserver, Disposable {

    final Consumer onSuccessConsumer;
    final Consumer onErrorConsumer;

    public ResumeSingleObserver(Consumer onSuccessConsumer,
                                    Consumer onErrorConsumer) {
      this.onSuccessConsumer = onSuccessConsumer;
      this.onErrorConsumer = onErrorConsumer;
    }

    @Override
    public void onSubscribe(Disposable s) {
      DisposableHelper.setOnce(this, s);
    }

  @Override
  public void onSuccess(Object t) {
    // The reference is marked DISPOSED before the consumer runs, so isDisposed already reports
    // true inside the callback. No dispose check is made beforehand.
    lazySet(DisposableHelper.DISPOSED);
    try {
      onSuccessConsumer.accept(t);
    } catch (Throwable ex) {
      Exceptions.throwIfFatal(ex);
      RxJavaPlugins.onError(ex);
    }
  }

  @Override
  public void onError(Throwable t) {
    lazySet(DisposableHelper.DISPOSED);
    try {
      onErrorConsumer.accept(t);
    } catch (Throwable ex) {
      Exceptions.throwIfFatal(ex);
      // A failing error consumer is reported with the original error combined in a
      // CompositeException; fatal throwables are rethrown first.
      RxJavaPlugins.onError(new CompositeException(t, ex));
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
