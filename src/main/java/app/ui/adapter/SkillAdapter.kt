/*
 * Lists Skill items in data-bound rows and reports a tap as the tapped skill's position in the
 * current list. setSkills skips the redraw when the new list equals the old one.
 */
package app.ui.adapter

import careerplan.Skill
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SkillItemBinding

class SkillAdapter :
  RecyclerView.Adapter<SkillAdapter.SkillViewHolder>() {

  private var skills: List<Skill> = emptyList()

  fun setSkills(skills: List<Skill>) {
    // List equality compares elements in order, so a new but equal list causes no redraw.
    if (this.skills == skills) return
    this.skills = skills
    notifyDataSetChanged()
  }

  var onSkillIndexClickListener: ((Int) -> Unit)? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkillViewHolder {
    val binding = SkillItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return SkillViewHolder(binding)
  }

  override fun onBindViewHolder(holder: SkillViewHolder, position: Int) {
    holder.bind(skills[position])
  }

  override fun getItemCount() = skills.size

  inner class SkillViewHolder(val binding: SkillItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(skill: Skill) {
      binding.skill = skill
      // The index is looked up at click time; with duplicate equal skills, indexOf returns the
      // first match.
      binding.root.setOnClickListener { onSkillIndexClickListener?.invoke(skills.indexOf(skill)) }
    }
  }

}
