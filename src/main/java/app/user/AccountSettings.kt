package app.user

import account.AccountMenuItem
import account.AccountSummary
import account.LastAccess
import account.MenuItemStyle
import android.os.Environment
import catalog.CatalogEntry
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import configuration.Configuration2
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
import zy.MainThreadExecutor
import carousel.CarouselItem
import config.AppConfiguration
import config.ClientConfiguration
import gamification.Goal
import notifications.AppNotification
import notifications.Reminder
import user.PatronInfo
import user.ReadingPreferences
import java.util.UUID

class AccountSettings(
    private val handlePreferences: LanguageSettings,
) : SessionStore {

    override fun buildInfoUrl(title: String, id: String): String {
        val mode = getConfiguration()?.catalogMode
        // A null mode (no stored configuration or no catalog mode) gives the opac link. An empty
        // mode, or any value other than "default" compared ignoring case, gives the info link. For
        // id "42" that is clientLibrary.url + "/info/" + the formatted title + "-42"; "DEFAULT"
        // still gives the opac link.
        return if (mode != null && (mode.isEmpty() || !mode.equals("default", true))) {
            val localUrl = "${TitleFormatter.format(title)}-$id"
            "${clientLibrary.url}/info/$localUrl"
        } else {
            String.format("${clientLibrary.url}/opac?id=%s", id)
        }
    }

    override fun addResource(resource: String) {
        // The stored resources are copied into a mutable set, so adding one that is already
        // present leaves the saved contents the same.
        val myResources = handlePreferences.resources.toMutableSet()
        myResources.add(resource)
        handlePreferences.putResources(myResources)
    }

    override fun applyCustomLogin() {
        val customLoginSIR = handlePreferences.context.resources.getBoolean(R.bool.customLoginSIR)
        // The SIR login is applied only when the customLoginSIR resource is true.
        if (customLoginSIR) {
            applySirLogin()
        }
    }

    override fun buildAccountMenuItems(
        accountManagerAvailable: Boolean,
        finderServiceAvailable: Boolean
    ): List<AccountMenuItem> {
        // Items are appended in a fixed order and the returned list keeps it: edit profile, change
        // password, virtual card, logo 5, groups, invitations, logo 7, delete account, logout.
        // Only the two logo entries and logout are always added.
        val list = mutableListOf<AccountMenuItem>()

        /* EDIT_PROFILE */
        val accountType = getConfiguration()?.accountType
        // Edit profile is hidden for account types 1, 4, 5 and 6. With no configuration it is
        // shown.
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
            // Change password is hidden for account types 1, 3, 5 and 6, which is not the same set
            // as edit profile. With no configuration it is shown.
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
        // Only an explicit true shows the card. A missing configuration yields null and hides it.
        if (hasVirtualCard == true) {
            val item = AccountMenuItem(
                id = MenuOption.VIRTUAL_CARD.id,
                titleRes = R.string.STRING_MESSSAGE_LOG_OUT_CARNET,
                iconRes = R.drawable.i_user_card_24,
                style = MenuItemStyle.Standard
            )
            list.add(item)
        }
        // Logo entries use the literal ids 5 and 7 instead of MenuOption ids, and titleRes 0.
        list.add(
            AccountMenuItem(
                id = 5,
                titleRes = 0,
                iconRes = R.drawable.ic_app_logo,
                style = MenuItemStyle.Logo
            )
        )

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
            // This local accountType shadows the outer one and holds the calendar type, not the
            // account type checked above.
            val accountType = calendar?.type
            val titleResId = if (CustomerType.SCHOOL.toString() == accountType) {
                R.string.GUESTS_SECTION_TITLE_SCHOOL
            } else {
                R.string.GUESTS_SECTION_TITLE
            }
            // Invitations need guests enabled and the finder service unavailable. The school title
            // is used only when the calendar type equals CustomerType.SCHOOL as text.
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

    override fun deleteProfilePicture() {
        val file = profilePictureFile
        // A missing file is skipped. The stored login URL is cleared either way.
        if (file.exists()) {
            file.delete()
        }
        handlePreferences.putLoginUrl("")
    }

    override val syncTimestamp: Long
        get() = handlePreferences.syncTimestamp

    override fun getIntPref(key: String): Int = handlePreferences.getInt(key)

    override fun getAccountValue(accountId: String): String = handlePreferences.getAccount(accountId)

    override fun getAccountToken(accountId: String): String = handlePreferences.getAccount(accountId)

    override fun getBooleanPref(key: String, def: Boolean?): Boolean =
        handlePreferences.getBoolean(key, def)

    override val clientLibraries: List<ClientLibrary>
        get() {
            val string = handlePreferences.getString("ClientLibraryList")
            // An empty stored string gives an empty list without calling Gson.
            val list = if (string.isNotEmpty()) {
                // When the forceLocalLibraryID resource is true, every parsed library gets the
                // libraryId from resources, whatever was stored.
                if (handlePreferences.context.resources.getBoolean(R.bool.forceLocalLibraryID)) {
                    val libraryId = handlePreferences.context.resources.getString(R.string.libraryId)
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

    override val clientLibrary: ClientLibrary get() = handlePreferences.getClientLibrary()

    override fun setNotificationsEnabled(notificationsEnabled: Boolean) {
        handlePreferences.setNotificationsEnabled(notificationsEnabled)
    }

    override fun saveIntro(intro: UserSettings) {
        handlePreferences.putIntro(intro)
    }

    override val baseUrl: String? get() = handlePreferences.baseUrl
    override val libraryId: String? get() = handlePreferences.libraryId

    /**
     * True only when a login token exists and its session token is non-empty.
     */
    override fun hasSessionToken(): Boolean = handlePreferences.loginToken?.sessionToken?.isNotEmpty() == true

    /**
     * Needs both a stored login token and the specialToken resource flag.
     */
    override fun hasSpecialToken(): Boolean = handlePreferences.loginToken != null && handlePreferences.context.resources.getBoolean(R.bool.specialToken)

    override fun setAccountCookie(accountId: String, cookie: String) {
        handlePreferences.putAccount(accountId, cookie)
    }

    override fun setDebugMode(mode: Boolean) {
        handlePreferences.setDebugMode(mode)
    }

    override val activationIdValue: String get() = handlePreferences.getString("rs_velvitro_activation_id")
    override val firebaseAppToken: String get() = handlePreferences.getString("FirebaseAppToken")

    override fun setAccessibilitySetting(newSetting: Boolean) {
        handlePreferences.putBoolean("settings_accessibility", newSetting)
    }

    override fun setTokenValue(token: String) {
        handlePreferences.putToken(token)
    }

    override fun setSkillId(skillId: String) {
        handlePreferences.putSkillId(skillId)
    }

    override fun setIdToken(idToken: String) {
        val key = "idToken"
        handlePreferences.putString(key, idToken)
    }

    override fun isPatronLoaded(): Boolean = handlePreferences.isPatronLoaded()

    override fun setTimestamp(timestamp: Long) = handlePreferences.setTimestamp(timestamp)

    override fun setLocale(locale: String) {
        handlePreferences.putLocale(locale)
    }

    override fun setVendorActivatedUser(externalId: String) {
        handlePreferences.putString("VendorNameActivatedUser_", externalId)
    }

    override fun isNetworkAvailable(): Boolean {
        return MainThreadExecutor.isConnected(handlePreferences.context)
    }

    /**
     * Both the user id and the access token must be non-empty.
     */
    override fun hasCredentials(): Boolean = handlePreferences.userId.isNotEmpty() && handlePreferences.accessToken.isNotEmpty()

    override fun setIntPref(key: String, value: Int) {
        handlePreferences.putInt(key, value)
    }

    override fun clearPreferences() {
        handlePreferences.clearAll()
    }

    override fun setPassword(pass: String) {
        handlePreferences.putPassword(pass)
    }

    override fun isLibraryLoaded(): Boolean = handlePreferences.isLibraryLoaded()

    override fun setMediaPlaying(value: Boolean) {
        handlePreferences.setMediaPlaying(value)
    }

    override fun setPartnerLibraryId(partnerLibraryId: String) {
        handlePreferences.putPartnerLibraryId(partnerLibraryId)
    }

    override fun setLastLoginDate(lastLoginDate: Long) {
        val key = "lastLogin"
        handlePreferences.putLong(key, lastLoginDate)
    }

    override fun setMediaPlayerAlert(value: Int) {
        handlePreferences.putInt("PENDING_MEDIAPLAYER_ALERT", value)
    }

    override fun setSessionId(sessionId: String) {
        val key = "sessionId"
        handlePreferences.putString(key, sessionId)
    }

    override fun setPendingLanguage(value: String) {
        handlePreferences.putString("pending_settings_lenguage", value)
    }

    override fun setPushEnabled(value: Boolean) {
        handlePreferences.setPushEnabled(value)
    }

    override fun isFirstRun(): Boolean = handlePreferences.isFirstRun()

    override fun setActivationId(id: String) {
        val key = "rs_velvitro_activation_id"
        handlePreferences.putString(key, id)
    }

    override fun resetLastSeenDate() {
        handlePreferences.putLong("EVENTS_LAST_SEEN_DATE", 0L)
    }

    override fun setSyncVersion(syncVersion: Int?) {
        // A null version is ignored and the stored one is kept.
        syncVersion?.let { handlePreferences.setSyncVersion(it) }
    }

    override fun isOfflineMode(): Boolean = handlePreferences.isOfflineMode()
    override fun saveConfiguration(configuration: RawConfiguration?) {
        // A null configuration is ignored and the stored one is kept.
        configuration?.let { handlePreferences.saveRawConfiguration(it) }
    }

    override fun setPlayerRunning(isPlayerRunning: Boolean) {
        val key = "IsPlayerRunning"
        handlePreferences.putBoolean(key, isPlayerRunning)
    }

    /**
     * Returns null when no raw configuration is stored. Each call maps the raw form again, so
     * callers that call it several times, such as buildAccountMenuItems, get separate objects.
     */
    override fun getConfiguration(): Configuration2? {
        return if (handlePreferences.getRawConfiguration() != null) {
            ConfigurationMapper.toConfiguration(handlePreferences.getRawConfiguration()!!)
        } else {
            Throwable("Configuration is NULL")
            null
        }
    }

    override fun saveConfigurationObject(configuration: Configuration2) {
        val configurationRaw = ConfigurationMapper.toRawConfiguration(configuration)
        handlePreferences.saveRawConfiguration(configurationRaw)
    }

    override fun getFontScaleValue(): Float {
        return handlePreferences.getFontScale()
    }

    override fun setPendingDeeplink(data: String) {
        val key = "pending_deeplinking"
        handlePreferences.putString(key, data)
    }

    override fun isNotificationsEnabled(): Boolean {
        return handlePreferences.isNotificationsEnabled
    }

    override fun saveClientLibrary(clientLibrary: ClientLibrary) {
        handlePreferences.putClientLibrary(clientLibrary)
    }

    override fun getPendingDeeplink(): String = handlePreferences.getString("pending_deeplinking")

    override fun setLoginUrl(url: String) {
        handlePreferences.putLoginUrl(url)
    }

    override fun setEnabledFlag(value: Boolean) {
        handlePreferences.setEnabledFlag(value)
    }

    override fun hasSsoType(): Boolean {
        val source = clientLibrary.sso
        // False when there is no SSO, no type or an empty type.
        return source?.type?.isNotEmpty() ?: false
    }

    override fun getCurrentAccountId(): String? {
        return handlePreferences.currentAccount?.accountId
    }

    override fun getPendingLanguage(): String = handlePreferences.getString(
        "pending_settings_lenguage"
    )

    override fun getAccessibilitySetting(): Boolean {
        return handlePreferences.getBoolean(
            "settings_accessibility",
            false
        )
    }

    override fun getSessionId(): String = handlePreferences.getString(
        "sessionId"
    )

    override fun saveRefreshToken(refreshToken: RefreshToken?) {
        // A fresh LoginToken replaces the stored one, so only these four fields come from
        // refreshToken and the rest keep LoginToken's defaults. A null argument stores empty
        // tokens, a null type and an expiry of 0.
        val loginToken = LoginToken()

        loginToken.tokenType = refreshToken?.tokenType
        loginToken.accessToken = refreshToken?.accessToken.orEmpty()
        loginToken.expiresIn = refreshToken?.expiresIn ?: 0L
        loginToken.refreshToken = refreshToken?.refreshToken.orEmpty()

        handlePreferences.putLoginToken(loginToken)
    }

    override fun getRawConfiguration(): RawConfiguration? = handlePreferences.getRawConfiguration()
    override fun setPlayerEnabled(flag: Boolean) {
        handlePreferences.setPlayerEnabled(flag)
    }

    override fun setFindAwayIds(accountId: String, findAwaySessionId: String) {
        handlePreferences.putAccount(accountId, findAwaySessionId)
    }

    override fun getSyncVersion(): Int? = handlePreferences.syncVersion

    override fun setUserId(userId: String) {
        handlePreferences.putUserId(userId)
    }

    override fun setProfileUrl(url: String) {
        val key = "Profile_url"
        handlePreferences.putString(key, url)
    }

    override fun isDeviceRegistered(): Boolean = handlePreferences.isDeviceRegistered()

    override fun isSyncPending(): Boolean {
        return handlePreferences.isSyncPending()
    }

    override fun removeKey(key: String) {
        handlePreferences.remove(key)
    }

    override fun isAutoLogin(): Boolean = handlePreferences.isAutoLogin()
    override fun saveLastSeenEventIds(events: List<String>) {
        val key = "EVENTS_IDS_LAST_SEEN"
        saveJson(key, events)
    }

    override fun setExpiry(loadSessionTime: Long) {
        handlePreferences.putExpiry(loadSessionTime)
    }

    override fun setLastSeenDate(lastSeenDate: Long) {
        handlePreferences.putLong("EVENTS_LAST_SEEN_DATE", lastSeenDate)
    }

    override fun getSessionToken(): String? {
        val token = handlePreferences.loginToken
        return token?.sessionToken
    }

    override fun setFontScale(scale: Float) {
        handlePreferences.putFontScale(scale)
    }

    override fun saveClientLibraries(libraries: List<ClientLibrary>) {
        saveJson("ClientLibraryList", libraries)
    }

    override fun setBackgroundPlayback(backgroundPlayback: Boolean) {
        handlePreferences.setBackgroundPlayback(backgroundPlayback)
    }

    override fun getUserProfileUrl(): String = handlePreferences.profileUrl

    override fun setUserName(userName: String) {
        val key = "userName"
        handlePreferences.putString(key, userName)
    }

    override fun saveFilterList(searchFilter: List<Any>) {
        val key = "CurrentFilterList"
        saveJson(key, searchFilter)
    }

    override fun buildAccountHash(userName: String, dateLogin: String): String {
        // The hash input is the user name, then dateLogin, then the stored salt, joined with no
        // separator. Changing that order or the algorithm changes every hash.
        return MainThreadExecutor.hash(
            userName + dateLogin + handlePreferences.accountSalt,
            "MD5"
        )
    }

    override fun setTutorialShown(isTutorialShown: Boolean) {
        handlePreferences.setTutorialShown(isTutorialShown)
    }

    override fun clearSession() {
        handlePreferences.putUserId("")
    }

    override fun isUpdateNotificationDue(lastNotificationUpdateApp: String): Boolean {
        return handlePreferences.isUpdateDue(lastNotificationUpdateApp)
    }

    override fun extendSession() {
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day. It fits in Int before being added to the
        // Long clock.
        handlePreferences.putSessionExpiry(
            System.currentTimeMillis() + (24 * 60 * 60 * 1000)
        )
    }

    override fun getLoginTime(): Long {
        return handlePreferences.lastLoginTime
    }

    override val lastUpdateNotification: String
        get() = handlePreferences.getString("update_app_last_notification")

    override val lastSeenEventIds: List<String>
        get() {
            val type = object : TypeToken<List<String>>() {}.type
            val list = loadList("EVENTS_IDS_LAST_SEEN", type)
            // loadList can return null. Only the first element's type is checked before the cast,
            // and a null or empty list yields an empty list.
            if (!list.isNullOrEmpty() && list[0] is String) {
                @Suppress("UNCHECKED_CAST")
                return list as List<String>
            }
            return emptyList()
        }

    override val lastSeenEventsDate: Long get() = handlePreferences.getLong(
        "EVENTS_LAST_SEEN_DATE")

    override val refreshToken: RefreshToken
        get() {
        val refreshToken = handlePreferences.loginToken?.toRefreshToken()

        // Never null. Without a stored login token the result holds empty strings and 0.
        return refreshToken ?: RefreshToken("", "", 0L, "", "")
    }

    override val readingSettings: Patron?
        get() = if (handlePreferences.patronEntity != null) {
            BookClubMapper.toPatron(handlePreferences.patronEntity!!)
        } else {
            Throwable("Patrons is NULL")
            null
        }

    override fun savePatron(patron: Patron) {
        handlePreferences.savePatronEntity(BookClubMapper.toPatronEntity(patron))
    }

    override val userProfile: AccountSummary
        get() {
            val accountId = handlePreferences.userId
            val profileUrl = handlePreferences.profileUrl
            val displayName = handlePreferences.displayName
            val lastLoginDate = handlePreferences.lastAccessTime
            val hiddenLastAccess = handlePreferences.context.resources.getBoolean(R.bool.hiddenLastAccess)
            // Last access is shown exactly when the hiddenLastAccess resource is false.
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

    override val userProfileObject: UserInfo?
        get() {
        val userInfoResponse = handlePreferences.userInfoResponse
        return userInfoResponse?.let { BookClubMapper.toUserInfo(it) }
    }

    override val sessionKey: String
        get() = handlePreferences.sessionKey

    override val accountSecret: String get() {
        return handlePreferences.accountSecret
    }
    override val userName: String get() {
        return handlePreferences.userName
    }
    override val userDisplayName: String get() {
        return handlePreferences.displayName
    }
    override val userSettings: UserSettings?
        get() = handlePreferences.getUserSettings()

    override val birthDate: String
        get() {
            val type = clientLibrary.sso?.type
            // Maps the SSO type: CAS stays CAS, OAUTH becomes OAUTH2 and SIR becomes SAML2. Any
            // other type is returned as is, and a missing SSO or type gives SAML2.
            when (type) {
                "CAS" -> return "CAS"
                "OAUTH" -> return "OAUTH2"
                "SIR" -> return "SAML2"
            }
            return clientLibrary.sso?.type ?: "SAML2"
        }

    override val gamificationInfo: GamificationInfo
        get() {
        // The six texts are passed by position, so their order must match GamificationInfo's
        // constructor.
        return GamificationInfo(
            TextResolver.resolveString(
                "title",
                R.string.GAMIFICATION_INFO_TITLE,
                handlePreferences.context,
                false
            ),
            TextResolver.resolveString(
                "subtitle",
                R.string.GAMIFICATION_INFO_PARAGRAPH_1,
                handlePreferences.context,
                false
            ),
            TextResolver.resolveString(
                "toBorrow",
                R.string.GAMIFICATION_INFO_PARAGRAPH_2,
                handlePreferences.context,
                false
            ),
            TextResolver.resolveString(
                "toComment",
                R.string.GAMIFICATION_INFO_PARAGRAPH_3,
                handlePreferences.context,
                false
            ),
            TextResolver.resolveString(
                "toConsume",
                R.string.GAMIFICATION_INFO_PARAGRAPH_4,
                handlePreferences.context,
                false
            ),
            TextResolver.resolveString(
                "toValue",
                R.string.GAMIFICATION_INFO_PARAGRAPH_5,
                handlePreferences.context,
                false
            )
        )
    }

    override val mediaPlayerAlertValue: Int
        get() = handlePreferences.getInt("PENDING_MEDIAPLAYER_ALERT")

    override fun getLoginOtk(): LoginOtk? {
        val loginResponse = handlePreferences.getString("LoginResponse")
        // An empty stored string means no saved login response and yields null.
        return if (loginResponse.isNotEmpty()) {
            Gson().fromJson(loginResponse, LoginOtk::class.java)
        } else null
    }

    override fun saveLoginOtk(loginOtk: LoginOtk) {
        // An empty locale leaves the stored locale unchanged. The whole object is saved either
        // way.
        if (loginOtk.locale.isNotEmpty()) handlePreferences.putLocale(loginOtk.locale)
        saveJson("LoginResponse", loginOtk)
    }

    override fun getCatalogEntries(): List<CatalogEntry> {
        val type = object : TypeToken<List<CatalogResponse>>() {}.type
        val list = loadList("CatalogResponse", type)
        // Same check as lastSeenEventIds. A new ArrayList is returned when nothing usable is
        // stored.
        if (!list.isNullOrEmpty() && list[0] is CatalogResponse) {
            @Suppress("UNCHECKED_CAST")
            return (list as List<CatalogResponse>).map { CatalogResponseMapper.toCatalogEntry(it) }
        }
        return ArrayList()
    }

    override fun getVersionNumber(): Int = handlePreferences.versionNumber

    override fun isUserLoggedIn(): Boolean {
        return handlePreferences.isUserLoggedIn()
    }

    override fun isPlayerEnabled(): Boolean = handlePreferences.isPlayerEnabled()

    override fun getProfileUrl(): String = handlePreferences.getString("Profile_url")

    override fun isPlayerRunning(): Boolean = handlePreferences.getBoolean(
        "IsPlayerRunning", false
    )

    override fun clearUserCache() {
        handlePreferences.clearUserCache()
    }

    override val accessToken: String
        get() = handlePreferences.accessToken
    override val accessToken2: String
        get() = handlePreferences.accessToken2
    override val userId: String
        get() = handlePreferences.userId

    override val accountNumber: String
        get() = handlePreferences.language

    override fun isEmarketPlace(): Boolean {
        return handlePreferences.isEmarketPlace
    }

    override val opacUrl: String
        get() = String.format("$baseUrl/opac/?locale=%s&client=app#1", libraryId)

    private val profilePictureFile: File
        get() = File(picturesDir, "my_self.jpeg")

    private val picturesDir: File
        get() {
            // Pictures live in a Pictures folder under the app's internal files directory. The
            // profile picture there is named my_self.jpeg.
            return File(handlePreferences.context.filesDir, Environment.DIRECTORY_PICTURES)
        }

    private fun loadList(key: String, type: Type): List<Any>? = handlePreferences.getList(key, type)

    /**
     * Gson writes a null value as the text "null".
     */
    private fun saveJson(key: String, value: Any?) = handlePreferences.putString(
        key,
        Gson().toJson(value)
    )

    override val deviceToken: String
        get() = handlePreferences.deviceToken

    override fun getLoginToken(): String? = handlePreferences.loginToken?.accessToken

    override fun setDeviceToken(token: String) {
        handlePreferences.putDeviceToken(token)
    }

    override fun setUserInfo(userInfo: UserInfo?) {
        handlePreferences.putUserInfo(userInfo)
    }

    override fun setSyncPending(syncPending: Boolean) {
        handlePreferences.setSyncPending(syncPending)
    }

    override fun setPatronFlag(isPatron: Boolean) {
        val patronEntity = handlePreferences.patronEntity
        // Does nothing when no patron entity is stored.
        if (patronEntity != null) {
            patronEntity.isPatron = isPatron
            handlePreferences.savePatronEntity(patronEntity)
        }
    }

    /**
     * Clears the user id, password and token. It removes only the json of the stored configuration
     * and keeps the rest, then clears the intro. clearSession clears only the user id.
     */
    override fun clearSession2() {
        handlePreferences.putUserId("")
        handlePreferences.putPassword("")
        handlePreferences.putToken("")
        val rawConfiguration = handlePreferences.getRawConfiguration()
        if (rawConfiguration != null && rawConfiguration.json != null) {
            rawConfiguration.json = null
            handlePreferences.saveRawConfiguration(rawConfiguration)
        }
        handlePreferences.putIntro(null)
    }

    /**
     * Both parts must hold: the configuration marks the account deletable, and its deleteUrl is
     * non-null and not blank. A missing configuration gives false.
     */
    private fun canDeleteAccount(): Boolean =
        getConfiguration()?.isDeletable() == true && getConfiguration()?.deleteUrl?.isNotBlank() == true

    /**
     * Only the last configuration item whose key equals the current language is used, and only its
     * first URL. The code taken from it replaces any SSO on the client library, and the copy is
     * saved, so later reads of clientLibrary report type SIR.
     */
    private fun applySirLogin() {
        val items = getConfiguration()?.items
        val item = items?.lastOrNull { it.key == handlePreferences.language }
        val url = item?.urls?.get(0)
        if (item != null && url != null && url.startsWith("EXTERNAL_URL")) {
            // The SIR code sits between the first "=" and "callback" (else the end) in the external URL
            val startIndex = url.indexOf("=") + 1
            val endIndex = url.indexOf("callback").takeIf { it >= 0 } ?: url.length
            // For "EXTERNAL_URL=abc123callback" the start is just past the "=" and the end is
            // where "callback" begins, giving "abc123".
            val code = url.substring(startIndex, endIndex)
            val c = clientLibrary.copy(sso = SSO("SIR", code))
            saveClientLibrary(c)
        }
    }

    // The rest of SessionStore, over the same preferences.

    private inline fun <reified T> readJson(key: String): T? = handlePreferences.getString(key)
        .takeIf { it.isNotEmpty() }?.let { runCatching { Gson().fromJson(it, T::class.java) }.getOrNull() }

    private fun readStrings(key: String): List<String> =
        loadList(key, object : TypeToken<List<String>>() {}.type)?.filterIsInstance<String>().orEmpty()

    override fun setAccessToken(token: String) = handlePreferences.setAccessToken(token)

    override fun getNotifications(filterRead: Boolean, filterHidden: Boolean): List<AppNotification> =
        (readJson<Array<AppNotification>>("notifications")?.asList() ?: emptyList())
            .filter { (!filterRead || !it.read) && (!filterHidden || !it.hidden) }

    override fun getUserToken(): String? = handlePreferences.getString("token")

    override fun getAppConfiguration(): AppConfiguration = readJson("AppConfiguration") ?: AppConfiguration()

    override fun setAppConfiguration(configuration: AppConfiguration) = saveJson("AppConfiguration", configuration)

    override fun getClientConfiguration(): ClientConfiguration =
        readJson("ClientConfiguration") ?: ClientConfiguration(configuration = getConfiguration() ?: Configuration2())

    /** Saves the server's answer and the configuration in it (read back by getConfiguration). */
    override fun setClientConfiguration(configuration: ClientConfiguration) {
        saveJson("ClientConfiguration", configuration)
        saveConfigurationObject(configuration.configuration)
    }

    override fun setRawConfiguration(config: RawConfiguration) = saveConfiguration(config)

    override fun getSessionCookie(): String? = getAccountValue(userId)

    override fun getPatronInfo(): PatronInfo = readJson("PatronInfo") ?: PatronInfo()

    override fun setPatronInfo(info: PatronInfo) = saveJson("PatronInfo", info)

    override fun getUsername(): String? = userName

    override fun getDisplayName(): String? = userDisplayName

    override fun getNickname(): String? = userProfileObject?.nickname

    override fun getEmail(): String? = handlePreferences.getString("userEmail")

    override fun getUserEmail(): String? = getEmail()

    override fun setUserEmail(email: String) = handlePreferences.putString("userEmail", email)

    override fun getPhone(): String? = handlePreferences.getString("phone")

    override fun saveCredentials(email: String, password: String) {
        setUserName(email)
        setPassword(password)
    }

    override fun setRefreshToken(token: RefreshToken) = saveRefreshToken(token)

    override fun clearRefreshToken() = handlePreferences.setLoginToken(null)

    override fun getTokenType(): String? = handlePreferences.loginToken?.tokenType

    override fun setSessionToken(token: String) {
        val loginToken = handlePreferences.loginToken ?: LoginToken()
        loginToken.sessionToken = token
        handlePreferences.putLoginToken(loginToken)
    }

    override fun setSessionKey(key: String) = handlePreferences.putString("sessionKey", key)

    override fun hasSession(): Boolean = isUserLoggedIn()

    override fun isLoggedIn(): Boolean = isUserLoggedIn()

    /** Signed in and within the day that extendSession grants. */
    override fun isSessionValid(): Boolean =
        isUserLoggedIn() && handlePreferences.getLong("sessionExpiry") > System.currentTimeMillis()

    /** The server ended the session: its tokens go, the user stays known for the next sign-in. */
    override fun onSessionExpired() {
        handlePreferences.setAccessToken("")
        handlePreferences.setAccessTokenExpiration(0L)
        handlePreferences.putSessionExpiry(0L)
    }

    override fun clearLoginData() = clearSession2()

    override fun clearTempState() = listOf("CurrentFilterList", "pending_deeplinking", "lastError").forEach { removeKey(it) }

    override fun clearTempData() = clearTempState()

    override fun resetState() {
        clearTempState()
        setPlayerRunning(false)
        setSyncPending(false)
    }

    override fun getLastLoginTime(): Long = getLoginTime()

    override fun setLastLoginTime(time: Long) = setLastLoginDate(time)

    override fun getLastSync(): Long = handlePreferences.getLong("lastSync")

    override fun setLastSync(timestamp: Long) = handlePreferences.putLong("lastSync", timestamp)

    override fun setSyncTime(time: Long) = handlePreferences.setTimestamp(time)

    override fun getTimestamp(): Long = syncTimestamp

    override fun isSyncing(): Boolean = isSyncPending()

    override fun isSyncEnabled(): Boolean = getBooleanPref("syncEnabled", true)

    override fun setSyncEnabled(enabled: Boolean) = handlePreferences.putBoolean("syncEnabled", enabled)

    override fun isAutoSync(): Boolean = getBooleanPref("autoSync", true)

    override fun setAutoSync(enabled: Boolean) = handlePreferences.putBoolean("autoSync", enabled)

    override fun setAutoLogin(enabled: Boolean) = handlePreferences.putBoolean("autoLogin", enabled)

    override fun isRememberMe(): Boolean = getBooleanPref("rememberMe", true)

    override fun setRememberMe(enabled: Boolean) = handlePreferences.putBoolean("rememberMe", enabled)

    override fun getLastVersionCode(): Int? = if (containsKey("lastVersionCode")) getIntPref("lastVersionCode") else null

    override fun setLastVersionCode(code: Int?) =
        if (code == null) removeKey("lastVersionCode") else setIntPref("lastVersionCode", code)

    override fun getAppVersion(): String? = handlePreferences.getString("appVersion")

    override fun setAppVersion(version: String) = handlePreferences.putString("appVersion", version)

    override fun isDarkMode(): Boolean = getBooleanPref("darkMode", false)

    override fun setDarkMode(enabled: Boolean) = handlePreferences.putBoolean("darkMode", enabled)

    override fun getFontSize(): Int = getIntPref("fontSize")

    override fun setFontSize(size: Int) = setIntPref("fontSize", size)

    override fun getBrightness(): Float = handlePreferences.getFloat("brightness")

    override fun setBrightness(value: Float) = handlePreferences.putFloat("brightness", value)

    override fun getReadingPreferences(): ReadingPreferences = readJson("ReadingPreferences") ?: ReadingPreferences()

    override fun setReadingPreferences(preferences: ReadingPreferences) = saveJson("ReadingPreferences", preferences)

    override fun setRetryEnabled(enabled: Boolean) = handlePreferences.putBoolean("retryEnabled", enabled)

    override fun getRetryCount(): Int = getIntPref("retryCount")

    override fun setNotificationsVisible(visible: Boolean) = handlePreferences.putBoolean("notificationsVisible", visible)

    override fun getAccessCode(): String? = handlePreferences.getString("accessCode")

    override fun setAccessCode(code: String) = handlePreferences.putString("accessCode", code)

    override fun isPinEnabled(): Boolean = handlePreferences.getString("pin").isNotEmpty()

    override fun setPin(pin: String) = handlePreferences.putString("pin", pin)

    override fun getDeviceName(): String? = handlePreferences.getString("deviceName").ifEmpty { android.os.Build.MODEL }

    override fun setDeviceName(name: String) = handlePreferences.putString("deviceName", name)

    /** Made once per installation. */
    override fun getDeviceId(): String? = handlePreferences.getString("deviceId").ifEmpty {
        UUID.randomUUID().toString().also { handlePreferences.putString("deviceId", it) }
    }

    override fun setClientLibraries(libraries: List<ClientLibrary>) = saveClientLibraries(libraries)

    override fun setClientLibrary(library: ClientLibrary) = saveClientLibrary(library)

    override fun clearClientLibraries() = removeKey("ClientLibraryList")

    override fun saveLastLibraryId(libraryId: String) = handlePreferences.putString("lastLibraryId", libraryId)

    override fun saveLastUserId(userId: String) = handlePreferences.putString("lastUserId", userId)

    override fun setLanguage(language: String) {
        handlePreferences.languageCode = language
    }

    override fun getLanguage(): String? = handlePreferences.language

    override fun getLocale(): String? = handlePreferences.getString("locale").ifEmpty { handlePreferences.language }

    override fun getCountry(): String? = java.util.Locale.getDefault().country

    override fun getRegion(): String? = getCountry()

    override fun getRecentSearches(): List<String> = readStrings("recentSearches")

    override fun setRecentSearches(searches: List<String>) = saveJson("recentSearches", searches)

    /** The newest first, each once, ten at most. */
    override fun setRecentSearch(query: String) =
        setRecentSearches((listOf(query) + getRecentSearches().filter { it != query }).take(10))

    override fun setLastSearch(query: String) = setRecentSearch(query)

    override fun setLastTitle(title: String) = handlePreferences.putString("lastTitle", title)

    override fun getCurrentBookId(): String? = handlePreferences.getString("lastBookId")

    override fun setLastBookId(bookId: String) = handlePreferences.putString("lastBookId", bookId)

    override fun getCarouselItems(): List<CarouselItem> = readJson<Array<CarouselItem>>("carousel")?.asList() ?: emptyList()

    override fun getGoal(): Goal = readJson("Goal") ?: Goal()

    override fun getReminder(): Reminder = readJson("Reminder") ?: Reminder()

    override fun setPendingItems(items: List<Any>) = saveJson("pendingItems", items)

    override fun setCount(key: String, count: Int) = setIntPref(key, count)

    override fun getCount(key: String): Int = getIntPref(key)

    override fun getStoredValue(key: String): String? = handlePreferences.getString(key)

    override fun getStringValue(key: String): String? = handlePreferences.getString(key)

    override fun putString(key: String, value: String) = handlePreferences.putString(key, value)

    override fun containsKey(key: String): Boolean = handlePreferences.contains(key)

    override fun getStringOrDefault(key: String, default: String): String? =
        if (containsKey(key)) handlePreferences.getString(key) else default

    override fun getPreference(key: String, default: String): String? = getStringOrDefault(key, default)

    override fun getBoolean(key: String, default: Boolean?): Boolean = getBooleanPref(key, default)

    override fun setLastError(error: String) = handlePreferences.putString("lastError", error)

    override fun getLastError(): String? = handlePreferences.getString("lastError")

    override fun setOfflineMode(offline: Boolean) = handlePreferences.putBoolean("offlineMode", offline)

    override fun isCacheEnabled(): Boolean = getBooleanPref("cacheEnabled", true)

    override fun isOnboardingDone(): Boolean = getBooleanPref("onboardingDone", false)

    override fun hasAcceptedTerms(): Boolean = getBooleanPref("termsAccepted", false)

    override fun isVerified(): Boolean = getBooleanPref("verified", false)

    override fun isTutorialShown(): Boolean = getBooleanPref("tutorialShown", false)

    override fun isFirstTime(): Boolean = isFirstRun()

    override fun isFirstLaunch(): Boolean = isFirstRun()

    override fun setFirstRun(value: Boolean) = handlePreferences.putBoolean("firstRun", value)

    override fun setFirstLaunch(value: Boolean) = setFirstRun(value)

    override fun isProfileComplete(): Boolean = userDisplayName.isNotEmpty() && !getEmail().isNullOrEmpty()

    override fun setLoginOtk(loginOtk: LoginOtk) = saveLoginOtk(loginOtk)

    override fun getWebsiteUrl(): String = handlePreferences.libraryUrl

    override fun getCookieUrl(): String = handlePreferences.libraryUrl

    override fun saveCookieExpiration(expiration: Long) = handlePreferences.putLong("cookieExpiration", expiration)

    /** Kept with its time, for the next error report. */
    override fun reportStreamFailure(url: String) {
        handlePreferences.putString("streamFailure", url)
        handlePreferences.putLong("streamFailureDate", System.currentTimeMillis())
    }
}
