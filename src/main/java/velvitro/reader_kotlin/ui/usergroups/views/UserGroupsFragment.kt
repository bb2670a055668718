/*
 * Lists the groups with their names and member counts. A UserGroupsUi passed under "userGroups" is
 * shown at once; without it, the groups are fetched from the server behind the progress bar.
 * Either way, show sets the empty label and a fresh adapter over a fixed list.
 */
package velvitro.reader_kotlin.ui.usergroups.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentUserGroupsBinding
import app.databinding.ItemUserGroupBinding
import es.velvitro.savia.R
import extensions.setVisible
import velvitro.reader_kotlin.ui.user.views.AccountPageFragment
import velvitro.reader_kotlin.ui.usergroups.models.UserGroupsUi

/** The groups the user manages: those the account handed over ("userGroups"), else the library's. */
class UserGroupsFragment : AccountPageFragment() {

    private lateinit var binding: FragmentUserGroupsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUserGroupsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showPageToolbar(binding.toolbarContainer.toolbar, R.string.GROUPS_SECTION_TITLE)
        // Set before either path gives the list an adapter.
        binding.groupList.layoutManager = LinearLayoutManager(requireContext())
        // Null when there are no arguments or the key is absent; BundleCompat reads the typed
        // parcelable on every API level.
        val handed = arguments?.let { BundleCompat.getParcelable(it, "userGroups", UserGroupsUi::class.java) }
        // show returns Unit, so this return skips the server call.
        if (handed != null) return show(handed)
        request(binding.progressBar) { show(UserGroupsUi.from(readerApi.getUserGroups(sessionStore.userId))) }
    }

    private fun show(userGroups: UserGroupsUi) {
        // The label shows only for an empty list; the adapter is still set, with no rows.
        binding.groupsEmpty.setVisible(userGroups.groups.isEmpty())
        binding.groupList.adapter = GroupsAdapter(userGroups.groups)
    }

    /**
     * Works over a fixed list, with no diffing.
     */
    private class GroupsAdapter(private val groups: List<UserGroupsUi.UserGroupUi>) : RecyclerView.Adapter<GroupsAdapter.Row>() {
        class Row(val binding: ItemUserGroupBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount() = groups.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Row(ItemUserGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Row, position: Int) {
            val group = groups[position]
            holder.binding.groupName.text = group.name
            holder.binding.groupMembers.text =
                holder.itemView.resources.getQuantityString(R.plurals.GROUP_MEMBERS, group.members, group.members)
        }
    }
}
