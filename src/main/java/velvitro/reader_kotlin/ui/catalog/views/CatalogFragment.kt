/*
 * Renders CatalogViewModel's state into a progress bar, a message and a banner list. It also
 * navigates to the record graph whenever the view model emits a record id. Views are looked up by
 * id rather than through the binding. Two coroutines run in the view's lifecycle scope: one
 * redraws on every ViewState, the other turns openRecord ids into navigation. Banner rows bind
 * their CatalogBannerItemViewModel through data binding, so each row's image, title and click all
 * come from that model.
 */
package velvitro.reader_kotlin.ui.catalog.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ToolbarFragment
import app.databinding.CatalogBannerItemBaseBinding
import es.velvitro.savia.R
import extensions.setVisible
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogBannerItemViewModel
import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogViewModel
import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogViewModel.ViewState

/**
 * The home tab: the library's banners; a tapped banner opens its record.
 */
class CatalogFragment : ToolbarFragment() {

    /**
     * Fragment-scoped through Koin, so the loaded banners survive a configuration change of this
     * fragment.
     */
    private val catalogViewModel: CatalogViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DataBindingUtil.inflate<androidx.databinding.ViewDataBinding>(inflater, R.layout.fragment_catalog, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as AppCompatActivity).setSupportActionBar(view.findViewById<Toolbar>(R.id.toolbar))
        configureToolbar(getString(R.string.HOME), showBackButton = false)
        val list = view.findViewById<RecyclerView>(R.id.banner_list)
        val loading = view.findViewById<ProgressBar>(R.id.catalog_loading)
        val message = view.findViewById<TextView>(R.id.catalog_message)
        list.layoutManager = LinearLayoutManager(requireContext())
        viewLifecycleOwner.lifecycleScope.launch {
            catalogViewModel.viewState.collect { state ->
                loading.setVisible(state is ViewState.Loading)
                // One message view serves both Empty and Error. It is hidden for Loading and
                // Loaded, so the text set below is then not visible.
                message.setVisible(state is ViewState.Empty || state is ViewState.Error)
                // An Error with a null message falls back to the generic error text. Every other
                // state gets the empty text, which is visible only for Empty.
                message.text = when (state) {
                    is ViewState.Error -> state.message ?: getString(R.string.REUSABLE_KEY_GENERIC_ERROR)
                    else -> getString(R.string.CATALOG_EMPTY)
                }
                // A new adapter is built for each state. Any state other than Loaded installs an
                // empty one, which clears the list while loading or after an error.
                list.adapter = BannerAdapter((state as? ViewState.Loaded)?.banners.orEmpty())
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            catalogViewModel.openRecord.collect { recordId ->
                findNavController().navigate(R.id.record_nav_graph, Bundle().apply { putString("bundle_record_id", recordId) })
            }
        }
    }

    /**
     * An inner class so each row can use the fragment's viewLifecycleOwner.
     */
    private inner class BannerAdapter(private val banners: List<CatalogBannerItemViewModel>) :
        RecyclerView.Adapter<BannerAdapter.Holder>() {

        inner class Holder(val binding: CatalogBannerItemBaseBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(CatalogBannerItemBaseBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = banners.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.binding.setModel(banners[position])
            // The lifecycle owner lets the item model's LiveData fields update the row.
            // executePendingBindings then applies the values at once, so the row is drawn with
            // them before it appears.
            holder.binding.lifecycleOwner = viewLifecycleOwner
            holder.binding.executePendingBindings()
        }
    }
}
