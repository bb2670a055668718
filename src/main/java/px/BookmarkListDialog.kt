/*
 * Builds the bookmarks dialog in code: a heading, a name field with an add button, and a container
 * holding BookmarksFragment as a child fragment. Adding takes the typed name, or a numbered
 * default based on the current bookmark count. It passes that name to the view model's
 * onBookmarkAdded and then clears the field. The list itself comes from the child fragment, so
 * this dialog only owns the input row.
 */
package px

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import es.velvitro.savia.R
import extensions.dp
import velvitro.reader_kotlin.ui.mediaplayer.views.BookmarksFragment

/**
 * The bookmarks of the record: a name field and button that bookmark the position the player had
 * when the dialog opened, over the list (BookmarksFragment), where one can be opened or deleted.
 */
class BookmarkListDialog : PlayerDialog() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = 16.dp()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply {
                setText(R.string.PLAYER_BOOKMARKS)
                textSize = 18f
            })
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                addView(EditText(context).apply {
                    // The id lets addBookmark find the field later, and lets the system keep its
                    // text across recreation.
                    id = R.id.bookmark_name_input
                    setHint(R.string.PLAYER_BOOKMARK_NAME_HINT)
                    isSingleLine = true
                }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(Button(context).apply {
                    id = R.id.bookmark_add_button
                    setText(R.string.PLAYER_BOOKMARK_ADD)
                    setOnClickListener { addBookmark() }
                })
            })
            addView(FrameLayout(context).apply { id = R.id.bookmarks_container })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is added only on a first creation. After recreation the child fragment manager
        // restores it, and adding it again would stack a second list.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.bookmarks_container, BookmarksFragment.newInstance())
                .commit()
        }
    }

    private fun addBookmark() {
        val input = requireView().findViewById<EditText>(R.id.bookmark_name_input)
        val count = viewModel.bookmarksState.value.bookmarks.size
        // With 3 bookmarks already, an unnamed bookmark gets the bookmarks label followed by 4.
        val name = input.text.toString().trim().ifEmpty { "${getString(R.string.PLAYER_BOOKMARKS)} ${count + 1}" }
        viewModel.onBookmarkAdded(name)
        // The field is cleared so the next bookmark starts empty.
        input.text.clear()
    }

    companion object {
        fun newInstance() = BookmarkListDialog()

        fun tag(): String = "BookmarkListDialog"
    }
}
