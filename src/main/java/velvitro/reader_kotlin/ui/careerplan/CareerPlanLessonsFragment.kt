/*
 * Builds one list screen from its navigation arguments and picks the mode by whether RECORD_IDS is
 * present. The data is the activity-scoped CareerPlanViewModel's skillState, read once when the
 * view is created and not observed afterwards. The list therefore shows the skill detail as it
 * stood at that moment. Both modes send a tap through the same open lambda to the record graph.
 */
package velvitro.reader_kotlin.ui.careerplan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ToolbarFragment
import app.databinding.FragmentCareerPlanLessonListBinding
import app.ui.adapter.ExerciseAdapter
import app.ui.adapter.LessonAdapter
import es.velvitro.savia.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A level of the selected skill with its lessons (CareerPlanDirections.toLevel), or the skill's
 * exercises given by id (toRecords). A tap opens the record.
 */
class CareerPlanLessonsFragment : ToolbarFragment() {

    private val viewModel: CareerPlanViewModel by viewModel(ownerProducer = { requireActivity() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentCareerPlanLessonListBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_career_plan_lesson_list, container, false)
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.includedToolbar.toolbar)
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        val arguments = requireArguments()
        // A one-time snapshot. If skillDetail is still null, both modes show an empty list.
        val detail = viewModel.skillState.value.skillDetail
        val open = { recordId: String -> findNavController().navigate(CareerPlanDirections.toContent(recordId)) }
        // Splits the comma-separated ids, so "a,b" gives [a, b]. A missing argument gives null,
        // which selects level mode.
        val recordIds = arguments.getString(CareerPlanDirections.RECORD_IDS)?.split(',')
        if (recordIds == null) {
            // getInt returns 0 when LEVEL_INDEX is absent. An index past the end of levels gives
            // null, which means an empty title and no lessons.
            val level = detail?.levels?.getOrNull(arguments.getInt(CareerPlanDirections.LEVEL_INDEX))
            setToolbarTitle(level?.name.orEmpty())
            binding.list.adapter = LessonAdapter().apply {
                setLessons(level?.lessons.orEmpty())
                onLessonClickListener = { open(it.recordId) }
            }
        } else {
            // Falls back to the generic exercises title when TITLE is absent or was stored as
            // null.
            setToolbarTitle(arguments.getString(CareerPlanDirections.TITLE) ?: getString(R.string.CAREER_PLAN_EXERCISES))
            binding.list.adapter = ExerciseAdapter().apply {
                // Keeps the skill's exercise order, not the order of the ids. Ids with no matching
                // exercise are simply dropped.
                setExercises(detail?.exercises.orEmpty().filter { it.id in recordIds })
                setOnExerciseClickListener { open(it.id) }
            }
        }
        return binding.root
    }
}
