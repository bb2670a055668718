/*
 * Posts the terms and privacy addresses of the stored library configuration to LiveData for the
 * web view screen, read afresh on every call.
 */
package velvitro.reader_kotlin.ui.information.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.reader.store.SessionStore

/**
 * The library's own legal pages, from its stored configuration: getTerms and getPrivacy post the
 * address, or "" when the library gives none (the screen then shows the app's own page).
 * forgotPassword and register are observed by the screen; nothing in the app posts them.
 */
class InformationWebViewViewModel(private val sessionStore: SessionStore) : ViewModel() {

    private val _urlTerms = MutableLiveData<String>()
    val urlTerms: LiveData<String> = _urlTerms
    private val _privacyUrl = MutableLiveData<String>()
    val privacyUrl: LiveData<String> = _privacyUrl
    val forgotPassword: LiveData<String> = MutableLiveData()
    val register: LiveData<String> = MutableLiveData()

    fun getTerms() {
        // A missing configuration and a missing address both post "".
        _urlTerms.value = sessionStore.getConfiguration()?.termsUrl.orEmpty()
    }

    fun getPrivacy() {
        _privacyUrl.value = sessionStore.getConfiguration()?.privacyUrl.orEmpty()
    }
}
