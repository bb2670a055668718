/*
 * Shows Certificate entries as rows with a title, a locale-formatted date and a download button.
 * Callers replace the whole list through setItems, which redraws every row. Each row hides its
 * button when the certificate's url is empty, and otherwise passes that url string to
 * onItemClickListener on tap.
 */
package app.ui.adapter

import careerplan.Certificate
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import extensions.setVisible
import app.databinding.ItemCareerPlanHistoryBinding
import java.text.DateFormat
import java.util.Locale

class CertificateAdapter :
  RecyclerView.Adapter<CertificateAdapter.CertificateViewHolder>() {

  private var items: List<Certificate> = emptyList()

  fun setItems(items: List<Certificate>) {
    this.items = items
    notifyDataSetChanged()
  }

  /**
   * Read at click time rather than at bind time, so assigning it later still affects rows already
   * shown; null makes taps do nothing.
   */
  var onItemClickListener: ((String) -> Unit)? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CertificateAdapter.CertificateViewHolder {
    val binding = ItemCareerPlanHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return CertificateViewHolder(binding)
  }

  override fun onBindViewHolder(holder: CertificateAdapter.CertificateViewHolder, position: Int) {
    holder.bind(items[position])
  }

  override fun getItemCount() = items.size

  inner class CertificateViewHolder(val binding: ItemCareerPlanHistoryBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(item: Certificate) {
      binding.title.text = item.title
      // Medium date style in the device's default locale, with a formatter built on each bind.
      binding.date.text = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(item.date)
      binding.downloadCertificateButton.setVisible(item.url.isNotEmpty())
      binding.downloadCertificateButton.setOnClickListener{ onItemClickListener?.invoke(item.url) }
    }
  }

}
