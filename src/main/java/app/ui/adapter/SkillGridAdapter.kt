/*
 * Lays out skills two per row, with a detail card of levels and exercises shown in the row that
 * holds the selected skill. Flat skill index i maps to row i / 2 and column i % 2. setSkills swaps
 * the list, while setSelection stores the detail and level texts and redraws only the affected
 * rows. Each row holder feeds its own nested LevelAdapter and ExerciseAdapter from the shared
 * detail, and forwards taps and card actions to the outer listeners.
 */
package app.ui.adapter

import careerplan.Level
import careerplan.Skill
import careerplan.SkillDetail
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import extensions.toPx
import es.velvitro.savia.R
import extensions.setVisible
import app.databinding.SkillsItemTabletBinding
import records.Exercise
import extensions.hide
import kotlin.math.abs
import kotlin.math.ceil

class SkillGridAdapter : RecyclerView.Adapter<SkillGridAdapter.SkillGridViewHolder>() {

  var onSkillIndexClickListener: ((Int) -> Unit)? = null
  var onExerciseClickListener: ((Exercise) -> Unit)? = null
  var onLevelClickListener: ((Level) -> Unit)? = null
  var onDetailCloseListener: (() -> Unit)? = null
  var onExercisesClickListener: (() -> Unit)? = null
  private var skills: List<Skill> = emptyList()
  private var detail: SkillDetail? = null
  /**
   * Flat index into skills, with -1 meaning no selection.
   */
  private var selectedIndex: Int = -1
  private var currentLevel: Int = 0
  private var levelInProgressText: String = ""
  private var completedLevels: Int = 0
  private var showDetailCard: Boolean = true

  fun setSelection(
    detail: SkillDetail?,
    selectedIndex: Int,
    currentLevel: Int = 0,
    levelInProgress: String = "",
    completedLevels: Int = 0,
    showDetailCard: Boolean = true
  ) {
    this.detail = detail
    this.showDetailCard = showDetailCard
    val previouslySelectedIndex = this.selectedIndex
    this.selectedIndex = selectedIndex
    this.currentLevel = currentLevel
    this.levelInProgressText = levelInProgress
    this.completedLevels = completedLevels
    // Each row holds two skills, so refresh the row of the new and (if different) the old selection
    notifyItemChanged(selectedIndex / 2)
    // Example: moving from index 3 (row 1) to index 4 (row 2) refreshes rows 2 and 1. From -1,
    // integer division truncates -1 / 2 to 0, so row 0 is refreshed.
    if (previouslySelectedIndex / 2 != selectedIndex / 2)
      notifyItemChanged(previouslySelectedIndex / 2)
  }

  fun setSkills(skills: List<Skill>) {
    if (skills == this.skills) return
    this.skills = skills
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkillGridViewHolder {
    val binding = SkillsItemTabletBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return SkillGridViewHolder(binding)
  }

  override fun onBindViewHolder(holder: SkillGridViewHolder, position: Int) {
    // Row 3 shows skills 6 and 7, and the last row of an odd-sized list has no second skill. Only
    // the row holding the selection gets its column, and every other row gets -1. With
    // selectedIndex -1, row 0 gets -1 % 2, which is -1 in Kotlin, so nothing is highlighted.
    holder.bind(
      skill = skills[position * 2],
      secondSkill = if (skills.size > position * 2 + 1) skills[position * 2 + 1] else null,
      selectedIndex = if (position == selectedIndex / 2) selectedIndex % 2 else -1
    )
  }

  /**
   * Rounds up, so 5 skills give 3 rows.
   */
  override fun getItemCount() = ceil(skills.size / 2.0f).toInt()

  inner class SkillGridViewHolder(val binding: SkillsItemTabletBinding) : RecyclerView.ViewHolder(binding.root) {

    private val exerciseAdapter = ExerciseAdapter()
    private val levelAdapter = LevelAdapter()

    fun bind(skill: Skill, secondSkill: Skill?, selectedIndex: Int) {
      binding.skill = skill
      binding.secondSkill = secondSkill
      binding.indicator1.setVisible(selectedIndex == 0)
      binding.indicator2.setVisible(selectedIndex == 1)
      binding.selected.setVisible(selectedIndex == 0)
      // The selected frame is raised by 5 units converted through toPx, and the others lie flat.
      binding.leftSkillFrame.elevation = (if (selectedIndex == 0) 5f else 0f).toPx(binding.root.context)
      binding.leftSkillFrame.setOnClickListener {
        // Only an unselected frame reacts; its indicator and the card are hidden before the
        // listener is told.
        if (selectedIndex != 0) {
          binding.skillDetailCard.hide()
          binding.indicator1.hide()
          binding.selected.hide()
          onSkillIndexClickListener?.invoke(skills.indexOf(skill))
        }
      }
      binding.selected2.setVisible(selectedIndex == 1)
      binding.rightSkillFrame.elevation = (if (selectedIndex != 1) 0f else 5f).toPx(binding.root.context)
      // isInvisible keeps the empty right slot's space in the last row of an odd list.
      binding.rightSkillFrame.isInvisible = secondSkill == null
      binding.rightSkillFrame.setOnClickListener {
        if (selectedIndex != 1) {
          binding.skillDetailCard.hide()
          binding.indicator2.hide()
          binding.selected2.hide()
          onSkillIndexClickListener?.invoke(skills.indexOf(secondSkill))
        }
      }
      levelAdapter.onLevelClickListener = { onLevelClickListener?.invoke(it) }
      exerciseAdapter.setOnExerciseClickListener { onExerciseClickListener?.invoke(it) }
      binding.skillDetail.closeButton.setOnClickListener { onDetailCloseListener?.invoke() }
      binding.skillDetail.root.findViewById<View>(R.id.exercises_button).setOnClickListener { onExercisesClickListener?.invoke() }

      // Adapter-wide values are set on every row first. The selected row then overrides
      // currentLevel with the chosen skill's own selectedLevel.
      binding.skillDetail.currentLevel = currentLevel
      binding.skillDetail.levelInProgressText = levelInProgressText
      if (selectedIndex >= 0) {
        // The card shows only with a loaded detail and showDetailCard true; a null detail shows
        // the placeholder instead.
        binding.skillDetailCard.isVisible = detail != null && showDetailCard
        detail?.let { detail ->
          levelAdapter.setLevels(detail.levels)
          exerciseAdapter.setExercises(detail.exercises)
          binding.skillDetail.levelsList.adapter = levelAdapter
          binding.skillDetail.exercisesList.adapter = exerciseAdapter
          // Column 0 takes the left skill's selectedLevel and column 1 the right one's, falling
          // back to 0 when there is no right skill.
          val currentLevel = when (selectedIndex) {
            0 -> skill.selectedLevel
            else -> {
              if (secondSkill != null) secondSkill.selectedLevel
              else 0
            }
          }
          binding.skillDetail.currentLevel = currentLevel
          binding.skillDetail.levelInProgressText = levelInProgressText
          binding.skillDetail.detail = detail
          binding.placeholder.isGone = true
          binding.skillDetail.completedLevels = completedLevels
        }
        if (detail == null)
          binding.placeholder.isVisible = true
      } else {
        // Rows without the selection hide both the card and the placeholder.
        binding.skillDetailCard.isGone = true
        binding.placeholder.isGone = true
      }
    }

    // Sets up the nested lists once per holder, with levels vertical and exercises horizontal.
    init {
      binding.skillDetail.levelsList.layoutManager = LinearLayoutManager(binding.root.context)
      binding.skillDetail.levelsList.adapter = levelAdapter
      binding.skillDetail.exercisesList.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
      binding.skillDetail.exercisesList.adapter = exerciseAdapter

    }

  }

}
