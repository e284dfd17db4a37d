// Stand-in for androidx.activity:activity-ktx (not served by the registry): the `by viewModels()` delegate of an activity, on lifecycle's ViewModelProvider.
package androidx.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The activity's view model of type VM, created on first access by the activity's ViewModelProvider, so it is
 * kept across configuration changes.
 */
inline fun <reified VM : ViewModel> ComponentActivity.viewModels(): Lazy<VM> =
    lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(VM::class.java) }
