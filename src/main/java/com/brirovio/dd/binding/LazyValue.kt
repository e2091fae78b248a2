/*
 * Caches an initializer's result on first read, marking the unset state with a private sentinel
 * object so that a null result is also cached and not recomputed.
 */
package com.brirovio.dd.binding

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class LazyValue<in T, out V>(
    private val initializer: (T, KProperty<*>) -> V,
) : ReadOnlyProperty<T, V> {

    private var value: Any? = UninitializedValue

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (value == UninitializedValue) {
            value = initializer(thisRef, property)
        }
        @Suppress("UNCHECKED_CAST")
        return value as V
    }

    private object UninitializedValue
}
