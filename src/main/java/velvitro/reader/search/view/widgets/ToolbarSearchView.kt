/*
 * Inflates view_toolbar_search into itself, wires the buttons and the field, and reports to one
 * ToolbarSearchListener. searchMode and filterMenuOpen track what the screen shows. Enter and
 * leave calls reach the listener only when these flags actually change, so repeated taps do not
 * repeat events. Text set by code goes through fill, which raises settingText so the watcher skips
 * search-mode and query events, while typed text passes through. voicePending ties the voice
 * button to the next setSearchText, which then submits that text.
 */
package velvitro.reader.search.view.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.core.os.BundleCompat
import es.velvitro.savia.R

/**
 * The search screen's own toolbar: the search type button (it opens the type menu), the text
 * field, clear, voice and search. Tapping or typing into the field enters search mode; back
 * (cancelSearch) closes the type menu and leaves search mode.
 */
class ToolbarSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** What the screen hears from the toolbar. */
    interface ToolbarSearchListener {
        fun onSearchModeChanged(isSearching: Boolean)
        fun onQueryChanged(query: CharSequence)
        fun onSearchSubmitted(search: String)
        fun onSearchCleared()
        fun onFilterMenuToggled(opened: Boolean)
        /** The field was given a text from outside (see setSearchText). */
        fun onSearchTextSet(searchText: String)
        /** The voice button: the screen starts the speech recognizer. */
        fun startVoiceSearch()
        /** A spoken text was filled in and searched. */
        fun onVoiceSearchDone()
    }

    /** The field's hint and its first text (a results screen shows its query). */
    data class Configuration(val hint: String, val text: String = "")

    private val filterButton: ImageButton
    private val field: EditText
    private val clearButton: View
    private var listener: ToolbarSearchListener? = null
    private var searchMode = false
    private var filterMenuOpen = false
    /**
     * Set by the voice button and cleared by the next setSearchText, so only the text that follows
     * a voice request is searched at once.
     */
    private var voicePending = false
    /**
     * True only while fill writes to the field, so afterTextChanged can tell text set by code from
     * typing.
     */
    private var settingText = false
    private var hint: CharSequence = ""

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.view_toolbar_search, this, true)
        filterButton = findViewById(R.id.search_filter_button)
        field = findViewById(R.id.search_text)
        clearButton = findViewById(R.id.search_clear)
        // the screen gives the text again (configure) when its view is made anew: a restored text would ask for suggestions
        field.isSaveEnabled = false
        filterButton.setOnClickListener { if (filterMenuOpen) closeFilterMenu() else openFilterMenu() }
        field.setOnClickListener { enterSearchMode() }
        // Returns true only for the keyboard's search action, which consumes it. Other actions
        // keep their default handling.
        field.setOnEditorActionListener { _, actionId, _ -> (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) submit() } }
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Runs before the settingText check, so the clear button also follows text set by
                // fill.
                clearButton.visibility = if (s.isEmpty()) GONE else VISIBLE
                if (settingText) return
                enterSearchMode()
                listener?.onQueryChanged(s.toString())
            }
        })
        clearButton.setOnClickListener {
            // Clearing fires afterTextChanged, so onQueryChanged with an empty query, and entering
            // search mode, happen before onSearchCleared.
            field.text.clear()
            listener?.onSearchCleared()
        }
        findViewById<View>(R.id.search_voice).setOnClickListener {
            voicePending = true
            listener?.startVoiceSearch()
        }
        findViewById<View>(R.id.search_submit).setOnClickListener { submit() }
    }

    fun setToolbarSearchListener(listener: ToolbarSearchListener) {
        this.listener = listener
    }

    fun configure(configuration: Configuration) {
        hint = configuration.hint
        field.hint = hint
        fill(configuration.text)
    }

    fun getSearchText(): String = field.text.toString()

    /** Fills the field with [query]; a spoken query (after the voice button) is also searched. */
    fun setSearchText(query: String) {
        fill(query)
        // Called after fill, so the listener sees the field already holding query. fill itself
        // sends no onQueryChanged.
        listener?.onSearchTextSet(query)
        if (voicePending) {
            voicePending = false
            // submit ignores blank text, so an empty spoken result is not searched, yet
            // onVoiceSearchDone is still called.
            submit()
            listener?.onVoiceSearchDone()
        }
    }

    /** The picked search type: its icon on the type button, its [hint] in the field; the menu closes. */
    fun setFilterType(drawable: Drawable, hint: String) {
        filterButton.setImageDrawable(drawable)
        this.hint = hint
        field.hint = hint
        closeFilterMenu()
    }

    fun closeFilterMenu() {
        // The early return means the listener hears onFilterMenuToggled(false) only when an open
        // menu actually closes.
        if (!filterMenuOpen) return
        filterMenuOpen = false
        listener?.onFilterMenuToggled(false)
    }

    /** The screen shows (or no longer shows) its search mode; the toolbar only keeps track. */
    fun setSearchMode(searching: Boolean) {
        // Only updates the flag and never calls the listener, unlike enterSearchMode and
        // cancelSearch.
        searchMode = searching
    }

    /** Back: the type menu closes and search mode ends. */
    fun cancelSearch() {
        closeFilterMenu()
        // Focus and keyboard are dropped even when search mode was already off.
        field.clearFocus()
        hideKeyboard()
        if (searchMode) {
            searchMode = false
            listener?.onSearchModeChanged(false)
        }
    }

    /** Ends the search as the keyboard goes: the screen hears of it on the next pass of the UI loop. */
    fun closeSearch() {
        // post defers cancelSearch until the current event has finished.
        post { cancelSearch() }
    }

    /** Shows the type and hint again as they were set (the views may have been redrawn meanwhile). */
    fun refresh() {
        field.hint = hint
        clearButton.visibility = if (field.text.isEmpty()) GONE else VISIBLE
    }

    /** Search mode is kept with the view's state: the screen made anew shows it again (its recent searches). */
    override fun onSaveInstanceState(): Parcelable =
        Bundle().apply {
            // The superclass state is nested under its own key, and onRestoreInstanceState reads
            // it back from there.
            putParcelable(SUPER_STATE, super.onSaveInstanceState())
            putBoolean(SEARCH_MODE, searchMode)
        }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Any state that is not this view's Bundle goes straight to the superclass.
        val saved = state as? Bundle ?: return super.onRestoreInstanceState(state)
        super.onRestoreInstanceState(BundleCompat.getParcelable(saved, SUPER_STATE, Parcelable::class.java))
        // Restored through enterSearchMode, so the listener is told again; a new view always
        // starts with searchMode false.
        if (saved.getBoolean(SEARCH_MODE)) enterSearchMode()
    }

    private fun fill(text: String) {
        settingText = true
        field.setText(text)
        field.setSelection(text.length)
        settingText = false
    }

    /**
     * Entering search mode first means onSearchModeChanged(true) arrives before
     * onFilterMenuToggled(true).
     */
    private fun openFilterMenu() {
        enterSearchMode()
        filterMenuOpen = true
        listener?.onFilterMenuToggled(true)
    }

    private fun enterSearchMode() {
        if (searchMode) return
        searchMode = true
        listener?.onSearchModeChanged(true)
    }

    private fun submit() {
        // The text is trimmed: "  poe " submits "poe", and whitespace alone submits nothing and
        // leaves the keyboard up.
        val text = field.text.toString().trim()
        if (text.isEmpty()) return
        hideKeyboard()
        listener?.onSearchSubmitted(text)
    }

    private fun hideKeyboard() {
        context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(windowToken, 0)
    }

    private companion object {
        const val SUPER_STATE = "super"
        const val SEARCH_MODE = "searchMode"
    }
}
