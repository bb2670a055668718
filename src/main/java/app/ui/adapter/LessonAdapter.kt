/*
 * Lists Lesson items in data-bound rows, each with an icon for its first format. setLessons
 * replaces the list and redraws all rows, and tapping a row passes its Lesson to
 * onLessonClickListener.
 */
package app.ui.adapter

import careerplan.Lesson
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velvitro.reader.library.model.dao.enums.BookInfoFormat
import app.databinding.ItemLessonBinding

class LessonAdapter :
  RecyclerView.Adapter<LessonAdapter.LessonViewHolder>() {

  private var lessons: List<Lesson> = emptyList()

  fun setLessons(lessons: List<Lesson>) {
    this.lessons = lessons
    notifyDataSetChanged()
  }

  var onLessonClickListener: ((Lesson) -> Unit)? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LessonViewHolder {
    val binding = ItemLessonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return LessonViewHolder(binding)
  }

  override fun onBindViewHolder(holder: LessonViewHolder, position: Int) {
    holder.bind(lessons[position])
  }

  override fun getItemCount() = lessons.size

  inner class LessonViewHolder(val binding: ItemLessonBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(lesson: Lesson) {
      binding.lesson = lesson
      binding.root.setOnClickListener { onLessonClickListener?.invoke(lesson) }
      // Needs at least one format, since first() throws on an empty list; only the first entry
      // picks the icon.
      val format = BookInfoFormat(lesson.formats.first())
      binding.bookFormatImage.setImageResource(format.icon(binding.root.context))
    }
  }

}
