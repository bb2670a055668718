/*
 * A row view that inflates its own layout. The constructor sets the icon, the title and a zero
 * counter; callers then change the title and counter or reveal the separator, which no method here
 * hides again.
 */
package more

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.databinding.ViewMoreOptionItemBinding
import extensions.setVisible

/** One row of the More tab: an icon, a title, a counter shown when above zero, and an optional separator. */
class MoreOptionView(context: Context, @StringRes titleRes: Int, @DrawableRes iconRes: Int) : FrameLayout(context) {

    private val binding = ViewMoreOptionItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        isClickable = true
        isFocusable = true
        binding.optionIcon.setImageResource(iconRes)
        setTitle(titleRes)
        // Zero keeps the counter hidden: a count of zero or below hides it, and a positive one
        // shows it.
        setCounter(0)
    }

    fun setTitle(title: String) {
        binding.optionTitle.text = title
    }

    fun setTitle(@StringRes title: Int) = setTitle(context.getString(title))

    fun setCounter(count: Int) {
        binding.optionCounter.text = count.toString()
        binding.optionCounter.setVisible(count > 0)
    }

    fun showSeparator() {
        binding.optionSeparator.setVisible(true)
    }
}
