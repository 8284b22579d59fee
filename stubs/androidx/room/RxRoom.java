/*
 * Stand-in for androidx.room.RxRoom of room-rxjava2, which no registry here serves. Own code,
 * written from the DAO impls' calls: createFlowable re-runs a query whenever one of the observed
 * tables changes, createSingle runs it once per subscription.
 */
package androidx.room;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

public final class RxRoom {
    private static final Object CHANGED = new Object();

    private RxRoom() {
    }

    /** Emits the query's result on subscription and again after each write to the tables. */
    public static <T> Flowable<T> createFlowable(RoomDatabase database, boolean inTransaction,
            String[] tableNames, Callable<T> callable) {
        Scheduler scheduler = Schedulers.from(inTransaction
                ? database.getTransactionExecutor() : database.getQueryExecutor());
        Maybe<T> query = Maybe.fromCallable(callable);
        Flowable<Object> changes = Flowable.create(emitter -> {
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    emitter.onNext(CHANGED);
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setDisposable(Disposables.fromAction(
                    () -> database.getInvalidationTracker().removeObserver(observer)));
            emitter.onNext(CHANGED);
        }, BackpressureStrategy.LATEST);
        return changes.subscribeOn(scheduler)
                .unsubscribeOn(scheduler)
                .observeOn(scheduler)
                .concatMapMaybe(change -> query);
    }

    /** Runs the query once for each subscriber; a null result becomes EmptyResultSetException. */
    public static <T> Single<T> createSingle(Callable<T> callable) {
        return Single.create(emitter -> {
            T result = callable.call();
            if (result == null) {
                emitter.tryOnError(new EmptyResultSetException("Query returned no result"));
            } else {
                emitter.onSuccess(result);
            }
        });
    }
}
