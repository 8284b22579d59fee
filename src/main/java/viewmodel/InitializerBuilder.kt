/*
 * Gathers initializers in call order and wraps a copy in an InitializerViewModelFactory, where the
 * last initializer added for a class wins.
 */
package viewmodel

import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

class InitializerBuilder {

    private val initializerList = mutableListOf<ViewModelInitializer<*>>()

    fun <T : Any> addInitializer(clazz: KClass<T>, initializer: (CreationExtras) -> T) {
        initializerList.add(ViewModelInitializer(clazz.java, initializer))
    }

    fun build(): ViewModelProvider.Factory {
        return InitializerViewModelFactory(*initializerList.toTypedArray())
    }

}
