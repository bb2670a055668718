/*
 * Shows the completed career plans' certificates in a list fed by the activity-scoped
 * CareerPlanViewModel. onCreateView inflates the binding. onViewCreated sets up the adapter, whose
 * click hands a certificate URL to ExternalUrlOpener as a PDF. It then collects careerPlanState
 * for as long as the view lives and replaces the adapter's items on every emission.
 */
package velvitro.reader_kotlin.ui.careerplan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentCompletedCareerPlansBinding
import app.ui.adapter.CertificateAdapter
import es.velvitro.savia.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import web.ExternalUrlOpener

/** The completed career plans: their certificates; one the library issued can be downloaded (a PDF). */
class CareerPlanCompletedFragment : Fragment() {

    /**
     * Scoped to the activity, so this screen reads the same state object as the other career plan
     * screens of that activity.
     */
    private val viewModel: CareerPlanViewModel by viewModel(ownerProducer = { requireActivity() })
    private lateinit var binding: FragmentCompletedCareerPlansBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_completed_career_plans, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val certificates = CertificateAdapter()
        certificates.onItemClickListener = { url ->
            ExternalUrlOpener(requireActivity() as AppCompatActivity, getString(R.string.CAREER_PLAN_CERTIFICATE), url, "application/pdf", false).open()
        }
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = certificates
        // The view's lifecycle scope ends the collection when the view is destroyed, so no
        // emission reaches a discarded binding or adapter.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.careerPlanState.collect { certificates.setItems(it.completedCareerPlans) }
        }
    }
}
