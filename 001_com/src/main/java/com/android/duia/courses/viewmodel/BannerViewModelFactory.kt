/*
 * Builds BannerViewModel with a fixed SKU and position, because the view model has no no-argument
 * constructor.
 */
package com.android.duia.courses.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BannerViewModelFactory(private val skuId: Int, private val position: Int)
    : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // This cast is unchecked, so any requested class gets a BannerViewModel.
        return BannerViewModel(skuId, position) as T
    }
}
