/*
 * Shows a list of exercises that the owner replaces as a whole with setExercises, which redraws
 * every row. Each row binds the exercise's title and the icon for its format, and a tap passes
 * that row's exercise to the click listener.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CareerPlanRecordItemBinding
import records.Exercise
import velvitro.reader.library.model.dao.enums.BookInfoFormat

/** A skill's exercises: each record's format icon and title; a tap reports the exercise. */
class ExerciseAdapter : RecyclerView.Adapter<ExerciseAdapter.ExerciseViewHolder>() {

  private var exercises: List<Exercise> = emptyList()
  private var onExerciseClick: ((Exercise) -> Unit)? = null

  fun setOnExerciseClickListener(listener: (Exercise) -> Unit) {
    onExerciseClick = listener
  }

  fun setExercises(exercises: List<Exercise>) {
    this.exercises = exercises
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
    ExerciseViewHolder(CareerPlanRecordItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

  override fun onBindViewHolder(holder: ExerciseViewHolder, position: Int) {
    val exercise = exercises[position]
    holder.binding.title.text = exercise.title
    holder.binding.bookFormatImage.setImageResource(BookInfoFormat(exercise.format).icon(holder.binding.root.context))
    // The listener is looked up at tap time, so one set after binding still receives taps; with
    // none set, taps do nothing.
    holder.binding.root.setOnClickListener { onExerciseClick?.invoke(exercise) }
  }

  override fun getItemCount() = exercises.size

  class ExerciseViewHolder(val binding: CareerPlanRecordItemBinding) : RecyclerView.ViewHolder(binding.root)
}
