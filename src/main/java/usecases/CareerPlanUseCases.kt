/*
 * Each use case wraps one ReaderApi call, or one SavedStateHandle read or write, in a cold flow.
 * Nothing runs until the flow is collected, and each collection runs it again.
 */
package usecases

import androidx.lifecycle.SavedStateHandle
import app.reader.store.ReaderApi
import careerplan.CareerPlan
import careerplan.Certificate
import careerplan.SkillDetail
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The plan the user follows; null when there is none (the server answers with no body). */
class GetCurrentCareerPlanUseCase(private val api: ReaderApi) {
    fun execute(): Flow<CareerPlan?> = flow { emit(api.getCurrentCareerPlan()) }
}

/** The certificates of the plans the user completed. */
class GetCareerPlanHistoryUseCase(private val api: ReaderApi) {
    fun execute(): Flow<List<Certificate>> = flow { emit(api.getCareerPlanHistory()) }
}

class GetSkillDetailUseCase(private val api: ReaderApi) {
    fun execute(skillId: String): Flow<SkillDetail> = flow { emit(api.getSkillDetail(skillId)) }
}

/**
 * The skill last opened on the career plan screen, kept in its view model's saved state, so it
 * comes back when the screen is recreated. Nothing is emitted before a skill was opened.
 */
class GetLastSelectedSkillUseCase(private val state: SavedStateHandle) {
    /**
     * A missing key gives an empty flow, not a null emission.
     */
    fun execute(): Flow<String> = flow { state.get<String>(LAST_SKILL)?.let { emit(it) } }
}

class SetLastSelectedSkillUseCase(private val state: SavedStateHandle) {
    /**
     * The write happens on collection, so an uncollected flow stores nothing; Unit is emitted
     * afterwards.
     */
    fun execute(skillId: String): Flow<Unit> = flow { emit(state.set(LAST_SKILL, skillId)) }
}

/**
 * The setter and getter share this key, so the value one stores is the one the other reads.
 */
private const val LAST_SKILL = "lastSelectedSkill"
