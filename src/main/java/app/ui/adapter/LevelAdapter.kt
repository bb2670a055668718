/*
 * Lists career-plan Level items in data-bound rows. setLevels swaps the whole list and redraws it,
 * and a row tap forwards its Level to onLevelClickListener unless that level is locked.
 */
package app.ui.adapter

import careerplan.Level
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemCareerPlanLevelBinding

class LevelAdapter : RecyclerView.Adapter<LevelAdapter.LevelViewHolder>() {

  var onLevelClickListener: ((Level) -> Unit)? = null
  private var levels: List<Level> = emptyList()

  fun setLevels(levels: List<Level>) {
    this.levels = levels
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelViewHolder {
    val binding = ItemCareerPlanLevelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return LevelViewHolder(binding)
  }

  override fun onBindViewHolder(holder: LevelViewHolder, position: Int) {
    holder.bind(levels[position])
  }

  override fun getItemCount() = levels.size

  inner class LevelViewHolder(val binding: ItemCareerPlanLevelBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(level: Level) {
      binding.level = level
      binding.root.setOnClickListener {
        // Locked levels swallow the tap, so the listener only ever receives unlocked levels.
        if (level.locked) return@setOnClickListener
        onLevelClickListener?.invoke(level)
      }
    }
  }

}
