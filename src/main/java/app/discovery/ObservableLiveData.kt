package app.discovery

import androidx.lifecycle.LiveData
import l8.d_2
import o8.c_2

class ObservableLiveData(private val observable: d_2<Any>) : LiveData<Any>() {

    private var subscription: c_2? = null

    override fun onActive() {
        super.onActive()
        // Runs each time observers become active, and postValue lets the callback run off the main
        // thread.
        subscription = observable.e0 {
            postValue(it)
        }
    }

    override fun onInactive() {
        super.onInactive()
        subscription?.a()

    }
}
