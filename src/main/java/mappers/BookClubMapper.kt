package mappers

import model.Patron
import model.PatronEntity
import model.UserInfo
import model.UserInfoResponse

/** Maps the stored patron and profile to the models the screens use. */
object BookClubMapper {

    fun toPatron(entity: PatronEntity): Patron =
        Patron(entity.userId, entity.name, entity.nickname, entity.isPatron)

    fun toPatronEntity(patron: Patron): PatronEntity =
        PatronEntity(patron.userId, patron.name, patron.nickname, patron.isPatron)

    fun toUserInfo(response: UserInfoResponse): UserInfo = UserInfo(
        userId = response.userId.orEmpty(),
        name = response.name.orEmpty(),
        nickname = response.nickname.orEmpty(),
        email = response.email.orEmpty(),
        pictureUrl = response.pictureUrl
    )
}
