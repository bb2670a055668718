/*
 * Declares the app's persistent session and preference store: tokens and login data, the chosen
 * client library and its configuration, the patron and profile, reading and player preferences,
 * sync state, counters and generic key-value access. Many values are read through a property or
 * getter and written through a separate set or save function. Getters differ in nullability: some
 * return String? and must be null-checked, while others promise a value. The store extends
 * ConfigurationHolder, so an implementation must provide that interface's members as well.
 */
package app.reader.store

import account.AccountMenuItem
import account.AccountSummary
import catalog.CatalogEntry
import configuration.LibraryConfiguration
import configuration.UserSettings
import gamification.GamificationInfo
import model.Patron
import model.UserInfo
import carousel.CarouselItem
import config.AppConfiguration
import config.ClientConfiguration
import gamification.Goal
import notifications.AppNotification
import notifications.Reminder
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.domain.login.LoginOtk
import velvitro.reader.domain.login.RefreshToken
import local.RawConfiguration
import user.PatronInfo
import user.ReadingPreferences

interface SessionStore : ConfigurationHolder {

    fun setAccessToken(token: String)

    /**
     * A read-only val with no setter; the access-token writer this interface declares is
     * setAccessToken. It is non-null, unlike getUserToken, getSessionToken and getLoginToken,
     * which may return null.
     */
    val accessToken: String

    /**
     * The two Boolean filters sit side by side, so a swapped positional call still compiles.
     * Naming filterRead and filterHidden avoids that.
     */
    fun getNotifications(filterRead: Boolean, filterHidden: Boolean): List<AppNotification>

    fun getUserToken(): String?

    fun clearSession()

    fun getAppConfiguration(): AppConfiguration

    fun getSessionCookie(): String?

    fun getPatronInfo(): PatronInfo

    fun getUsername(): String?

    fun clearTempState()

    fun saveCredentials(email: String, password: String)

    fun setRefreshToken(token: RefreshToken)

    fun setFontSize(size: Int)

    fun setAccessCode(code: String)

    fun setUserEmail(email: String)

    fun hasSession(): Boolean

    fun isNotificationsEnabled(): Boolean

    fun setNotificationsEnabled(enabled: Boolean)

    fun setLastSync(timestamp: Long)

    /**
     * Paired with setLastVersionCode(Int?), so null can be stored and read back.
     */
    fun getLastVersionCode(): Int?

    fun getEmail(): String?

    fun setDarkMode(enabled: Boolean)

    fun setRetryEnabled(enabled: Boolean)

    fun setClientLibraries(libraries: List<ClientLibrary>)

    fun setNotificationsVisible(visible: Boolean)

    fun isDarkMode(): Boolean

    fun setAppConfiguration(configuration: AppConfiguration)

    fun getAccessCode(): String?

    fun setDeviceName(name: String)

    fun setBrightness(value: Float)

    fun setSyncEnabled(enabled: Boolean)

    fun setClientLibrary(library: ClientLibrary)

    fun clearRefreshToken()

    fun getTokenType(): String?

    fun clearClientLibraries()

    fun setLanguage(language: String)

    fun getLastSync(): Long

    fun isSessionValid(): Boolean

    fun setPatronInfo(info: PatronInfo)

    fun isSyncing(): Boolean

    fun getRecentSearches(): List<String>

    fun setDeviceToken(token: String)

    fun isOnboardingDone(): Boolean

    fun getGoal(): Goal

    fun hasAcceptedTerms(): Boolean

    fun setLastTitle(title: String)

    fun setLocale(locale: String)

    /**
     * getCount returns a plain Int for any key, so the implementation must give a key that was
     * never set some number.
     */
    fun setCount(key: String, count: Int)

    fun setRememberMe(enabled: Boolean)

    fun getRawConfiguration(): RawConfiguration?

    fun setSessionToken(token: String)

    fun getStoredValue(key: String): String?

    fun isCacheEnabled(): Boolean

    fun isPinEnabled(): Boolean

    fun getClientConfiguration(): ClientConfiguration

    fun getUserEmail(): String?

    fun setPin(pin: String)

    fun getDisplayName(): String?

    fun getDeviceName(): String?

    fun getCount(key: String): Int

    fun isTutorialShown(): Boolean

    fun setAppVersion(version: String)

    fun setFirstRun(value: Boolean)

    fun getPhone(): String?

    val clientLibraries: List<ClientLibrary>

    fun containsKey(key: String): Boolean

    fun getReminder(): Reminder

    fun clearLoginData()

    val refreshToken: RefreshToken

    fun onSessionExpired()

    fun getCurrentBookId(): String?

    fun setAutoLogin(enabled: Boolean)

    fun isVerified(): Boolean

    /**
     * Nullable, while setSessionId takes a non-null String.
     */
    fun getSessionId(): String?

    val userId: String

    fun setAutoSync(enabled: Boolean)

    fun isSyncEnabled(): Boolean

    fun setRawConfiguration(config: RawConfiguration)

    fun getLoginOtk(): LoginOtk?

    fun getLastLoginTime(): Long

    fun getStringValue(key: String): String?

    fun getNickname(): String?

    fun setLoginOtk(loginOtk: LoginOtk)

    fun setRecentSearches(searches: List<String>)

    fun setRecentSearch(query: String)

    fun isAutoSync(): Boolean

    val ssoProtocol: String

    fun setSyncTime(time: Long)

    fun setLastVersionCode(code: Int?)

    fun getFontSize(): Int

    fun isLoggedIn(): Boolean

    fun setLastBookId(bookId: String)

    fun getLanguage(): String?

    fun getCountry(): String?

    fun isRememberMe(): Boolean

    fun setTutorialShown(shown: Boolean)

    val clientLibrary: ClientLibrary

    fun getDeviceId(): String?

    fun putString(key: String, value: String)

    /**
     * Takes a non-null default yet returns String?, as getPreference does, so the caller must
     * still handle null after supplying a default.
     */
    fun getStringOrDefault(key: String, default: String): String?

    fun clearTempData()

    fun getPreference(key: String, default: String): String?

    fun setLastError(error: String)

    fun getCarouselItems(): List<CarouselItem>

    fun setOfflineMode(offline: Boolean)

    fun isFirstTime(): Boolean

    /**
     * default is nullable while the result is not, so each implementation decides what a null
     * default yields. getBooleanPref has the same shape.
     */
    fun getBoolean(key: String, default: Boolean?): Boolean

    fun setLastSearch(query: String)

    fun getRegion(): String?

    fun setClientConfiguration(configuration: ClientConfiguration)

    fun getReadingPreferences(): ReadingPreferences

    fun getLastError(): String?

    fun resetState()

    fun setTimestamp(timestamp: Long)

    val sessionKey: String

    fun getAppVersion(): String?

    fun setSessionKey(key: String)

    fun setLastLoginTime(time: Long)

    fun getLocale(): String?

    fun getBrightness(): Float

    fun saveLastUserId(userId: String)

    /**
     * Takes List<Any>, as saveFilterList does, so any elements are accepted and code reading them
     * back must cast.
     */
    fun setPendingItems(items: List<Any>)

    fun setFirstLaunch(value: Boolean)

    fun isProfileComplete(): Boolean

    fun getTimestamp(): Long

    fun saveLastLibraryId(libraryId: String)

    fun setReadingPreferences(preferences: ReadingPreferences)

    fun getRetryCount(): Int

    fun isFirstLaunch(): Boolean

    // The session as app.user.AccountSettings keeps it (the store Koin hands out), and what the
    // app's callers read from it.

    fun buildInfoUrl(title: String, id: String): String

    fun addResource(resource: String)

    fun applyCustomLogin()

    /** The user-account screen's menu, in the order it is shown. */
    fun buildAccountMenuItems(accountManagerAvailable: Boolean, finderServiceAvailable: Boolean): List<AccountMenuItem>

    fun deleteProfilePicture()

    val syncTimestamp: Long

    fun getIntPref(key: String): Int

    fun getAccountValue(accountId: String): String

    fun getAccountToken(accountId: String): String

    fun getBooleanPref(key: String, def: Boolean?): Boolean

    /**
     * Takes a non-null UserSettings, while the userSettings property is nullable, so readers must
     * still check for null.
     */
    fun saveIntro(intro: UserSettings)

    val baseUrl: String?

    val libraryId: String?

    fun hasSessionToken(): Boolean

    fun hasSpecialToken(): Boolean

    fun setAccountCookie(accountId: String, cookie: String)

    fun setDebugMode(mode: Boolean)

    /**
     * Like firebaseAppToken and apiToken, a non-null String val, while the matching
     * setActivationId is a separate function.
     */
    val activationIdValue: String

    val firebaseAppToken: String

    fun setAccessibilitySetting(newSetting: Boolean)

    fun setTokenValue(token: String)

    fun setSkillId(skillId: String)

    fun setIdToken(idToken: String)

    fun isPatronLoaded(): Boolean

    fun setVendorActivatedUser(externalId: String)

    fun isNetworkAvailable(): Boolean

    fun hasCredentials(): Boolean

    fun setIntPref(key: String, value: Int)

    fun clearPreferences()

    fun setPassword(pass: String)

    fun isLibraryLoaded(): Boolean

    fun setMediaPlaying(value: Boolean)

    fun setPartnerLibraryId(partnerLibraryId: String)

    fun setLastLoginDate(lastLoginDate: Long)

    fun setMediaPlayerAlert(value: Int)

    fun setSessionId(sessionId: String)

    fun setPendingLanguage(value: String)

    fun setPushEnabled(value: Boolean)

    fun isFirstRun(): Boolean

    fun setActivationId(id: String)

    fun resetLastSeenDate()

    fun setSyncVersion(syncVersion: Int?)

    fun isOfflineMode(): Boolean

    /**
     * Accepts null, unlike setRawConfiguration, and getRawConfiguration is nullable to match.
     */
    fun saveConfiguration(configuration: RawConfiguration?)

    fun setPlayerRunning(isPlayerRunning: Boolean)

    fun saveConfigurationObject(configuration: LibraryConfiguration)

    fun getFontScaleValue(): Float

    fun setPendingDeeplink(data: String)

    fun saveClientLibrary(clientLibrary: ClientLibrary)

    fun getPendingDeeplink(): String

    fun setLoginUrl(url: String)

    fun setEnabledFlag(value: Boolean)

    fun hasSsoType(): Boolean

    fun getCurrentAccountId(): String?

    fun getPendingLanguage(): String

    fun getAccessibilitySetting(): Boolean

    /**
     * Takes a nullable RefreshToken, unlike setRefreshToken, while the refreshToken property is
     * non-null. An implementation must settle what the property yields after a null is saved.
     */
    fun saveRefreshToken(refreshToken: RefreshToken?)

    fun setPlayerEnabled(flag: Boolean)

    /**
     * Both arguments are String, so accountId must come first; the compiler will not catch a swap.
     */
    fun setFindAwayIds(accountId: String, findAwaySessionId: String)

    fun getSyncVersion(): Int?

    fun setUserId(userId: String)

    fun setProfileUrl(url: String)

    fun isDeviceRegistered(): Boolean

    fun isSyncPending(): Boolean

    fun removeKey(key: String)

    fun isAutoLogin(): Boolean

    fun saveLastSeenEventIds(events: List<String>)

    fun setExpiry(loadSessionTime: Long)

    fun setLastSeenDate(lastSeenDate: Long)

    fun getSessionToken(): String?

    fun setFontScale(scale: Float)

    fun saveClientLibraries(libraries: List<ClientLibrary>)

    fun setBackgroundPlayback(backgroundPlayback: Boolean)

    fun getUserProfileUrl(): String

    fun setUserName(userName: String)

    fun saveFilterList(searchFilter: List<Any>)

    /**
     * Both arguments are String, so their order goes unchecked. dateLogin is text here, whereas
     * setLastLoginTime and setLastLoginDate take a Long.
     */
    fun buildAccountHash(userName: String, dateLogin: String): String

    /**
     * Takes the mark as a String, the same type as lastUpdateNotification, so that property's
     * value can be passed straight in.
     */
    fun isUpdateNotificationDue(lastNotificationUpdateApp: String): Boolean

    fun extendSession()

    fun getLoginTime(): Long

    val lastUpdateNotification: String

    val lastSeenEventIds: List<String>

    val lastSeenEventsDate: Long

    /**
     * Nullable, while savePatron takes a non-null Patron, so this val can be null before any save.
     */
    val patron: Patron?

    fun savePatron(patron: Patron)

    val userProfile: AccountSummary

    /**
     * Nullable, and setUserInfo also accepts null, while userProfile is a non-null AccountSummary.
     */
    val userProfileObject: UserInfo?

    val accountSecret: String

    val userName: String

    val userDisplayName: String

    val userSettings: UserSettings?

    val gamificationInfo: GamificationInfo

    val mediaPlayerAlertValue: Int

    fun saveLoginOtk(loginOtk: LoginOtk)

    fun getCatalogEntries(): List<CatalogEntry>

    fun getVersionNumber(): Int

    fun isUserLoggedIn(): Boolean

    fun isPlayerEnabled(): Boolean

    fun getProfileUrl(): String

    fun isPlayerRunning(): Boolean

    fun clearUserCache()

    val apiToken: String

    val languageCode: String

    fun isEmarketPlace(): Boolean

    val opacUrl: String

    val deviceToken: String

    fun getLoginToken(): String?

    fun setUserInfo(userInfo: UserInfo?)

    fun setSyncPending(syncPending: Boolean)

    /**
     * One of several plain Boolean setters here, such as setPlayerEnabled and setSyncPending, each
     * with its own getter or none.
     */
    fun setPatronFlag(isPatron: Boolean)


    /** The library web site (WebView pages); CookieManagerHelper marks its cookie panel closed there. */
    fun getWebsiteUrl(): String

    /** Where the WebView's session cookies are read from. */
    fun getCookieUrl(): String

    /** Expiry (ms) of the load balancer's AWSALB cookie. */
    fun saveCookieExpiration(expiration: Long)

    /** A stream download answered with a page instead of the media (FileDownloader). */
    fun reportStreamFailure(url: String)
}
