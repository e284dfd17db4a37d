package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.android.duia.courses.viewmodel.BannerViewModelFactory
import com.android.duia.courses.viewmodel.GoodsViewModel

/** The factories of the courses module's view models. */
object ViewModelFactories {

    /** Goods of a course tab: type 0 system classes, 1 special courses. */
    @JvmStatic
    fun provideSystemClassViewModelFactory(skuId: Int, type: Int): ViewModelProvider.Factory {
        return object : ViewModelProvider.NewInstanceFactory() {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T = GoodsViewModel(skuId, type) as T
        }
    }

    @JvmStatic
    fun provideBannerViewModelFactory(skuId: Int, position: Int): ViewModelProvider.Factory {
        return BannerViewModelFactory(skuId, position)
    }
}
