/*
 * Two fragments draw the same career plan state. The phone one pairs a skill list with a single
 * detail card; the tablet one lets a grid adapter place the card inside the selected row, and it
 * overrides only layout, setUpSkills, render and detailTop. onViewCreated collects the plan and
 * skill flows combined, so a change to either redraws everything. It replays the view model's
 * stored skill selection once per fragment and the saved scroll offset once per view. detailClosed
 * and shown live in the fragment, so closing the card redraws from the last state without a new
 * emission.
 */
package velvitro.reader_kotlin.ui.careerplan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.doOnLayout
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentCurrentCareerPlanBinding
import app.ui.adapter.ExerciseAdapter
import app.ui.adapter.LevelAdapter
import app.ui.adapter.SkillAdapter
import app.ui.adapter.SkillGridAdapter
import careerplan.CareerPlan
import es.velvitro.savia.R
import extensions.setVisible
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The active career plan on phones: its skills in a list and, under it, the selected skill's
 * detail card with its open levels and its exercises. A tap on a skill opens its card, an open
 * level its lessons, an exercise its record. The scroll offset and the selected skill live in the
 * activity's CareerPlanViewModel (its saved state), so a recreated screen shows them again.
 */
open class CareerPlanActiveFragment : Fragment() {

    /**
     * Owned by the activity, so it outlives this fragment and its view.
     */
    protected val viewModel: CareerPlanViewModel by viewModel(ownerProducer = { requireActivity() })
    protected lateinit var binding: FragmentCurrentCareerPlanBinding
    protected open val layout = R.layout.fragment_current_career_plan
    /** The user closed the card; the next selection opens it again. */
    protected var detailClosed = false
    /** The selection restored by the view model (the last selected skill) was loaded once. */
    private var restoredSelection = false
    /**
     * The last plan and skill state drawn, kept so closeDetail can redraw at once.
     */
    private var shown: Pair<CareerPlan, CareerPlanViewModel.SkillState>? = null

    private val skills = SkillAdapter()
    private val levels = LevelAdapter()
    private val exercises = ExerciseAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, layout, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setUpSkills()
        // Every scroll is reported, so the view model holds the current offset when the state is
        // saved.
        binding.scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, y, _, _ -> viewModel.onScrollChanged(y) })
        // Read once, before collecting, and applied on the first emission that has a plan.
        var scrollTo = viewModel.scrollState.value
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.careerPlanState.combine(viewModel.skillState, ::Pair).collect { (state, skill) ->
                if (skill.error) {
                    // Comes before the plan check, so errors show as a toast even while no plan
                    // has loaded.
                    Toast.makeText(requireContext(), skill.errorMessage ?: getString(R.string.REUSABLE_KEY_GENERIC_ERROR), Toast.LENGTH_LONG).show()
                    viewModel.onErrorShown()
                }
                val plan = state.currentCareerPlan ?: return@collect
                binding.planName.text = plan.name
                shown = plan to skill
                render(plan, skill)
                val selected = state.selectedSkillIndex
                // Replays the stored selection once, when the skill state is not loading, differs
                // from it and fits the plan. A selectedSkillIndex of 3 with two skills (indices 0
                // and 1) is ignored.
                if (!restoredSelection && !skill.loading && selected != skill.index && selected in plan.skills.indices) {
                    restoredSelection = true
                    viewModel.onSkillSelected(selected, noScroll = true)
                }
                if (skill.scrollToDetail && !skill.loading && skill.skillDetail != null) {
                    // doOnLayout waits until the view is laid out, so the card's top is known when
                    // scrolling.
                    binding.scroll.doOnLayout { binding.scroll.smoothScrollTo(0, detailTop(skill.index)) }
                    viewModel.onSkillSelected(skill.index, noScroll = true)
                }
                if (scrollTo > 0) {
                    // Copied and zeroed before the deferred scroll, so later emissions never jump
                    // back to the saved offset.
                    val y = scrollTo
                    scrollTo = 0
                    binding.scroll.doOnLayout { binding.scroll.scrollTo(0, y) }
                }
            }
        }
        viewModel.onEnterCurrentCareerPlanScreen()
    }

    protected open fun setUpSkills() {
        // The phone layout has the card. The tablet fragment overrides every method that reads
        // skillDetail, so these !! never run on its layout.
        val card = binding.skillDetail!!
        binding.skillsList.layoutManager = LinearLayoutManager(requireContext())
        binding.skillsList.adapter = skills
        skills.onSkillIndexClickListener = ::selectSkill
        card.levelsList.layoutManager = LinearLayoutManager(requireContext())
        card.levelsList.adapter = levels
        card.exercisesList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        card.exercisesList.adapter = exercises
        levels.onLevelClickListener = viewModel::onLevelSelected
        exercises.setOnExerciseClickListener(viewModel::onRecordSelected)
        card.closeButton.setOnClickListener { closeDetail() }
        card.root.findViewById<View>(R.id.exercises_button).setOnClickListener { viewModel.onOpenOptionalResources() }
    }

    /** Shows [plan]'s skills and, once loaded, the selected skill's card. */
    protected open fun render(plan: CareerPlan, skill: CareerPlanViewModel.SkillState) {
        skills.setSkills(plan.skills)
        val card = binding.skillDetail!!
        // A detail still loading counts as none, so the card hides until it arrives.
        val detail = skill.skillDetail.takeIf { !skill.loading }
        // detailClosed is the fragment's own flag, so a closed card stays hidden across new
        // emissions until the next selection.
        card.root.setVisible(detail != null && skill.showDetail && !detailClosed)
        if (detail == null) return
        levels.setLevels(detail.levels)
        exercises.setExercises(detail.exercises)
        // Falls back to level 0 when the index lies outside the plan's skills.
        card.currentLevel = plan.skills.getOrNull(skill.index)?.selectedLevel ?: 0
        card.levelInProgressText = skill.levelInProgress
        card.completedLevels = completedLevels(skill)
        card.detail = detail
    }

    /** Where the selected skill's card starts in the scrolling view. */
    protected open fun detailTop(index: Int) = binding.skillDetail!!.root.top

    /** The skill's levels less the unfinished ones its card lists (divisions counts all levels less one). */
    protected fun completedLevels(skill: CareerPlanViewModel.SkillState) =
        skill.divisions + 1 - (skill.skillDetail?.levels?.size ?: 0)

    protected fun selectSkill(index: Int) {
        detailClosed = false
        viewModel.onSkillSelected(index)
    }

    protected fun closeDetail() {
        detailClosed = true
        // Redraws the last state at once; before any plan has been drawn, nothing happens.
        shown?.let { (plan, skill) -> render(plan, skill) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.onSaveScrollPosition()
    }

    override fun onDestroy() {
        // Leaving the career plans (not for another of their screens, nor a rotation): the next
        // visit starts at the top.
        if (parentFragment?.isRemoving == true && activity?.isChangingConfigurations != true) viewModel.onStopCurrentPlanView()
        super.onDestroy()
    }
}

/** The active career plan on tablets: the skills two a row, each row holding its selected skill's card. */
class CareerPlanActiveTabletFragment : CareerPlanActiveFragment() {

    /**
     * Read by the base onCreateView to inflate the tablet layout.
     */
    override val layout = R.layout.fragment_current_career_plan_tablet
    private val grid = SkillGridAdapter()

    override fun setUpSkills() {
        binding.skillsList.layoutManager = LinearLayoutManager(requireContext())
        // One adapter holds rows and cards alike, so the phone's three adapters stay unattached
        // here.
        binding.skillsList.adapter = grid
        grid.onSkillIndexClickListener = ::selectSkill
        grid.onLevelClickListener = viewModel::onLevelSelected
        grid.onExerciseClickListener = viewModel::onRecordSelected
        grid.onDetailCloseListener = ::closeDetail
        grid.onExercisesClickListener = viewModel::onOpenOptionalResources
    }

    override fun render(plan: CareerPlan, skill: CareerPlanViewModel.SkillState) {
        grid.setSkills(plan.skills)
        // The row keeps its selection while the detail loads. A closed card, or a finished load
        // with no detail, passes -1, so no row is selected.
        val selected = !detailClosed && (skill.loading || skill.skillDetail != null)
        grid.setSelection(
            skill.skillDetail.takeIf { !skill.loading },
            if (selected) skill.index else -1,
            plan.skills.getOrNull(skill.index)?.selectedLevel ?: 0,
            skill.levelInProgress,
            completedLevels(skill),
            skill.showDetail
        )
    }

    /**
     * Each row holds two skills, so skill 5 sits in row 2. The row's top is measured within the
     * list, so the list's own top is added, and a row not laid out counts as 0.
     */
    override fun detailTop(index: Int) =
        binding.skillsList.top + (binding.skillsList.layoutManager?.findViewByPosition(index / 2)?.top ?: 0)
}
