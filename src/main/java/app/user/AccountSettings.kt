/*
 * Stores and reads the app's session, account and settings data, backing nearly every SessionStore
 * member with the LanguageSettings object it is given and keeping no other state. Simple values go
 * through typed accessors or string keys. Lists and objects are written as Gson JSON by saveJson
 * and read back by readJson, loadList or readStrings; readJson turns empty or unparsable text into
 * null. The library configuration is kept in raw form, and getConfiguration maps it to a
 * LibraryConfiguration on every call; the account menu, info URLs and delete option are derived
 * from that result. The SIR login path runs applyCustomLogin, then applySirLogin, which saves an
 * SSO on the client library that hasSsoType and ssoProtocol read back, so it must run before those
 * are asked.
 */
package app.user

import account.AccountMenuItem
import account.AccountSummary
import account.LastAccess
import account.MenuItemStyle
import android.os.Environment
import catalog.CatalogEntry
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import configuration.LibraryConfiguration
import customer.CustomerType
import configuration.UserSettings
import converters.ConfigurationMapper
import es.velvitro.savia.R
import formatting.TitleFormatter
import gamification.GamificationInfo
import java.io.File
import java.lang.reflect.Type
import local.RawConfiguration
import mappers.BookClubMapper
import mapping.CatalogResponseMapper
import model.Patron
import model.UserInfo
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.domain.SSO
import velvitro.reader.domain.login.LoginOtk
import velvitro.reader.domain.login.RefreshToken
import velvitro.reader.logIn.model.models.LoginToken
import velvitro.reader_kotlin.data.server.catalog.responses.CatalogResponse
import velvitro.reader_kotlin.ui.user.views.UserAccountFragment.MenuOption
import app.reader.store.SessionStore
import texts.TextResolver
import settings.LanguageSettings
import threading.MainThreadExecutor
import carousel.CarouselItem
import config.AppConfiguration
import config.ClientConfiguration
import gamification.Goal
import notifications.AppNotification
import notifications.Reminder
import user.PatronInfo
import user.ReadingPreferences
import java.util.UUID

/**
 * Keeps no fields beyond preferences; each value lives in that object, under a typed accessor or a
 * string key.
 */
class AccountSettings(
    private val preferences: LanguageSettings,
) : SessionStore {

    /**
     * Picks the link form from catalogMode. With mode "default" in any letter case, or no
     * configuration or mode, the result is <url>/opac?id=<id>. With an empty or any other mode the
     * result is <url>/info/<formatted title>-<id>. For example, mode "custom" and id "42" give
     * .../info/<TitleFormatter.format(title)>-42.
     */
    override fun buildInfoUrl(title: String, id: String): String {
        val mode = getConfiguration()?.catalogMode
        // A null mode falls to the opac branch, but an empty mode counts as non-default and takes
        // the info branch.
        return if (mode != null && (mode.isEmpty() || !mode.equals("default", true))) {
            val localUrl = "${TitleFormatter.format(title)}-$id"
            "${clientLibrary.url}/info/$localUrl"
        } else {
            String.format("${clientLibrary.url}/opac?id=%s", id)
        }
    }

    override fun addResource(resource: String) {
        val myResources = preferences.resources.toMutableSet()
        myResources.add(resource)
        preferences.putResources(myResources)
    }

    /**
     * Runs only in builds whose customLoginSIR resource flag is true; applySirLogin may then
     * rewrite the SSO on the stored client library.
     */
    override fun applyCustomLogin() {
        val customLoginSIR = preferences.context.resources.getBoolean(R.bool.customLoginSIR)
        if (customLoginSIR) {
            applySirLogin()
        }
    }

    /**
     * Builds the account screen's menu in a fixed order: edit profile, change password, virtual
     * card, logo row (id 5), user groups, invitations, logo row (id 7), delete account, logout.
     * Only the two logo rows and logout are always present; the rest depend on the configuration
     * and the two flags.
     */
    override fun buildAccountMenuItems(
        accountManagerAvailable: Boolean,
        finderServiceAvailable: Boolean
    ): List<AccountMenuItem> {
        val list = mutableListOf<AccountMenuItem>()

        /* EDIT_PROFILE */
        val accountType = getConfiguration()?.accountType
        // Account types 1, 4, 5 and 6 hide profile editing; a missing configuration or accountType
        // shows it. For example, type 3 shows it and type 4 does not.
        if (accountType == null || (accountType != 1 && accountType != 5 && accountType != 6 && accountType != 4)) {
            val item = AccountMenuItem(
                id = MenuOption.EDIT_PROFILE.id,
                titleRes = R.string.USER_EDIT_DATA,
                iconRes = R.drawable.i_edit_24,
                style = MenuItemStyle.Standard
            )
            list.add(item)
        }
        /* CHANGE_PASSWORD */

        if (accountType == null || (accountType != 1 && accountType != 3 && accountType != 5 && accountType != 6)) {
            // Change password uses a different set: types 1, 3, 5 and 6 hide it, so type 4 shows
            // it and type 3 does not; a null type shows it.
            val item = AccountMenuItem(
                id = MenuOption.CHANGE_PASS.id,
                titleRes = R.string.USER_CHANGE_PASSWORD,
                iconRes = R.drawable.ic_password_edit_24,
                style = MenuItemStyle.Standard
            )
            list.add(item)
        }
        /* VIRTUAL_CARD */
        val hasVirtualCard = getConfiguration()?.hasVirtualCard()
        // A null from hasVirtualCard (no configuration) is treated like false.
        if (hasVirtualCard == true) {
            val item = AccountMenuItem(
                id = MenuOption.VIRTUAL_CARD.id,
                titleRes = R.string.STRING_MESSSAGE_LOG_OUT_CARNET,
                iconRes = R.drawable.i_user_card_24,
                style = MenuItemStyle.Standard
            )
            list.add(item)
        }
        // Logo rows carry titleRes 0 and use ids 5 and 7 written as literals, not MenuOption ids;
        // they are added whatever the configuration holds.
        list.add(
            AccountMenuItem(
                id = 5,
                titleRes = 0,
                iconRes = R.drawable.ic_app_logo,
                style = MenuItemStyle.Logo
            )
        )

        // Groups depend only on the caller's accountManagerAvailable flag, not on the
        // configuration.
        if (accountManagerAvailable) {
            val item = AccountMenuItem(
                id = MenuOption.USER_GROUPS.id,
                titleRes = R.string.GROUPS_SECTION_TITLE,
                iconRes = R.drawable.i_user_group_24,
                style = MenuItemStyle.Standard
            )
            list.add(item)
        }
        /* INVITATIONS */
        val isGuestEnabled = getConfiguration()?.isGuestEnabled()
        if (isGuestEnabled == true) {
            val calendar = getConfiguration()?.calendar
            // This accountType shadows the numeric one above and holds the calendar's type string.
            val accountType = calendar?.type
            // Only an exact match with the toString of CustomerType.SCHOOL picks the school
            // wording; a null calendar or type picks the general title.
            val titleResId = if (CustomerType.SCHOOL.toString() == accountType) {
                R.string.GUESTS_SECTION_TITLE_SCHOOL
            } else {
                R.string.GUESTS_SECTION_TITLE
            }
            // Invitations appear only when guests are enabled and the finder service is not
            // available; with the finder service they are left out even if guests are on.
            if (!finderServiceAvailable) {
                val item = AccountMenuItem(
                    id = MenuOption.INVITATIONS.id,
                    titleRes = titleResId,
                    iconRes = R.drawable.ic_guest_24,
                    style = MenuItemStyle.Standard
                )
                list.add(item)
            }
        }
        list.add(
            AccountMenuItem(
                id = 7,
                titleRes = 0,
                iconRes = R.drawable.ic_app_logo,
                style = MenuItemStyle.Logo
            )
        )
        /* DELETE_ACCOUNT */
        if (canDeleteAccount()) {
            val item = AccountMenuItem(
                id = MenuOption.DELETE_ACCOUNT.id,
                titleRes = R.string.USER_DELETE_ACCOUNT,
                iconRes = R.drawable.i_user_remove_24,
                style = MenuItemStyle.Standard
            )
            list.add(item)
        }
        /* LOGOUT */
        list.add(
            AccountMenuItem(
                id = MenuOption.LOGOUT.id,
                titleRes = R.string.LOGOUT_BUTTON,
                iconRes = R.drawable.ic_switch_on_off_24,
                style = MenuItemStyle.Standard
            )
        )
        return list
    }

    /**
     * The file is my_self.jpeg in the Pictures folder under the app's internal files directory; a
     * missing file skips the delete step.
     */
    override fun deleteProfilePicture() {
        val file = profilePictureFile
        if (file.exists()) {
            file.delete()
        }
        preferences.putLoginUrl("")
    }

    override val syncTimestamp: Long
        get() = preferences.syncTimestamp

    override fun getIntPref(key: String): Int = preferences.getInt(key)

    override fun getAccountValue(accountId: String): String = preferences.getAccount(accountId)

    override fun getAccountToken(accountId: String): String = preferences.getAccount(accountId)

    override fun getBooleanPref(key: String, def: Boolean?): Boolean =
        preferences.getBoolean(key, def)

    /**
     * Parses the JSON array saved by saveClientLibraries on each read; an empty stored string
     * gives an empty list. When the forceLocalLibraryID resource flag is set, every entry is
     * copied with libraryId replaced by this build's libraryId string, while the stored JSON
     * itself stays unchanged.
     */
    override val clientLibraries: List<ClientLibrary>
        get() {
            val string = preferences.getString("ClientLibraryList")
            val list = if (string.isNotEmpty()) {
                if (preferences.context.resources.getBoolean(R.bool.forceLocalLibraryID)) {
                    val libraryId = preferences.context.resources.getString(R.string.libraryId)
                    val response = Gson().fromJson(string, Array<ClientLibrary>::class.java).asList()
                    response.map { it.copy(libraryId = libraryId) }
                } else {
                    Gson().fromJson(string, Array<ClientLibrary>::class.java).asList()
                }
            } else {
                emptyList()
            }
            return list
        }

    override val clientLibrary: ClientLibrary get() = preferences.getClientLibrary()

    override fun setNotificationsEnabled(notificationsEnabled: Boolean) {
        preferences.setNotificationsEnabled(notificationsEnabled)
    }

    override fun saveIntro(intro: UserSettings) {
        preferences.putIntro(intro)
    }

    override val baseUrl: String? get() = preferences.baseUrl
    override val libraryId: String? get() = preferences.libraryId

    /**
     * True only when a login token exists and its sessionToken is non-null and non-empty.
     */
    override fun hasSessionToken(): Boolean = preferences.loginToken?.sessionToken?.isNotEmpty() == true

    /**
     * Needs both a stored login token, whatever its content, and the specialToken resource flag.
     */
    override fun hasSpecialToken(): Boolean = preferences.loginToken != null && preferences.context.resources.getBoolean(R.bool.specialToken)

    override fun setAccountCookie(accountId: String, cookie: String) {
        preferences.putAccount(accountId, cookie)
    }

    override fun setDebugMode(mode: Boolean) {
        preferences.setDebugMode(mode)
    }

    /**
     * Same key that setActivationId writes.
     */
    override val activationIdValue: String get() = preferences.getString("rs_velvitro_activation_id")
    override val firebaseAppToken: String get() = preferences.getString("FirebaseAppToken")

    override fun setAccessibilitySetting(newSetting: Boolean) {
        preferences.putBoolean("settings_accessibility", newSetting)
    }

    override fun setTokenValue(token: String) {
        preferences.putToken(token)
    }

    override fun setSkillId(skillId: String) {
        preferences.putSkillId(skillId)
    }

    override fun setIdToken(idToken: String) {
        preferences.putString("idToken", idToken)
    }

    override fun isPatronLoaded(): Boolean = preferences.isPatronLoaded()

    override fun setTimestamp(timestamp: Long) = preferences.setTimestamp(timestamp)

    override fun setLocale(locale: String) {
        preferences.putLocale(locale)
    }

    override fun setVendorActivatedUser(externalId: String) {
        preferences.putString("VendorNameActivatedUser_", externalId)
    }

    override fun isNetworkAvailable(): Boolean {
        return MainThreadExecutor.isConnected(preferences.context)
    }

    /**
     * Both userId and accessToken must be non-empty for this to be true.
     */
    override fun hasCredentials(): Boolean = preferences.userId.isNotEmpty() && preferences.accessToken.isNotEmpty()

    override fun setIntPref(key: String, value: Int) {
        preferences.putInt(key, value)
    }

    override fun clearPreferences() {
        preferences.clearAll()
    }

    override fun setPassword(pass: String) {
        preferences.putPassword(pass)
    }

    override fun isLibraryLoaded(): Boolean = preferences.isLibraryLoaded()

    override fun setMediaPlaying(value: Boolean) {
        preferences.setMediaPlaying(value)
    }

    override fun setPartnerLibraryId(partnerLibraryId: String) {
        preferences.putPartnerLibraryId(partnerLibraryId)
    }

    override fun setLastLoginDate(lastLoginDate: Long) {
        preferences.putLong("lastLogin", lastLoginDate)
    }

    override fun setMediaPlayerAlert(value: Int) {
        preferences.putInt("PENDING_MEDIAPLAYER_ALERT", value)
    }

    override fun setSessionId(sessionId: String) {
        preferences.putString("sessionId", sessionId)
    }

    override fun setPendingLanguage(value: String) {
        preferences.putString("pending_settings_lenguage", value)
    }

    override fun setPushEnabled(value: Boolean) {
        preferences.setPushEnabled(value)
    }

    override fun isFirstRun(): Boolean = preferences.isFirstRun()

    override fun setActivationId(id: String) {
        preferences.putString("rs_velvitro_activation_id", id)
    }

    override fun resetLastSeenDate() {
        preferences.putLong("EVENTS_LAST_SEEN_DATE", 0L)
    }

    /**
     * A null version leaves the stored one in place rather than clearing it.
     */
    override fun setSyncVersion(syncVersion: Int?) {
        syncVersion?.let { preferences.setSyncVersion(it) }
    }

    override fun isOfflineMode(): Boolean = preferences.isOfflineMode()
    /**
     * Null is ignored, so this cannot be used to erase the stored configuration.
     */
    override fun saveConfiguration(configuration: RawConfiguration?) {
        configuration?.let { preferences.saveRawConfiguration(it) }
    }

    override fun setPlayerRunning(isPlayerRunning: Boolean) {
        preferences.putBoolean("IsPlayerRunning", isPlayerRunning)
    }

    /**
     * Maps the stored raw configuration on every call, with no caching, so the menu and URL
     * builders that call it several times map it several times. The result is null when nothing is
     * stored.
     */
    override fun getConfiguration(): LibraryConfiguration? {
        return if (preferences.getRawConfiguration() != null) {
            ConfigurationMapper.toConfiguration(preferences.getRawConfiguration()!!)
        } else {
            null
        }
    }

    /**
     * Stores through the raw form, so the next getConfiguration returns what the mapper makes from
     * this raw value.
     */
    override fun saveConfigurationObject(configuration: LibraryConfiguration) {
        val configurationRaw = ConfigurationMapper.toRawConfiguration(configuration)
        preferences.saveRawConfiguration(configurationRaw)
    }

    override fun getFontScaleValue(): Float {
        return preferences.getFontScale()
    }

    override fun setPendingDeeplink(data: String) {
        preferences.putString("pending_deeplinking", data)
    }

    override fun isNotificationsEnabled(): Boolean {
        return preferences.isNotificationsEnabled
    }

    override fun saveClientLibrary(clientLibrary: ClientLibrary) {
        preferences.putClientLibrary(clientLibrary)
    }

    override fun getPendingDeeplink(): String = preferences.getString("pending_deeplinking")

    override fun setLoginUrl(url: String) {
        preferences.putLoginUrl(url)
    }

    override fun setEnabledFlag(value: Boolean) {
        preferences.setEnabledFlag(value)
    }

    /**
     * False when the client library has no SSO, no type, or an empty type.
     */
    override fun hasSsoType(): Boolean {
        val source = clientLibrary.sso
        return source?.type?.isNotEmpty() ?: false
    }

    override fun getCurrentAccountId(): String? {
        return preferences.currentAccount?.accountId
    }

    override fun getPendingLanguage(): String = preferences.getString(
        "pending_settings_lenguage"
    )

    override fun getAccessibilitySetting(): Boolean {
        return preferences.getBoolean(
            "settings_accessibility",
            false
        )
    }

    override fun getSessionId(): String = preferences.getString(
        "sessionId"
    )

    /**
     * Builds a fresh LoginToken instead of editing the stored one, so a session token put there by
     * setSessionToken is not carried over. A null argument stores a null token type, empty access
     * and refresh tokens, and an expiry of 0.
     */
    override fun saveRefreshToken(refreshToken: RefreshToken?) {
        val loginToken = LoginToken()

        loginToken.tokenType = refreshToken?.tokenType
        loginToken.accessToken = refreshToken?.accessToken.orEmpty()
        loginToken.expiresIn = refreshToken?.expiresIn ?: 0L
        loginToken.refreshToken = refreshToken?.refreshToken.orEmpty()

        preferences.putLoginToken(loginToken)
    }

    override fun getRawConfiguration(): RawConfiguration? = preferences.getRawConfiguration()
    override fun setPlayerEnabled(flag: Boolean) {
        preferences.setPlayerEnabled(flag)
    }

    /**
     * Writes into the same per-account slot that setAccountCookie uses, so the later of the two
     * calls wins for that accountId.
     */
    override fun setFindAwayIds(accountId: String, findAwaySessionId: String) {
        preferences.putAccount(accountId, findAwaySessionId)
    }

    override fun getSyncVersion(): Int? = preferences.syncVersion

    override fun setUserId(userId: String) {
        preferences.putUserId(userId)
    }

    override fun setProfileUrl(url: String) {
        preferences.putString("Profile_url", url)
    }

    override fun isDeviceRegistered(): Boolean = preferences.isDeviceRegistered()

    override fun isSyncPending(): Boolean {
        return preferences.isSyncPending()
    }

    override fun removeKey(key: String) {
        preferences.remove(key)
    }

    override fun isAutoLogin(): Boolean = preferences.isAutoLogin()
    /**
     * Stored as JSON under the key that lastSeenEventIds reads.
     */
    override fun saveLastSeenEventIds(events: List<String>) {
        saveJson("EVENTS_IDS_LAST_SEEN", events)
    }

    override fun setExpiry(loadSessionTime: Long) {
        preferences.putExpiry(loadSessionTime)
    }

    override fun setLastSeenDate(lastSeenDate: Long) {
        preferences.putLong("EVENTS_LAST_SEEN_DATE", lastSeenDate)
    }

    override fun getSessionToken(): String? {
        val token = preferences.loginToken
        return token?.sessionToken
    }

    override fun setFontScale(scale: Float) {
        preferences.putFontScale(scale)
    }

    override fun saveClientLibraries(libraries: List<ClientLibrary>) {
        saveJson("ClientLibraryList", libraries)
    }

    override fun setBackgroundPlayback(backgroundPlayback: Boolean) {
        preferences.setBackgroundPlayback(backgroundPlayback)
    }

    override fun getUserProfileUrl(): String = preferences.profileUrl

    override fun setUserName(userName: String) {
        preferences.putString("userName", userName)
    }

    override fun saveFilterList(searchFilter: List<Any>) {
        saveJson("CurrentFilterList", searchFilter)
    }

    /**
     * Joins userName, dateLogin and the stored account salt with no separator and hashes the
     * result using the MD5 algorithm name; the same three inputs always give the same hash.
     */
    override fun buildAccountHash(userName: String, dateLogin: String): String {
        return MainThreadExecutor.hash(
            userName + dateLogin + preferences.accountSalt,
            "MD5"
        )
    }

    override fun setTutorialShown(isTutorialShown: Boolean) {
        preferences.setTutorialShown(isTutorialShown)
    }

    /**
     * Only the user id is emptied; password, tokens and configuration stay (compare
     * clearLoginData).
     */
    override fun clearSession() {
        preferences.putUserId("")
    }

    override fun isUpdateNotificationDue(lastNotificationUpdateApp: String): Boolean {
        return preferences.isUpdateDue(lastNotificationUpdateApp)
    }

    /**
     * Sets the expiry to now plus 86,400,000 ms (24 × 60 × 60 × 1000, one day). The product fits
     * in an Int and is widened when added to the Long time.
     */
    override fun extendSession() {
        preferences.putSessionExpiry(
            System.currentTimeMillis() + (24 * 60 * 60 * 1000)
        )
    }

    override fun getLoginTime(): Long {
        return preferences.lastLoginTime
    }

    override val lastUpdateNotification: String
        get() = preferences.getString("update_app_last_notification")

    /**
     * Reads the JSON list saved by saveLastSeenEventIds. A missing, empty or non-string list gives
     * an empty list; only the first element is type-checked before the cast.
     */
    override val lastSeenEventIds: List<String>
        get() {
            val type = object : TypeToken<List<String>>() {}.type
            val list = loadList("EVENTS_IDS_LAST_SEEN", type)
            if (!list.isNullOrEmpty() && list[0] is String) {
                @Suppress("UNCHECKED_CAST")
                return list as List<String>
            }
            return emptyList()
        }

    override val lastSeenEventsDate: Long get() = preferences.getLong(
        "EVENTS_LAST_SEEN_DATE")

    /**
     * Converts the stored login token. With none stored, this returns a RefreshToken of empty
     * strings and 0 rather than null, so callers must check its contents.
     */
    override val refreshToken: RefreshToken
        get() {
        val refreshToken = preferences.loginToken?.toRefreshToken()

        return refreshToken ?: RefreshToken("", "", 0L, "", "")
    }

    /**
     * Null when no patron entity is stored; otherwise BookClubMapper maps it on every read.
     */
    override val patron: Patron?
        get() = if (preferences.patronEntity != null) {
            BookClubMapper.toPatron(preferences.patronEntity!!)
        } else {
            null
        }

    override fun savePatron(patron: Patron) {
        preferences.savePatronEntity(BookClubMapper.toPatronEntity(patron))
    }

    /**
     * Assembles the summary from stored fields. showLastAccess is the inverse of the
     * hiddenLastAccess resource flag, so a build with that flag set hides the date even though it
     * is still filled in.
     */
    override val userProfile: AccountSummary
        get() {
            val accountId = preferences.userId
            val profileUrl = preferences.profileUrl
            val displayName = preferences.displayName
            val lastLoginDate = preferences.lastAccessTime
            val hiddenLastAccess = preferences.context.resources.getBoolean(R.bool.hiddenLastAccess)
            val showLastAcces = !hiddenLastAccess
            val lastAccess = LastAccess(
                lastAccessDate = lastLoginDate,
                showLastAccess = showLastAcces
            )
         return AccountSummary(
                accountId = accountId,
                profileUrl = profileUrl,
                displayName = displayName,
                lastAccess = lastAccess,
            )
        }

    /**
     * Null when no user info response is stored.
     */
    override val userProfileObject: UserInfo?
        get() {
        val userInfoResponse = preferences.userInfoResponse
        return userInfoResponse?.let { BookClubMapper.toUserInfo(it) }
    }

    override val sessionKey: String
        get() = preferences.sessionKey

    override val accountSecret: String get() {
        return preferences.accountSecret
    }
    override val userName: String get() {
        return preferences.userName
    }
    override val userDisplayName: String get() {
        return preferences.displayName
    }
    override val userSettings: UserSettings?
        get() = preferences.getUserSettings()

    /**
     * Maps the client library's SSO type to a protocol name: CAS stays CAS, OAUTH becomes OAUTH2,
     * and SIR (as written by applySirLogin) becomes SAML2. Any other type is returned as it
     * stands, so "X" gives "X"; a missing SSO or type gives SAML2.
     */
    override val ssoProtocol: String
        get() {
            val type = clientLibrary.sso?.type
            when (type) {
                "CAS" -> return "CAS"
                "OAUTH" -> return "OAUTH2"
                "SIR" -> return "SAML2"
            }
            return clientLibrary.sso?.type ?: "SAML2"
        }

    /**
     * Resolves six texts on each read, each from a key paired with a string resource. They are
     * passed by position as title, subtitle and four paragraphs, so their order must match the
     * GamificationInfo constructor.
     */
    override val gamificationInfo: GamificationInfo
        get() {
        return GamificationInfo(
            TextResolver.resolveString(
                "title",
                R.string.GAMIFICATION_INFO_TITLE,
                preferences.context,
                false
            ),
            TextResolver.resolveString(
                "subtitle",
                R.string.GAMIFICATION_INFO_PARAGRAPH_1,
                preferences.context,
                false
            ),
            TextResolver.resolveString(
                "toBorrow",
                R.string.GAMIFICATION_INFO_PARAGRAPH_2,
                preferences.context,
                false
            ),
            TextResolver.resolveString(
                "toComment",
                R.string.GAMIFICATION_INFO_PARAGRAPH_3,
                preferences.context,
                false
            ),
            TextResolver.resolveString(
                "toConsume",
                R.string.GAMIFICATION_INFO_PARAGRAPH_4,
                preferences.context,
                false
            ),
            TextResolver.resolveString(
                "toValue",
                R.string.GAMIFICATION_INFO_PARAGRAPH_5,
                preferences.context,
                false
            )
        )
    }

    override val mediaPlayerAlertValue: Int
        get() = preferences.getInt("PENDING_MEDIAPLAYER_ALERT")

    /**
     * Parses the JSON saved by saveLoginOtk; an empty stored string gives null. Malformed JSON is
     * not caught here, unlike in readJson.
     */
    override fun getLoginOtk(): LoginOtk? {
        val loginResponse = preferences.getString("LoginResponse")
        return if (loginResponse.isNotEmpty()) {
            Gson().fromJson(loginResponse, LoginOtk::class.java)
        } else null
    }

    /**
     * A non-empty locale in the response is stored as the app locale before the whole response is
     * saved as JSON; an empty locale leaves the current one alone.
     */
    override fun saveLoginOtk(loginOtk: LoginOtk) {
        if (loginOtk.locale.isNotEmpty()) preferences.putLocale(loginOtk.locale)
        saveJson("LoginResponse", loginOtk)
    }

    /**
     * Reads stored CatalogResponse JSON and maps each item to a CatalogEntry. Missing, empty or
     * wrongly typed data gives an empty ArrayList; only the first element is type-checked.
     */
    override fun getCatalogEntries(): List<CatalogEntry> {
        val type = object : TypeToken<List<CatalogResponse>>() {}.type
        val list = loadList("CatalogResponse", type)
        if (!list.isNullOrEmpty() && list[0] is CatalogResponse) {
            @Suppress("UNCHECKED_CAST")
            return (list as List<CatalogResponse>).map { CatalogResponseMapper.toCatalogEntry(it) }
        }
        return ArrayList()
    }

    override fun getVersionNumber(): Int = preferences.versionNumber

    override fun isUserLoggedIn(): Boolean {
        return preferences.isUserLoggedIn()
    }

    override fun isPlayerEnabled(): Boolean = preferences.isPlayerEnabled()

    override fun getProfileUrl(): String = preferences.getString("Profile_url")

    override fun isPlayerRunning(): Boolean = preferences.getBoolean(
        "IsPlayerRunning", false
    )

    override fun clearUserCache() {
        preferences.clearUserCache()
    }

    override val accessToken: String
        get() = preferences.accessToken
    override val apiToken: String
        get() = preferences.apiToken
    override val userId: String
        get() = preferences.userId

    override val languageCode: String
        get() = preferences.language

    override fun isEmarketPlace(): Boolean {
        return preferences.isEmarketPlace
    }

    override val opacUrl: String
        get() = String.format("$baseUrl/opac/?locale=%s&client=app#1", libraryId)

    /**
     * A fixed name inside picturesDir; deleteProfilePicture relies on this path.
     */
    private val profilePictureFile: File
        get() = File(picturesDir, "my_self.jpeg")

    /**
     * The Pictures subfolder of the app's internal files directory, built fresh on each read; this
     * code does not create the folder.
     */
    private val picturesDir: File
        get() {
            return File(preferences.context.filesDir, Environment.DIRECTORY_PICTURES)
        }

    /**
     * Delegates to preferences.getList with the given Gson type; callers treat a null result as
     * nothing stored.
     */
    private fun loadList(key: String, type: Type): List<Any>? = preferences.getList(key, type)

    /**
     * Serializes any value with a new Gson; a null value is stored as the JSON text null.
     */
    private fun saveJson(key: String, value: Any?) = preferences.putString(
        key,
        Gson().toJson(value)
    )

    override val deviceToken: String
        get() = preferences.deviceToken

    override fun getLoginToken(): String? = preferences.loginToken?.accessToken

    override fun setDeviceToken(token: String) {
        preferences.putDeviceToken(token)
    }

    override fun setUserInfo(userInfo: UserInfo?) {
        preferences.putUserInfo(userInfo)
    }

    override fun setSyncPending(syncPending: Boolean) {
        preferences.setSyncPending(syncPending)
    }

    /**
     * Updates the flag on the stored patron entity and saves it; with no patron stored, nothing is
     * created.
     */
    override fun setPatronFlag(isPatron: Boolean) {
        val patronEntity = preferences.patronEntity
        if (patronEntity != null) {
            patronEntity.isPatron = isPatron
            preferences.savePatronEntity(patronEntity)
        }
    }

    /**
     * Empties the user id, password and token, and drops only the json part of the stored raw
     * configuration, saving only if it held one. It then clears the saved intro settings. Other
     * fields of the raw configuration stay stored.
     */
    override fun clearLoginData() {
        preferences.putUserId("")
        preferences.putPassword("")
        preferences.putToken("")
        val rawConfiguration = preferences.getRawConfiguration()
        if (rawConfiguration != null && rawConfiguration.json != null) {
            rawConfiguration.json = null
            preferences.saveRawConfiguration(rawConfiguration)
        }
        preferences.putIntro(null)
    }

    /**
     * Both parts must hold: the configuration marks the account deletable, and its deleteUrl is
     * non-null and not blank. A missing configuration gives false.
     */
    private fun canDeleteAccount(): Boolean =
        getConfiguration()?.isDeletable() == true && getConfiguration()?.deleteUrl?.isNotBlank() == true

    /**
     * Takes the last configuration item whose key equals the current language, and that item's
     * first url. It acts only when the url starts with EXTERNAL_URL. The extracted code becomes a
     * SIR-type SSO on a copy of the client library, which is saved and later read by ssoProtocol.
     */
    private fun applySirLogin() {
        val items = getConfiguration()?.items
        val item = items?.lastOrNull { it.key == preferences.language }
        val url = item?.urls?.get(0)
        if (item != null && url != null && url.startsWith("EXTERNAL_URL")) {
            // The SIR code sits between the first "=" and "callback" (else the end) in the external URL
            val startIndex = url.indexOf("=") + 1
            val endIndex = url.indexOf("callback").takeIf { it >= 0 } ?: url.length
            // For example, EXTERNAL_URL?c=AB12callback gives AB12. With no "=" the start index is
            // 0, so the code begins at the url's first character.
            val code = url.substring(startIndex, endIndex)
            val c = clientLibrary.copy(sso = SSO("SIR", code))
            saveClientLibrary(c)
        }
    }

    // The rest of SessionStore, over the same preferences.

    private inline fun <reified T> readJson(key: String): T? = preferences.getString(key)
        .takeIf { it.isNotEmpty() }?.let { runCatching { Gson().fromJson(it, T::class.java) }.getOrNull() }

    /**
     * Keeps only the String elements of the stored list; nothing stored gives an empty list.
     */
    private fun readStrings(key: String): List<String> =
        loadList(key, object : TypeToken<List<String>>() {}.type)?.filterIsInstance<String>().orEmpty()

    override fun setAccessToken(token: String) = preferences.setAccessToken(token)

    /**
     * readJson yields null for an absent, empty or unparsable value, and these cases give an empty
     * list here. Each flag removes one kind: filterRead drops read items and filterHidden drops
     * hidden ones; with both false, every item is returned.
     */
    override fun getNotifications(filterRead: Boolean, filterHidden: Boolean): List<AppNotification> =
        (readJson<Array<AppNotification>>("notifications")?.asList() ?: emptyList())
            .filter { (!filterRead || !it.read) && (!filterHidden || !it.hidden) }

    override fun getUserToken(): String? = preferences.getString("token")

    /**
     * Falls back to a default AppConfiguration when nothing parsable is stored; the default is not
     * written back.
     */
    override fun getAppConfiguration(): AppConfiguration = readJson("AppConfiguration") ?: AppConfiguration()

    override fun setAppConfiguration(configuration: AppConfiguration) = saveJson("AppConfiguration", configuration)

    /**
     * Without a stored client configuration, this wraps the current library configuration, or a
     * default one when none is stored.
     */
    override fun getClientConfiguration(): ClientConfiguration =
        readJson("ClientConfiguration") ?: ClientConfiguration(configuration = getConfiguration() ?: LibraryConfiguration())

    /** Saves the server's answer and the configuration in it (read back by getConfiguration). */
    override fun setClientConfiguration(configuration: ClientConfiguration) {
        saveJson("ClientConfiguration", configuration)
        saveConfigurationObject(configuration.configuration)
    }

    override fun setRawConfiguration(config: RawConfiguration) = saveConfiguration(config)

    /**
     * Looks up the per-account value for the current userId, the same slot that setAccountCookie
     * and setFindAwayIds write.
     */
    override fun getSessionCookie(): String? = getAccountValue(userId)

    override fun getPatronInfo(): PatronInfo = readJson("PatronInfo") ?: PatronInfo()

    override fun setPatronInfo(info: PatronInfo) = saveJson("PatronInfo", info)

    override fun getUsername(): String? = userName

    override fun getDisplayName(): String? = userDisplayName

    override fun getNickname(): String? = userProfileObject?.nickname

    override fun getEmail(): String? = preferences.getString("userEmail")

    override fun getUserEmail(): String? = getEmail()

    override fun setUserEmail(email: String) = preferences.putString("userEmail", email)

    override fun getPhone(): String? = preferences.getString("phone")

    /**
     * The email is stored as the user name; the password is stored separately through setPassword.
     */
    override fun saveCredentials(email: String, password: String) {
        setUserName(email)
        setPassword(password)
    }

    override fun setRefreshToken(token: RefreshToken) = saveRefreshToken(token)

    override fun clearRefreshToken() = preferences.setLoginToken(null)

    override fun getTokenType(): String? = preferences.loginToken?.tokenType

    /**
     * Edits the stored login token, or a new one if none exists, so access and refresh values
     * saved by saveRefreshToken are kept.
     */
    override fun setSessionToken(token: String) {
        val loginToken = preferences.loginToken ?: LoginToken()
        loginToken.sessionToken = token
        preferences.putLoginToken(loginToken)
    }

    override fun setSessionKey(key: String) = preferences.putString("sessionKey", key)

    override fun hasSession(): Boolean = isUserLoggedIn()

    override fun isLoggedIn(): Boolean = isUserLoggedIn()

    /** Signed in and within the day that extendSession grants. */
    override fun isSessionValid(): Boolean =
        isUserLoggedIn() && preferences.getLong("sessionExpiry") > System.currentTimeMillis()

    /** The server ended the session: its tokens go, the user stays known for the next sign-in. */
    override fun onSessionExpired() {
        // Unlike clearLoginData, the user id and password are kept; only the access token, its
        // expiration and the session expiry are reset.
        preferences.setAccessToken("")
        preferences.setAccessTokenExpiration(0L)
        preferences.putSessionExpiry(0L)
    }

    /**
     * Removes three keys: the saved filter list, any pending deep link, and the last error.
     */
    override fun clearTempState() = listOf("CurrentFilterList", "pending_deeplinking", "lastError").forEach { removeKey(it) }

    override fun clearTempData() = clearTempState()

    /**
     * Besides the temporary keys, marks the player as not running and no sync as pending.
     */
    override fun resetState() {
        clearTempState()
        setPlayerRunning(false)
        setSyncPending(false)
    }

    override fun getLastLoginTime(): Long = getLoginTime()

    override fun setLastLoginTime(time: Long) = setLastLoginDate(time)

    override fun getLastSync(): Long = preferences.getLong("lastSync")

    override fun setLastSync(timestamp: Long) = preferences.putLong("lastSync", timestamp)

    override fun setSyncTime(time: Long) = preferences.setTimestamp(time)

    override fun getTimestamp(): Long = syncTimestamp

    override fun isSyncing(): Boolean = isSyncPending()

    override fun isSyncEnabled(): Boolean = getBooleanPref("syncEnabled", true)

    override fun setSyncEnabled(enabled: Boolean) = preferences.putBoolean("syncEnabled", enabled)

    override fun isAutoSync(): Boolean = getBooleanPref("autoSync", true)

    override fun setAutoSync(enabled: Boolean) = preferences.putBoolean("autoSync", enabled)

    override fun setAutoLogin(enabled: Boolean) = preferences.putBoolean("autoLogin", enabled)

    override fun isRememberMe(): Boolean = getBooleanPref("rememberMe", true)

    override fun setRememberMe(enabled: Boolean) = preferences.putBoolean("rememberMe", enabled)

    /**
     * Checks for the key first, so a missing value gives null instead of the default from
     * getIntPref.
     */
    override fun getLastVersionCode(): Int? = if (containsKey("lastVersionCode")) getIntPref("lastVersionCode") else null

    /**
     * Null removes the key, so getLastVersionCode returns null again afterwards.
     */
    override fun setLastVersionCode(code: Int?) =
        if (code == null) removeKey("lastVersionCode") else setIntPref("lastVersionCode", code)

    override fun getAppVersion(): String? = preferences.getString("appVersion")

    override fun setAppVersion(version: String) = preferences.putString("appVersion", version)

    override fun isDarkMode(): Boolean = getBooleanPref("darkMode", false)

    override fun setDarkMode(enabled: Boolean) = preferences.putBoolean("darkMode", enabled)

    override fun getFontSize(): Int = getIntPref("fontSize")

    override fun setFontSize(size: Int) = setIntPref("fontSize", size)

    override fun getBrightness(): Float = preferences.getFloat("brightness")

    override fun setBrightness(value: Float) = preferences.putFloat("brightness", value)

    override fun getReadingPreferences(): ReadingPreferences = readJson("ReadingPreferences") ?: ReadingPreferences()

    override fun setReadingPreferences(preferences: ReadingPreferences) = saveJson("ReadingPreferences", preferences)

    override fun setRetryEnabled(enabled: Boolean) = preferences.putBoolean("retryEnabled", enabled)

    override fun getRetryCount(): Int = getIntPref("retryCount")

    override fun setNotificationsVisible(visible: Boolean) = preferences.putBoolean("notificationsVisible", visible)

    override fun getAccessCode(): String? = preferences.getString("accessCode")

    override fun setAccessCode(code: String) = preferences.putString("accessCode", code)

    /**
     * Any non-empty stored pin counts as enabled; setPin("") turns it off.
     */
    override fun isPinEnabled(): Boolean = preferences.getString("pin").isNotEmpty()

    override fun setPin(pin: String) = preferences.putString("pin", pin)

    /**
     * An empty stored name falls back to the device model from android.os.Build.
     */
    override fun getDeviceName(): String? = preferences.getString("deviceName").ifEmpty { android.os.Build.MODEL }

    override fun setDeviceName(name: String) = preferences.putString("deviceName", name)

    /** Made once per installation. */
    override fun getDeviceId(): String? = preferences.getString("deviceId").ifEmpty {
        // The first call with no stored id makes a random UUID and stores it; later calls return
        // the stored id.
        UUID.randomUUID().toString().also { preferences.putString("deviceId", it) }
    }

    override fun setClientLibraries(libraries: List<ClientLibrary>) = saveClientLibraries(libraries)

    override fun setClientLibrary(library: ClientLibrary) = saveClientLibrary(library)

    override fun clearClientLibraries() = removeKey("ClientLibraryList")

    override fun saveLastLibraryId(libraryId: String) = preferences.putString("lastLibraryId", libraryId)

    override fun saveLastUserId(userId: String) = preferences.putString("lastUserId", userId)

    override fun setLanguage(language: String) {
        preferences.languageCode = language
    }

    override fun getLanguage(): String? = preferences.language

    /**
     * Falls back to the language setting when no locale string is stored.
     */
    override fun getLocale(): String? = preferences.getString("locale").ifEmpty { preferences.language }

    /**
     * The country of the JVM default locale, not a stored value; it can be an empty string.
     */
    override fun getCountry(): String? = java.util.Locale.getDefault().country

    override fun getRegion(): String? = getCountry()

    override fun getRecentSearches(): List<String> = readStrings("recentSearches")

    override fun setRecentSearches(searches: List<String>) = saveJson("recentSearches", searches)

    /** The newest first, each once, ten at most. */
    override fun setRecentSearch(query: String) =
        setRecentSearches((listOf(query) + getRecentSearches().filter { it != query }).take(10))

    /**
     * Goes through setRecentSearch. For example, stored [b, a] and query a give [a, b], and an
     * eleventh distinct query drops the oldest entry.
     */
    override fun setLastSearch(query: String) = setRecentSearch(query)

    override fun setLastTitle(title: String) = preferences.putString("lastTitle", title)

    override fun getCurrentBookId(): String? = preferences.getString("lastBookId")

    override fun setLastBookId(bookId: String) = preferences.putString("lastBookId", bookId)

    override fun getCarouselItems(): List<CarouselItem> = readJson<Array<CarouselItem>>("carousel")?.asList() ?: emptyList()

    override fun getGoal(): Goal = readJson("Goal") ?: Goal()

    override fun getReminder(): Reminder = readJson("Reminder") ?: Reminder()

    override fun setPendingItems(items: List<Any>) = saveJson("pendingItems", items)

    override fun setCount(key: String, count: Int) = setIntPref(key, count)

    override fun getCount(key: String): Int = getIntPref(key)

    override fun getStoredValue(key: String): String? = preferences.getString(key)

    override fun getStringValue(key: String): String? = preferences.getString(key)

    override fun putString(key: String, value: String) = preferences.putString(key, value)

    override fun containsKey(key: String): Boolean = preferences.contains(key)

    /**
     * Returns default only when the key is absent; a stored empty string is returned as it is.
     */
    override fun getStringOrDefault(key: String, default: String): String? =
        if (containsKey(key)) preferences.getString(key) else default

    override fun getPreference(key: String, default: String): String? = getStringOrDefault(key, default)

    override fun getBoolean(key: String, default: Boolean?): Boolean = getBooleanPref(key, default)

    override fun setLastError(error: String) = preferences.putString("lastError", error)

    override fun getLastError(): String? = preferences.getString("lastError")

    override fun setOfflineMode(offline: Boolean) = preferences.putBoolean("offlineMode", offline)

    override fun isCacheEnabled(): Boolean = getBooleanPref("cacheEnabled", true)

    override fun isOnboardingDone(): Boolean = getBooleanPref("onboardingDone", false)

    override fun hasAcceptedTerms(): Boolean = getBooleanPref("termsAccepted", false)

    override fun isVerified(): Boolean = getBooleanPref("verified", false)

    override fun isTutorialShown(): Boolean = getBooleanPref("tutorialShown", false)

    override fun isFirstTime(): Boolean = isFirstRun()

    override fun isFirstLaunch(): Boolean = isFirstRun()

    override fun setFirstRun(value: Boolean) = preferences.putBoolean("firstRun", value)

    override fun setFirstLaunch(value: Boolean) = setFirstRun(value)

    /**
     * Needs a non-empty display name and a non-null, non-empty email.
     */
    override fun isProfileComplete(): Boolean = userDisplayName.isNotEmpty() && !getEmail().isNullOrEmpty()

    override fun setLoginOtk(loginOtk: LoginOtk) = saveLoginOtk(loginOtk)

    override fun getWebsiteUrl(): String = preferences.libraryUrl

    override fun getCookieUrl(): String = preferences.libraryUrl

    override fun saveCookieExpiration(expiration: Long) = preferences.putLong("cookieExpiration", expiration)

    /** Kept with its time, for the next error report. */
    override fun reportStreamFailure(url: String) {
        preferences.putString("streamFailure", url)
        preferences.putLong("streamFailureDate", System.currentTimeMillis())
    }
}
