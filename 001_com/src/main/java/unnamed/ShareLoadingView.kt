package unnamed

import io.reactivex.disposables.Disposable

/**
 * A screen that shows a loading state while share content is fetched.
 */
interface ShareLoadingView {
    fun showShareLoading()

    fun hideShareLoading()

    /** Hands over the request's subscription so the screen can cancel it when it goes away. */
    fun onShareSubscribe(d: Disposable)
}
