/*
 * Shows the bookmarks from the media player view model as a spaced vertical list. The view model
 * is shared with the host activity, so removing or opening a bookmark reaches the same instance
 * the player uses. Each bookmarks state the view model emits replaces the list contents.
 */
package velvitro.reader_kotlin.ui.mediaplayer.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentBookmarksListBinding
import extensions.dp
import common.SpacingItemDecoration
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import player.BookmarksAdapter

class BookmarksFragment : Fragment() {

    private val viewModel: MediaPlayerViewModel by sharedViewModel()
    private lateinit var binding: FragmentBookmarksListBinding
    private lateinit var adapter: BookmarksAdapter

    companion object {
        fun newInstance() =
            BookmarksFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBookmarksListBinding.inflate(inflater, container, false)
        // The adapter starts with an empty list. Rows appear only after the first bookmarks state
        // is collected and passed to setItems.
        adapter =
            BookmarksAdapter(
                arrayListOf(),
                onRemoveListener = { viewModel.onBookmarkDeleted(it) },
                onGoListener = { viewModel.onBookmarkSelected(it) })

        binding.recyclerView.addItemDecoration(SpacingItemDecoration(16.dp()))
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        binding.recyclerView.adapter = adapter

        // Collection runs only while the fragment is at least started. It is suspended below that
        // state and resumes on restart.
        lifecycleScope.launchWhenStarted {
            viewModel.bookmarksState.collect { handleState(it) }
        }
        return binding.root
    }

    private fun handleState(state: MediaPlayerViewModel.BookmarksUiState) {
        adapter.setItems(state.bookmarks())
    }
}
