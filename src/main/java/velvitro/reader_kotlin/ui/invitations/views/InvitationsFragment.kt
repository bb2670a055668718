/*
 * Lists the guests the user has invited and sends a new invitation to an entered e-mail. The first
 * load and each send go through request from AccountPageFragment, with the progress bar. Every
 * change ends by fetching the invitations again and handing them to show, which updates the empty
 * view and the adapter.
 */
package velvitro.reader_kotlin.ui.invitations.views

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentInvitationsBinding
import app.databinding.ItemInvitationsBinding
import es.velvitro.savia.R
import extensions.setVisible
import notifications.Invitation
import velvitro.reader_kotlin.ui.user.views.AccountPageFragment

/** The user's guests: the invitations sent, and a new one to an e-mail. */
class InvitationsFragment : AccountPageFragment() {

    private lateinit var binding: FragmentInvitationsBinding
    /**
     * Belongs to the fragment, not the view, so it is attached again to each new list in
     * onViewCreated.
     */
    private val adapter = InvitationsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentInvitationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showPageToolbar(binding.toolbarContainer.toolbar, R.string.GUESTS_SECTION_TITLE)
        binding.invitationList.layoutManager = LinearLayoutManager(requireContext())
        binding.invitationList.adapter = adapter
        request(binding.progressBar) { show(readerApi.getInvitations()) }
        binding.sendInvitation.setOnClickListener {
            val email = binding.invitationEmail.text.toString().trim()
            // Checked after trimming; an address that fails Android's e-mail pattern only gets an
            // error on the field, and nothing is sent.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                binding.invitationEmail.error = getString(R.string.PROFILE_EMAIL_INVALID)
                return@setOnClickListener
            }
            request(binding.progressBar) {
                readerApi.sendInvitations(listOf(email))
                // Reached only once sendInvitations has returned, so a failed send keeps the typed
                // address.
                binding.invitationEmail.text.clear()
                // The list is fetched again rather than extended locally, so each row shows the
                // status the server gives.
                show(readerApi.getInvitations())
            }
        }
    }

    private fun show(invitations: List<Invitation>) {
        binding.invitationsEmpty.setVisible(invitations.isEmpty())
        adapter.invitations = invitations
    }

    private class InvitationsAdapter : RecyclerView.Adapter<InvitationsAdapter.Row>() {
        class Row(val binding: ItemInvitationsBinding) : RecyclerView.ViewHolder(binding.root)

        var invitations: List<Invitation> = emptyList()
            set(value) {
                field = value
                /**
                 * Any new list redraws every row.
                 */
                notifyDataSetChanged()
            }

        override fun getItemCount() = invitations.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Row(ItemInvitationsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Row, position: Int) {
            holder.binding.invitationGuest.text = invitations[position].email
            holder.binding.invitationStatus.text = invitations[position].status
        }
    }
}
