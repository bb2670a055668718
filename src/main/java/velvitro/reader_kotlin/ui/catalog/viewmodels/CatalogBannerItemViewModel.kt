/*
 * Wraps one banner's image URL and title in LiveData for data binding. A tap is forwarded to the
 * callback supplied by the owner, which in the catalog emits the banner's record id.
 */
package velvitro.reader_kotlin.ui.catalog.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * One banner of the catalog's carousel: its image and title, and what a tap on it does.
 */
class CatalogBannerItemViewModel(
    imageUrl: String,
    title: String,
    private val onBannerClick: () -> Unit,
) {
    val imageUrl: LiveData<String> = MutableLiveData(imageUrl)
    val title: LiveData<String> = MutableLiveData(title)

    fun onClick() = onBannerClick()
}
