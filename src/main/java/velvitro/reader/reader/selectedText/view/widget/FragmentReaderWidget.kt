/*
 * Shows a reader panel for selected text and keeps its state in plain fields, so setters work
 * whether or not the views exist yet. Setters for shown values go through update(), which redraws
 * right away only when there is a view. onViewCreated redraws once inflation is done. The selected
 * text is kept without being drawn and is only used by goTo to build the browser URL. Subclasses
 * supply the two URLs and may override the click.
 */
package velvitro.reader.reader.selectedText.view.widget

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import es.velvitro.savia.R
import extensions.setVisible
import velvitro.reader.reader.selectedText.model.network.response.TranslationResponse

/**
 * A panel of the reader about the selected text: a title, content given as HTML, and a link
 * that opens the widget's page on the selected text in the browser. What is set before the
 * panel has its views is shown once it has them.
 */
open class FragmentReaderWidget : Fragment() {

    private var title = ""
    private var goToLabel = ""
    private var goToVisible = false
    private var contentHtml = ""
    /** What the widget is about: the last result, the selected text and its language. */
    private var shownResult: TranslationResponse? = null
    private var selectedText = ""
    private var selectedLanguage = ""

    /**
     * Listeners are attached once at inflation. Close removes this fragment through its parent's
     * manager, so the host needs no callback.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.widget_reader_selected_text, container, false).apply {
            findViewById<View>(R.id.widget_go_to).setOnClickListener { goTo(it) }
            findViewById<TextView>(R.id.widget_content).movementMethod = ScrollingMovementMethod.getInstance()
            findViewById<View>(R.id.widget_close).setOnClickListener {
                parentFragmentManager.beginTransaction().remove(this@FragmentReaderWidget).commit()
            }
        }

    /**
     * Values set before the views existed are drawn here for the first time.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = show()

    fun setContentHtml(html: String) = update { contentHtml = html }

    /**
     * Result, text and language are only stored; none of them is on screen, so no redraw is
     * needed.
     */
    fun setResult(result: TranslationResponse) {
        shownResult = result
    }

    fun setText(text: String) {
        selectedText = text
    }

    fun setLanguage(language: String) {
        selectedLanguage = language
    }

    fun setWidgetTitle(title: String) = update { this.title = title }

    fun setGoToLabel(label: String) = update { goToLabel = label }

    fun setGoToVisible(visible: Boolean) = update { goToVisible = visible }

    /** The widget's page without a text. */
    open fun getGoToUrl(): String = ""

    /** The widget's page, to be followed by the (encoded) selected text. */
    open fun getTranslateUrl(): String = ""

    /** Opens the page on the selected text, or the bare page when there is none, in the browser. */
    open fun goTo(view: View) {
        // For selected text "two words", the URL is getTranslateUrl() followed by "two%20words". A
        // blank or all-space selection opens getGoToUrl() instead.
        val url = if (selectedText.isBlank()) getGoToUrl() else getTranslateUrl() + Uri.encode(selectedText)
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (noBrowser: ActivityNotFoundException) {
            // When no app can open the URL, the tapped button is disabled so repeated taps do
            // nothing.
            view.isEnabled = false
        }
    }

    private fun update(change: () -> Unit) {
        change()
        // Without a view, the change only waits in the fields until onViewCreated calls show().
        if (view != null) show()
    }

    private fun show() {
        val root = view ?: return
        root.findViewById<TextView>(R.id.widget_title).text = title
        // The content is parsed as HTML on every redraw. Compact mode separates block elements
        // with single line breaks.
        root.findViewById<TextView>(R.id.widget_content).text = Html.fromHtml(contentHtml, Html.FROM_HTML_MODE_COMPACT)
        root.findViewById<Button>(R.id.widget_go_to).apply {
            text = goToLabel
            setVisible(goToVisible)
        }
    }
}
