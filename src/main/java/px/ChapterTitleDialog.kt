/*
 * Lists the player's chapters as a single-choice dialog. The chapter list is read from the shared
 * player view model when the dialog is built, and the checked row is the chapter flagged current.
 * A tap passes that chapter back to the view model and closes the dialog. The arguments set by
 * newInstance give the title and a height limit, which onStart applies once the window exists.
 */
package px

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import es.velvitro.savia.R

/**
 * The chapters of the record, the current one checked; picking one goes there. The title is the
 * current chapter's; maxHeight (the player's height) bounds the list.
 */
class ChapterTitleDialog : PlayerDialog() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val chapters = viewModel.chaptersState.value.chapters
        // A chapter with an empty title falls back to the numbered label, counted from 1:
        // chapterIndex 0 shows as the label for 1.
        val labels = chapters.map { it.title().ifEmpty { getString(R.string.PLAYER_CHAPTER_LABEL, it.chapterIndex() + 1) } }
        // A missing or empty title argument gives the generic chapters title.
        val title = requireArguments().getString(ARG_TITLE).orEmpty().ifEmpty { getString(R.string.PLAYER_CHAPTERS) }
        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setSingleChoiceItems(labels.toTypedArray(), chapters.indexOfFirst { it.isCurrent() }) { dialog, which ->
                viewModel.onChapterSelected(chapters[which])
                dialog.dismiss()
            }
            .create()
    }

    /**
     * super.onStart runs PlayerDialog's positioning, which does nothing here because newInstance
     * sets no anchor arguments.
     */
    override fun onStart() {
        super.onStart()
        val maxHeight = requireArguments().getInt(ARG_HEIGHT)
        val window = dialog?.window ?: return
        // The window is only ever shrunk to maxHeight, never grown, and its width keeps its
        // current value. A missing or zero height argument (getInt gives 0) leaves the window as
        // it is.
        if (maxHeight > 0 && (window.decorView.height > maxHeight)) {
            window.setLayout(window.attributes.width, maxHeight)
        }
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_HEIGHT = "height"

        fun newInstance(title: String, maxHeight: Int) = ChapterTitleDialog().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putInt(ARG_HEIGHT, maxHeight)
            }
        }
    }
}
