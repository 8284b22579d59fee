/*
 * Bridges an RxJava Flowable into LiveData, subscribing while observers are active and disposing
 * the subscription when none remain.
 */
package app.discovery

import androidx.lifecycle.LiveData
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

class ObservableLiveData<T>(private val observable: Flowable<T>) : LiveData<T>() {

    private var subscription: Disposable? = null

    override fun onActive() {
        super.onActive()
        subscription = observable.subscribe {
            // postValue lets emissions arrive from any thread.
            postValue(it)
        }
    }

    override fun onInactive() {
        super.onInactive()
        subscription?.dispose()

    }
}
