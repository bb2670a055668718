/*
 * Backs the career plan screens with three state flows and a saved scroll offset. getData combines
 * the history and current-plan use cases into CareerPlanState. Selecting a skill loads its detail
 * into SkillState, cancelling any earlier load, and stores that skill as the last selected one.
 * Navigation requests are published as NavigationState, and the screen must reset them with
 * onNavigationDone. Before each navigation the remembered scroll offset is written to
 * SavedStateHandle under "scroll", which scrollState exposes.
 */
package velvitro.reader_kotlin.ui.careerplan

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import careerplan.CareerPlan
import careerplan.Certificate
import careerplan.Level
import careerplan.SkillDetail
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import records.Exercise
import usecases.GetCareerPlanHistoryUseCase
import usecases.GetCurrentCareerPlanUseCase
import usecases.GetLastSelectedSkillUseCase
import usecases.GetSkillDetailUseCase
import usecases.SetLastSelectedSkillUseCase

class CareerPlanViewModel(
    private val state: SavedStateHandle,
    private val getCurrentCareerPlanUseCase: GetCurrentCareerPlanUseCase,
    private val getCareerPlanHistory: GetCareerPlanHistoryUseCase,
    private val getSkillDetailUseCase: GetSkillDetailUseCase,
    private val getLastSelectedSkillUseCase: GetLastSelectedSkillUseCase,
    private val setLastSelectedSkillUseCase: SetLastSelectedSkillUseCase,
    uiDispatcher: CoroutineDispatcher
) : ScopedViewModel(uiDispatcher) {

    /**
     * The error flag is cleared by onErrorShown while errorMessage is kept; selectedSkillIndex
     * indexes currentCareerPlan.skills.
     */
    data class CareerPlanState(
        val completedCareerPlans: List<Certificate> = listOf(),
        val currentCareerPlan: CareerPlan? = null,
        val loading: Boolean = false,
        val errorMessage: String? = null,
        val error: Boolean = false,
        val selectedSkillIndex: Int = 0
    )

    /**
     * Holds the detail of one skill, with only its unfinished levels; divisions is counted from
     * the unfiltered level list.
     */
    data class SkillState(
        val skillDetail: SkillDetail? = null,
        val levelInProgress: String = "",
        val percentage: Int = 0,
        val divisions: Int = 0,
        val loading: Boolean = false,
        val errorMessage: String? = null,
        val error: Boolean = false,
        val index: Int = 0,
        val scrollToDetail: Boolean = false,
        val showDetail: Boolean = true
    )

    data class NavigationState(
        val navigation: NavigationEvent = NavigationEvent.Done
    )

    /**
     * Done means no navigation is pending; it is the initial value and is restored by
     * onNavigationDone.
     */
    sealed class NavigationEvent {
        data class LevelEvent(val skillIndex: Int, val levelIndex: Int) : NavigationEvent()
        data class RecordEvent(val record: Exercise) : NavigationEvent()
        /**
         * recordIds joins the exercise ids with a comma after each, so ids 4 and 7 give "4,7,".
         */
        data class OptionalRecordsEvent(val recordIds: String) : NavigationEvent()
        object Done : NavigationEvent()
    }

    /**
     * Holds the last offset reported by the view; it reaches saved state only on navigation or
     * onSaveScrollPosition.
     */
    private var currentPosition = 0

    private val _careerPlanState = MutableStateFlow(CareerPlanState())
    val careerPlanState = _careerPlanState.asStateFlow()

    private val _skillState = MutableStateFlow(SkillState())
    val skillState = _skillState.asStateFlow()

    /**
     * Emits the "scroll" entry of the saved state, or 0 if it is not set.
     */
    val scrollState = state.getStateFlow("scroll", 0)

    private val _navigationState = MutableStateFlow(NavigationState())
    val navigationState = _navigationState.asStateFlow()

    /**
     * Starts the saved offset at 0, then loads both plan sources with the loading flag shown.
     */
    init {
        resetScroll()
        getData(true)
    }

    /**
     * Passed to getData as onLoaded, so it runs after each combined emission. It looks up the
     * stored skill id in the current plan and, on a match, selects that skill's index and copies
     * its percentage. If no skill matches, nothing changes.
     */
    private val getLastSelectedSkill: () -> Unit = {
        viewModelScope.launch {
            getLastSelectedSkillUseCase.execute().collect {
                careerPlanState.value.currentCareerPlan?.skills?.find { skill ->
                    skill.id == it
                }?.let { skill ->
                    careerPlanState.value.currentCareerPlan?.skills?.indexOf(skill)?.let { index ->
                        _careerPlanState.update { state ->
                            state.copy(
                                selectedSkillIndex = index
                            )
                        }
                    }
                    _skillState.update { state ->
                        state.copy(
                            percentage = skill.percentage
                        )
                    }
                }
            }
        }
    }

    /**
     * index must be a valid position in currentCareerPlan.skills. When no plan is loaded yet, no
     * detail is requested, but the selected index is still set below.
     */
    private fun getSkillDetail(index: Int, noScroll: Boolean) {
        _careerPlanState.value.currentCareerPlan?.let {
            // Drop any skill detail request that is still running
            job.cancel("")
            job = viewModelScope.launch {
                // onStart marks loading and records the index before the first detail arrives.
                // catch replaces the whole SkillState, so the previous detail is dropped and index
                // falls back to 0.
                getSkillDetailUseCase.execute(it.skills[index].id).onStart {
                    _skillState.update {
                        it.copy(
                            loading = true,
                            index = index
                        )
                    }
                }.catch { error ->
                    _skillState.value = SkillState(errorMessage = error.message, error = true)
                }.collect { skillDetail ->
                    setLastSelectedSkillUseCase.execute(it.skills[index].id).collect {}
                    // Levels with completed equal to total are dropped, but divisions uses the
                    // full list: 5 levels give 4 even when 2 are finished. showDetail is false
                    // only when the skill has no exercises and is at 100 percent or more.
                    _skillState.update { state ->
                        state.copy(
                            // Only levels that are not finished yet are shown
                            skillDetail = skillDetail.copy(
                                levels = skillDetail.levels.filter { level ->
                                    level.completed != level.total
                                }
                            ),
                            levelInProgress = it.skills[index].levelInfo.name,
                            percentage = it.skills[index].percentage,
                            divisions = skillDetail.levels.size - 1,
                            loading = false,
                            index = index,
                            scrollToDetail = (!noScroll),
                            showDetail = skillDetail.exercises.isNotEmpty() || (it.skills[index].percentage < 100)
                        )
                    }
                }
            }
        }
        // Runs at once, without waiting for the detail request launched above.
        _careerPlanState.update { state ->
            state.copy(
                selectedSkillIndex = index
            )
        }
    }

    fun onErrorShown() {
        _skillState.update { state ->
            state.copy(
                error = false
            )
        }
        _careerPlanState.update { state ->
            state.copy(
                error = false
            )
        }
    }

    /**
     * The level index is looked up in the filtered list held in skillDetail. It is -1 if the level
     * is not in that list, and 0 when no detail is loaded.
     */
    fun onLevelSelected(level: Level) {
        state["scroll"] = currentPosition
        val skillIndex = _skillState.value.index
        val levelIndex = _skillState.value.skillDetail?.levels?.indexOf(level) ?: 0
        _navigationState.value = NavigationState(
            NavigationEvent.LevelEvent(skillIndex, levelIndex)
        )
    }

    /**
     * When there is no detail or no exercises, the string stays empty and no event is sent.
     */
    fun onOpenOptionalResources() {
        state["scroll"] = currentPosition
        var recordIds = ""
        _skillState.value.skillDetail?.exercises?.forEach {
            recordIds += "${it.id},"
        }
        if (recordIds.isNotEmpty()) {
            _navigationState.value = NavigationState(
                NavigationEvent.OptionalRecordsEvent(recordIds)
            )
        }
    }

    fun onRecordSelected(record: Exercise) {
        state["scroll"] = currentPosition
        _navigationState.value = NavigationState(
            NavigationEvent.RecordEvent(record)
        )
    }

    /**
     * With noScroll and a detail already loaded, it only clears scrollToDetail and does not
     * reload. In every other case it loads the detail for index.
     */
    fun onSkillSelected(index: Int, noScroll: Boolean = false) {
        if (noScroll && (_skillState.value.skillDetail != null)) {
            _skillState.update { state ->
                state.copy(
                    scrollToDetail = false
                )
            }
        } else {
            getSkillDetail(index, noScroll)
        }
    }

    private fun getData(loading: Boolean = false, onLoaded: (() -> Unit)? = null) {
        viewModelScope.launch {
            // combine emits only after both flows have emitted, then again on every later emission
            // of either. Each emission overwrites the lists and clears any error.
            combine(
                getCareerPlanHistory.execute(),
                getCurrentCareerPlanUseCase.execute()
            ) { completedCareerPlans, currentCareerPlan ->
                _careerPlanState.update { state ->
                    state.copy(
                        completedCareerPlans = completedCareerPlans,
                        currentCareerPlan = currentCareerPlan,
                        loading = false,
                        errorMessage = null,
                        error = false
                    )
                }
            }.catch { error ->
                _careerPlanState.update { state ->
                    state.copy(
                        loading = false,
                        errorMessage = error.message,
                        error = true
                    )
                }
            }
                .onStart {
                    _careerPlanState.update { state ->
                        state.copy(
                            loading = loading
                        )
                    }
                }.collect {
                    onLoaded?.invoke()
                }
        }
    }

    fun onEnterCurrentCareerPlanScreen() {
        // loading stays false here, so entering again refreshes the data without a loading
        // indicator and then restores the last selected skill.
        getData(onLoaded = getLastSelectedSkill)
    }

    fun onEnterLessonList(index: Int) {
        getSkillDetail(index, false)
    }

    fun onNavigationDone() {
        _navigationState.value = NavigationState(
            NavigationEvent.Done
        )
    }

    /**
     * Stored only in memory until a navigation or a save writes it to state.
     */
    fun onScrollChanged(currentPosition: Int) {
        this.currentPosition = currentPosition
    }

    /**
     * Leaving the current plan view sets the saved offset back to 0.
     */
    fun onStopCurrentPlanView() {
        resetScroll()
    }

    fun resetScroll() {
        state["scroll"] = 0
    }

    /** The screen is recreated (a rotation): its offset goes to the saved state as on navigation. */
    fun onSaveScrollPosition() {
        state["scroll"] = currentPosition
    }
}
