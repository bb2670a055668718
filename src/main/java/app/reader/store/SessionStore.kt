package app.reader.store

import carousel.CarouselItem
import config.AppConfiguration
import config.ClientConfiguration
import gamification.Goal
import notifications.AppNotification
import notifications.Reminder
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.domain.login.LoginOtk
import velvitro.reader.domain.login.RefreshToken
import remoteconfig.RawConfiguration
import user.PatronInfo
import user.ReadingPreferences

/**
 * Session and preference store. Every member is a plain, non-suspend function, so values are
 * returned synchronously to the caller.
 */
interface SessionStore {

    fun setAccessToken(token: String)

    /**
     * Nullable result: callers must handle null, even after setAccessToken, which only accepts a
     * non-null token.
     */
    fun getAccessToken(): String?

    fun getNotifications(filterRead: Boolean, filterHidden: Boolean): List<AppNotification>

    fun getUserToken(): String?

    fun clearSession()

    fun getAppConfiguration(): AppConfiguration

    fun getSessionCookie(): String?

    fun getPatronInfo(): PatronInfo

    fun getUsername(): String?

    fun clearTempState()

    fun saveCredentials(email: String, password: String)

    /**
     * Takes a non-null token, so null cannot be stored through this setter. clearRefreshToken is
     * the separate way to remove it.
     */
    fun setRefreshToken(token: RefreshToken)

    fun setFontSize(size: Int)

    fun setAccessCode(code: String)

    fun setUserEmail(email: String)

    fun hasSession(): Boolean

    fun isNotificationsEnabled(): Boolean

    fun setNotificationsEnabled(enabled: Boolean)

    fun setLastSync(timestamp: Long)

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

    fun setCount(key: String, count: Int)

    fun setRememberMe(enabled: Boolean)

    fun getRawConfiguration(): RawConfiguration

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

    fun getClientLibraries(): List<ClientLibrary>

    fun containsKey(key: String): Boolean

    fun getReminder(): Reminder

    fun clearLoginData()

    /**
     * Nullable, unlike the parameter of setRefreshToken, so callers must handle the case where
     * nothing is stored.
     */
    fun getRefreshToken(): RefreshToken?

    fun onSessionExpired()

    fun getCurrentBookId(): String?

    fun setAutoLogin(enabled: Boolean)

    fun isVerified(): Boolean

    fun getSessionId(): String?

    fun getUserId(): String?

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

    fun getBirthDate(): String?

    fun setSyncTime(time: Long)

    /**
     * Takes Int?, so null can be stored here. That matches getLastVersionCode, which returns Int?.
     */
    fun setLastVersionCode(code: Int?)

    fun getFontSize(): Int

    fun isLoggedIn(): Boolean

    fun setLastBookId(bookId: String)

    fun getLanguage(): String?

    fun getCountry(): String?

    fun isRememberMe(): Boolean

    fun setTutorialShown(shown: Boolean)

    fun getClientLibrary(): ClientLibrary?

    fun getDeviceId(): String?

    fun putString(key: String, value: String)

    /**
     * Returns String? even though default is non-null, so callers still need a null check after
     * supplying a fallback.
     */
    fun getStringOrDefault(key: String, default: String): String?

    fun clearTempData()

    /**
     * Same shape as getStringOrDefault: a non-null default, but a nullable result.
     */
    fun getPreference(key: String, default: String): String?

    fun setLastError(error: String)

    fun getCarouselItems(): List<CarouselItem>

    fun setOfflineMode(offline: Boolean)

    fun isFirstTime(): Boolean

    /**
     * default is nullable while the result is a non-null Boolean. The implementation decides what
     * a null default yields.
     */
    fun getBoolean(key: String, default: Boolean?): Boolean

    fun setLastSearch(query: String)

    fun getRegion(): String?

    fun setClientConfiguration(configuration: ClientConfiguration)

    fun getReadingPreferences(): ReadingPreferences

    fun getLastError(): String?

    fun resetState()

    fun setTimestamp(timestamp: Long)

    fun getSessionKey(): String?

    fun getAppVersion(): String?

    fun setSessionKey(key: String)

    fun setLastLoginTime(time: Long)

    fun getLocale(): String?

    fun getBrightness(): Float

    fun saveLastUserId(userId: String)

    /**
     * Typed as List<Any>, so element types are not checked at compile time.
     */
    fun setPendingItems(items: List<Any>)

    fun setFirstLaunch(value: Boolean)

    fun isProfileComplete(): Boolean

    fun getTimestamp(): Long

    fun saveLastLibraryId(libraryId: String)

    fun setReadingPreferences(preferences: ReadingPreferences)

    fun getRetryCount(): Int

    fun isFirstLaunch(): Boolean
}
