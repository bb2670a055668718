/*
 * Field-by-field conversions: between the stored patron and its screen model, from a profile
 * response to UserInfo, and from a book club to a record list row.
 */
package mappers

import bookclub.BookClub
import model.Patron
import model.PatronEntity
import model.UserInfo
import model.UserInfoResponse
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel

/** Maps the stored patron, the profile and the book clubs to the models the screens use. */
object BookClubMapper {

    fun toPatron(entity: PatronEntity): Patron =
        Patron(entity.userId, entity.name, entity.nickname, entity.isPatron)

    fun toPatronEntity(patron: Patron): PatronEntity =
        PatronEntity(patron.userId, patron.name, patron.nickname, patron.isPatron)

    /**
     * Missing text fields become empty strings; only the picture URL may stay null.
     */
    fun toUserInfo(response: UserInfoResponse): UserInfo = UserInfo(
        userId = response.userId.orEmpty(),
        name = response.name.orEmpty(),
        nickname = response.nickname.orEmpty(),
        email = response.email.orEmpty(),
        pictureUrl = response.pictureUrl
    )

    /**
     * The book club does not carry a library id, so the caller has to supply it.
     */
    fun toRecordListItem(model: BookClub, libraryId: String): RecordAdapterModel =
        RecordAdapterModel(model.id, model.name, model.description, model.coverUrl, libraryId)
}
