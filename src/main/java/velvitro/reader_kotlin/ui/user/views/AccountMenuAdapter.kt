/*
 * Shows the account menu that data binding supplies. setMenuItems keeps one adapter per
 * RecyclerView and submits each new list, and ListAdapter diffs the rows by id. Each row is either
 * a plain logo or an icon and title whose tap sends the row's id to onSelected, which passes it on
 * to the view model.
 */
package velvitro.reader_kotlin.ui.user.views

import account.AccountMenuItem
import account.MenuItemStyle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemAccountMenuBinding
import extensions.setVisible
import velvitro.reader_kotlin.ui.user.viewmodels.UserAccountViewModel

/** The account menu's rows; choosing one tells the view model its id. */
class AccountMenuAdapter(private val onSelected: (Int) -> Unit) :
    ListAdapter<AccountMenuItem, AccountMenuAdapter.Row>(Diff) {

    class Row(val binding: ItemAccountMenuBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(ItemAccountMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Row, position: Int) = with(holder.binding) {
        val item = getItem(position)
        /**
         * Logo rows show only the logo; other rows show the icon and the title.
         */
        val logo = item.style == MenuItemStyle.Logo
        menuLogo.setVisible(logo)
        menuIcon.setVisible(!logo)
        menuTitle.setVisible(!logo)
        if (logo) {
            menuLogo.setImageResource(item.iconRes)
            // Holders are recycled, so a logo row clears any listener left from an ordinary row.
            // Calling setOnClickListener on an ordinary row makes it clickable again.
            root.setOnClickListener(null)
            root.isClickable = false
        } else {
            menuIcon.setImageResource(item.iconRes)
            menuTitle.setText(item.titleRes)
            root.setOnClickListener { onSelected(item.id) }
        }
    }

    private object Diff : DiffUtil.ItemCallback<AccountMenuItem>() {
        /**
         * Rows match by id; equals decides whether a matched row is bound again.
         */
        override fun areItemsTheSame(oldItem: AccountMenuItem, newItem: AccountMenuItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: AccountMenuItem, newItem: AccountMenuItem) = oldItem == newItem
    }

    companion object {
        /** The binding adapter of fragment_user_account's menu: the rows, chosen through [viewModel]. */
        @JvmStatic
        fun setMenuItems(view: RecyclerView, items: List<AccountMenuItem>?, viewModel: UserAccountViewModel?) {
            // The adapter is made on the first call only and keeps that call's viewModel; later
            // calls just submit a list. A null list submits an empty one.
            val adapter = view.adapter as? AccountMenuAdapter
                ?: AccountMenuAdapter { id -> viewModel?.onMenuOptionSelected(id) }.also { view.adapter = it }
            adapter.submitList(items.orEmpty())
        }
    }
}
