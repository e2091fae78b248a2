package com.brirovio.dd.binding

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A property delegate for a read-only property whose value is returned
 * by calling `findViewById(viewId)` on a [AppCompatDialogFragment] instance.
 * The property is initialized on first access.
 */
fun <V : View> AppCompatDialogFragment.dialogView(@IdRes viewId: Int): ReadOnlyProperty<AppCompatDialogFragment, V> {
    // Looks in the dialog window first, then falls back to the fragment's view; either may be null
    // before creation.
    return createViewProperty(viewId, dialogViewFinder())
}

/**
 * A property delegate for a read-only property whose value is returned
 * by calling `findViewById(viewId)` on a [Fragment] instance.
 * The property is initialized on first access.
 */
fun <V : View> Fragment.fragmentView(@IdRes viewId: Int): ReadOnlyProperty<Fragment, V> {
    // The finder uses view!!, so reading the property before onCreateView or after onDestroyView
    // throws NullPointerException, not the not-found error.
    return createViewProperty(viewId, fragmentViewFinder())
}

/**
 * A property delegate for a read-only property whose value is returned
 * by calling `findViewById(viewId)` on an [Activity] instance.
 * The property is initialized on first access.
 */
fun <V : View> Activity.activityView(@IdRes viewId: Int): ReadOnlyProperty<Activity, V> {
    return createViewProperty(viewId, activityViewFinder())
}

/**
 * A property delegate for a read-only property whose value is returned
 * by calling `findViewById(viewId)` on a [View] instance.
 * The property is initialized on first access.
 */
fun <V : View> View.childView(@IdRes viewId: Int): ReadOnlyProperty<View, V> {
    return createViewProperty(viewId, childViewFinder())
}


/**
 * Create view finder for an [AppCompatDialogFragment] instance.
 */
private fun AppCompatDialogFragment.dialogViewFinder(): (AppCompatDialogFragment, Int) -> View? = { thisRef, viewId ->
    (thisRef.dialog?.findViewById<View>(viewId) ?: thisRef.view?.findViewById<View>(viewId))
}

/**
 * Create view finder for a [Fragment] instance.
 */
private fun Fragment.fragmentViewFinder(): (Fragment, Int) -> View? = { thisRef, viewId ->
    thisRef.view!!.findViewById(viewId)
}

/**
 * Create view finder for an [Activity] instance.
 */
private fun Activity.activityViewFinder(): (Activity, Int) -> View? = { thisRef, viewId ->
    thisRef.findViewById(viewId)
}

/**
 * Create view finder for a [View] instance.
 */
private fun View.childViewFinder(): (View, Int) -> View? = { thisRef, viewId ->
    thisRef.findViewById(viewId)
}

/**
 * The first read runs the finder and caches the view; later reads return that same view even if
 * the layout is replaced.
 */
private fun <T, V : View> createViewProperty(
    @IdRes viewId: Int,
    viewFinder: T.(Int) -> View?,
): LazyValue<T, V> {
    return LazyValue { thisRef: T, property: KProperty<*> ->
        thisRef.viewFinder(viewId)?.let {
            // Unchecked cast: a wrong V surfaces as ClassCastException where the value is used,
            // not here.
            @Suppress("UNCHECKED_CAST")
            it as V
        } ?: viewNotFound(viewId, property)
    }
}

/**
 * Thrown when the finder returns null, e.g. id 42 for 'title' gives "View ID 42 for 'title' not
 * found."
 */
private fun viewNotFound(id: Int, property: KProperty<*>): Nothing = throw IllegalStateException("View ID $id for '${property.name}' not found.")
