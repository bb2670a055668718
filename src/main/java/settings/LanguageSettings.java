/*
 * Keeps the app's preferences in one private SharedPreferences file, for any code that holds an
 * instance. The plain-value getters and putters are the base; the typed accessors are built on
 * them with fixed key names. Objects are stored as Gson JSON strings through readJson and
 * writeJson: a missing or unreadable value reads as null, and writing null removes the key. The
 * library is resolved in steps: first the chosen library, then the matching entry of the saved
 * list, then the app's own resources. Signing out goes through clearUserCache, which keeps only
 * the device keys.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import account.AccountSummary;
import account.LastAccess;
import configuration.UserSettings;
import es.velvitro.savia.R;
import librarymodel.LibraryItem;
import local.RawConfiguration;
import model.PatronEntity;
import model.UserInfo;
import model.UserInfoResponse;
import velvitro.reader.domain.ClientLibrary;
import velvitro.reader.logIn.model.models.LoginToken;

/**
 * The app's preferences (one SharedPreferences file): language, session (user, password, tokens),
 * the library and its configuration, and the user's flags. Written in Java so Kotlin callers may
 * use both userId and getUserId(). The session store (app.user.AccountSettings) and
 * AuthInterceptor keep their state here.
 */
public class LanguageSettings {

  /**
   * Public so other code can open the same file; renaming it would leave every stored value
   * unread.
   */
  public static final String PREFERENCES = "velvitro_settings";

  /**
   * These strings are the stored key names: changing one leaves the old value unread under its old
   * name.
   */
  private static final String LANGUAGE_CODE = "language_code";
  private static final String USER_ID = "userId";
  private static final String USER_NAME = "userName";
  private static final String PASSWORD = "password";
  private static final String TOKEN = "token";
  private static final String ACCESS_TOKEN = "accessToken";
  private static final String ACCESS_TOKEN_EXPIRATION = "accessTokenExpiration";
  private static final String API_TOKEN = "apiToken";
  private static final String API_TOKEN_EXPIRATION = "apiTokenExpiration";
  private static final String LOGIN_TOKEN = "loginToken";
  private static final String LOGIN_TOKEN_EXPIRATION = "loginTokenExpiration";
  private static final String CLIENT_LIBRARY = "ClientLibrary";
  private static final String CLIENT_LIBRARY_LIST = "ClientLibraryList";
  private static final String RAW_CONFIGURATION = "RawConfiguration";
  private static final String LAST_LOGIN = "lastLogin";

  /** Kept when a user's data is cleared: they belong to the device, not to the user. */
  private static final Set<String> DEVICE_KEYS = new HashSet<>(Arrays.asList(LANGUAGE_CODE,
      CLIENT_LIBRARY, CLIENT_LIBRARY_LIST, "deviceToken", "deviceId", "firstRun", "fontScale"));

  private final Context context;
  private final SharedPreferences preferences;
  /**
   * One Gson instance serves every JSON read and write of this store.
   */
  private final Gson gson = new Gson();

  public LanguageSettings(Context context) {
    // Holds the application context when there is one, so the store does not keep a screen's
    // context alive.
    this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    // Every instance opens the same named file, so values written through one instance are seen by
    // the others.
    this.preferences = this.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
  }

  public Context getContext() {
    return context;
  }

  // region language

  /** The app's language; the device's until the user picks one. */
  public String getLanguageCode() {
    // The default is read again on each call, so until a code is stored the language follows the
    // device, even into a language the app has no translation for.
    return preferences.getString(LANGUAGE_CODE, Locale.getDefault().getLanguage());
  }

  public void setLanguageCode(String code) {
    // apply() changes the in-memory values at once and writes to disk in the background, so a read
    // right after this sees the new code.
    preferences.edit().putString(LANGUAGE_CODE, code).apply();
  }

  public String getLanguage() {
    return getLanguageCode();
  }

  /** The device's language, and whether the app is translated into it. */
  public RawLanguage currentRaw() {
    String device = Locale.getDefault().getLanguage();
    // The device code must match an entry exactly: for example, a device code "pt" matches only an
    // entry "pt".
    List<String> languages = Arrays.asList(context.getResources().getStringArray(R.array.app_languages));
    return new RawLanguage(device, languages.contains(device));
  }

  /** Follows the device's language when the app has it. */
  public void syncLanguage() {
    RawLanguage raw = currentRaw();
    // When the app lacks the device language, the stored code stays as it is, so an earlier choice
    // survives.
    if (raw.found) setLanguageCode(raw.code);
  }

  public void putLocale(String locale) {
    // Stored under its own key, apart from the language code; it is not a device key, so
    // clearUserCache removes it.
    putString("locale", locale);
  }

  /** A language code as the device has it; [found] when the app is translated into it. */
  public static final class RawLanguage {
    public final String code;
    public final boolean found;

    public RawLanguage(String code, boolean found) {
      this.code = code;
      this.found = found;
    }
  }
  // endregion

  // region plain values
  @NonNull
  public String getString(String key) {
    // The "" default and the null guard mean this never returns null, so callers test for absence
    // with isEmpty().
    String value = preferences.getString(key, "");
    return value == null ? "" : value;
  }

  public void putString(String key, String value) {
    preferences.edit().putString(key, value).apply();
  }

  public int getInt(String key) {
    // An absent key reads as 0, the same as a stored 0; getSyncVersion uses contains() to tell the
    // two apart.
    return preferences.getInt(key, 0);
  }

  public void putInt(String key, int value) {
    preferences.edit().putInt(key, value).apply();
  }

  public long getLong(String key) {
    return preferences.getLong(key, 0L);
  }

  public void putLong(String key, long value) {
    preferences.edit().putLong(key, value).apply();
  }

  public float getFloat(String key) {
    return preferences.getFloat(key, 0f);
  }

  public void putFloat(String key, float value) {
    preferences.edit().putFloat(key, value).apply();
  }

  /** A null default reads as false. */
  public boolean getBoolean(String key, @Nullable Boolean def) {
    return preferences.getBoolean(key, def != null && def);
  }

  public void putBoolean(String key, boolean value) {
    preferences.edit().putBoolean(key, value).apply();
  }

  public boolean contains(String key) {
    return preferences.contains(key);
  }

  /** A json list saved under key, or null when nothing (readable) is saved. */
  @Nullable
  public List<Object> getList(String key, Type type) {
    // The elements are whatever Gson built for the given type; the caller must pass a list type to
    // get a real list.
    return readJson(key, type);
  }

  public void remove(String key) {
    preferences.edit().remove(key).apply();
  }

  public void clearAll() {
    // Unlike clearUserCache, this also wipes the device keys (language, library, device token).
    preferences.edit().clear().apply();
  }

  /** Forgets everything of the signed-in user; the device's settings and the library stay. */
  public void clearUserCache() {
    SharedPreferences.Editor editor = preferences.edit();
    // Goes through a snapshot of the keys and collects every removal in one editor, so a single
    // apply lands them together.
    for (String key : preferences.getAll().keySet()) {
      if (!DEVICE_KEYS.contains(key)) editor.remove(key);
    }
    editor.apply();
  }

  @Nullable
  private <T> T readJson(String key, Type type) {
    String json = getString(key);
    // An absent key reads as "", so this also covers "never saved".
    if (json.isEmpty()) return null;
    try {
      return gson.fromJson(json, type);
    } catch (RuntimeException e) {
      return null;
    }
  }

  private void writeJson(String key, @Nullable Object value) {
    // Removing on null makes contains() false afterwards; isPatronLoaded relies on this.
    if (value == null) remove(key);
    else putString(key, gson.toJson(value));
  }
  // endregion

  // region user and session
  public String getUserId() {
    return getString(USER_ID);
  }

  public void putUserId(String userId) {
    putString(USER_ID, userId);
  }

  public String getUserName() {
    return getString(USER_NAME);
  }

  public String getDisplayName() {
    return getString("displayName");
  }

  public String getProfileUrl() {
    return getString("profileUrl");
  }

  /** Signed in means a user id is stored. */
  public boolean isUserLoggedIn() {
    return !getUserId().isEmpty();
  }

  public void putPassword(String password) {
    putString(PASSWORD, password);
  }

  public char[] getPassword() {
    // Returns a char array built from the stored string; it is empty when no password is stored.
    return getString(PASSWORD).toCharArray();
  }

  public void putToken(String token) {
    putString(TOKEN, token);
  }

  public String getAccessToken() {
    return getString(ACCESS_TOKEN);
  }

  public void setAccessToken(String token) {
    putString(ACCESS_TOKEN, token);
  }

  /**
   * Expirations read 0 when they were never set.
   */
  public long getAccessTokenExpiration() {
    return getLong(ACCESS_TOKEN_EXPIRATION);
  }

  public void setAccessTokenExpiration(long expiration) {
    putLong(ACCESS_TOKEN_EXPIRATION, expiration);
  }

  /** The user's token for the BASE_URL api (auth/v3). */
  public String getApiToken() {
    return getString(API_TOKEN);
  }

  public void setApiToken(String token) {
    putString(API_TOKEN, token);
  }

  public long getApiTokenExpiration() {
    return getLong(API_TOKEN_EXPIRATION);
  }

  public void setApiTokenExpiration(long expiration) {
    putLong(API_TOKEN_EXPIRATION, expiration);
  }

  @Nullable
  public LoginToken getLoginToken() {
    return readJson(LOGIN_TOKEN, LoginToken.class);
  }

  /** Stores the OAuth login token and when it expires (now + expiresIn seconds); null forgets it. */
  public void setLoginToken(@Nullable LoginToken token) {
    writeJson(LOGIN_TOKEN, token);
    // For example, an expiresIn of 3600 stores now + 3,600,000 ms. A null token is removed and its
    // expiration is set to 0.
    putLong(LOGIN_TOKEN_EXPIRATION, token == null ? 0L : System.currentTimeMillis() + token.getExpiresIn() * 1000);
  }

  public void putLoginToken(LoginToken token) {
    setLoginToken(token);
  }

  public long getLoginTokenExpiration() {
    return getLong(LOGIN_TOKEN_EXPIRATION);
  }

  /** Basic credentials of this app at the library for client-credential tokens: client id and library id. */
  public String getBasicAuthorization() {
    String clientId = context.getString(R.string.customClientId);
    // An empty client id falls back to "app": with library id "L1" the credentials are "app:L1".
    // The library id is resolved through getClientLibrary.
    String credentials = (clientId.isEmpty() ? "app" : clientId) + ":" + getLibraryId();
    // NO_WRAP keeps the encoded value on one line, as a header value must be.
    return "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
  }

  public String getFindawayApiKey() {
    return getString("findawayApiKey");
  }

  public String getSessionKey() {
    return getString("sessionKey");
  }

  public String getAccountSalt() {
    return getString("accountSalt");
  }

  public String getAccountSecret() {
    return getString("accountSecret");
  }

  public String getDeviceToken() {
    return getString("deviceToken");
  }

  public void putDeviceToken(String token) {
    putString("deviceToken", token);
  }

  public long getLastLoginTime() {
    return getLong(LAST_LOGIN);
  }

  public long getLastAccessTime() {
    return getLong(LAST_LOGIN);
  }

  public void putExpiry(long expiry) {
    putLong("expiry", expiry);
  }

  public void putSessionExpiry(long expiry) {
    putLong("sessionExpiry", expiry);
  }

  public void putLoginUrl(String url) {
    putString("loginUrl", url);
  }

  /** The signed-in account, or null when nobody is signed in. */
  @Nullable
  public AccountSummary getCurrentAccount() {
    // Being signed in depends only on a stored user id; a profile or a token alone does not count.
    if (!isUserLoggedIn()) return null;
    return new AccountSummary(getUserId(), getProfileUrl(), getDisplayName(),
        new LastAccess(getLastAccessTime(), true));
  }

  public String getAccount(String accountId) {
    // Each account gets its own key: id "42" is stored as "account_42". These keys are not device
    // keys, so signing out clears them.
    return getString("account_" + accountId);
  }

  public void putAccount(String accountId, String value) {
    putString("account_" + accountId, value);
  }

  @Nullable
  public PatronEntity getPatronEntity() {
    return readJson("patron", PatronEntity.class);
  }

  public void savePatronEntity(PatronEntity entity) {
    writeJson("patron", entity);
  }

  public boolean isPatronLoaded() {
    // Checks that the key exists, not that it parses: a stored but unreadable value makes this
    // true while getPatronEntity returns null.
    return contains("patron");
  }

  @Nullable
  public UserInfoResponse getUserInfoResponse() {
    return readJson("userInfo", UserInfoResponse.class);
  }

  public void putUserInfo(@Nullable UserInfo userInfo) {
    writeJson("userInfo", userInfo);
  }

  public boolean isAutoLogin() {
    // The auto-login flag defaults to true when absent, so this needs only a stored user id and a
    // non-empty password.
    return getBoolean("autoLogin", true) && isUserLoggedIn() && getPassword().length > 0;
  }

  public boolean isDeviceRegistered() {
    return !getDeviceToken().isEmpty();
  }

  public boolean isEmarketPlace() {
    return getBoolean("eMarketPlace", false);
  }
  // endregion

  // region library
  /** The library signed in to: the one chosen, else the app's own (R.string.libraryId) from the list. */
  @NonNull
  public ClientLibrary getClientLibrary() {
    // A chosen library always wins over the list and the resources.
    ClientLibrary stored = readJson(CLIENT_LIBRARY, ClientLibrary.class);
    if (stored != null) return stored;
    String libraryId = context.getString(R.string.libraryId);
    // The saved list is parsed as an array on every call; a missing or unreadable list skips
    // straight to the resource fallback.
    LibraryItem[] list = readJson(CLIENT_LIBRARY_LIST, LibraryItem[].class);
    if (list != null) {
      for (LibraryItem item : list) {
        // The resource id is on the left of equals, so an item whose id is null just fails to
        // match.
        if (libraryId.equals(item.getLibraryId())) {
          return new ClientLibrary(item.getLibraryId(), item.getName(), item.getUrl(), item.getSso());
        }
      }
    }
    // The last fallback is built entirely from the app's resources, with no single sign-on; so
    // this method never returns null.
    return new ClientLibrary(libraryId, context.getString(R.string.app_name),
        context.getString(R.string.libraryUrl), null);
  }

  public void putClientLibrary(ClientLibrary library) {
    writeJson(CLIENT_LIBRARY, library);
  }

  /** The chosen library, whose single sign-on decides how AuthInterceptor renews a session. */
  public ClientLibrary getLibraryConfiguration() {
    return getClientLibrary();
  }

  public String getLibraryId() {
    // Each call parses the stored JSON again; callers that need several library fields can call
    // getClientLibrary once and use its result.
    return getClientLibrary().getLibraryId();
  }

  /** Where the library's server answers: the chosen library's url, else R.string.libraryUrl. */
  public String getLibraryUrl() {
    String url = getClientLibrary().getUrl();
    // An empty url in the chosen library falls back to the app's own url resource.
    return url.isEmpty() ? context.getString(R.string.libraryUrl) : url;
  }

  public String getBaseUrl() {
    return getLibraryUrl();
  }

  /** Saves the server's library list (read back as the session store's client libraries). */
  public void saveLibraries(List<LibraryItem> libraries) {
    // A null list is stored as an empty JSON list, so isLibraryLoaded becomes true even when the
    // server sent no libraries.
    writeJson(CLIENT_LIBRARY_LIST, libraries == null ? Collections.emptyList() : libraries);
  }

  public boolean isLibraryLoaded() {
    return !getString(CLIENT_LIBRARY_LIST).isEmpty();
  }

  @Nullable
  public RawConfiguration getRawConfiguration() {
    return readJson(RAW_CONFIGURATION, RawConfiguration.class);
  }

  public void saveRawConfiguration(RawConfiguration configuration) {
    writeJson(RAW_CONFIGURATION, configuration);
  }

  @Nullable
  public UserSettings getUserSettings() {
    return readJson("intro", UserSettings.class);
  }

  public void putIntro(@Nullable UserSettings settings) {
    writeJson("intro", settings);
  }

  public Set<String> getResources() {
    // Copies the set, because a set returned by SharedPreferences must not be modified; callers
    // may change the copy freely.
    return new HashSet<>(preferences.getStringSet("resources", Collections.emptySet()));
  }

  public void putResources(Set<String> resources) {
    preferences.edit().putStringSet("resources", resources).apply();
  }

  public void putSkillId(String skillId) {
    putString("skillId", skillId);
  }

  public void putPartnerLibraryId(String libraryId) {
    putString("partnerLibraryId", libraryId);
  }
  // endregion

  // region flags
  public long getSyncTimestamp() {
    return getLong("syncTimestamp");
  }

  public void setTimestamp(long timestamp) {
    putLong("syncTimestamp", timestamp);
  }

  @Nullable
  public Integer getSyncVersion() {
    // contains() tells a version that was never set (null) apart from a stored 0.
    return contains("syncVersion") ? getInt("syncVersion") : null;
  }

  public void setSyncVersion(int version) {
    putInt("syncVersion", version);
  }

  public boolean isSyncPending() {
    return getBoolean("syncPending", false);
  }

  public void setSyncPending(boolean pending) {
    putBoolean("syncPending", pending);
  }

  /** The installed app's version code, as the update checks compare it. */
  public int getVersionNumber() {
    try {
      // The long version code is cast to int. Any failure to read it gives 0.
      return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
    } catch (Exception e) {
      return 0;
    }
  }

  /** Due when the last notice (a yyyy/MM/dd day) is not today. */
  public boolean isUpdateDue(String lastNotification) {
    // Locale.US keeps the digits ASCII whatever the device language; any string other than
    // today's, including an empty one, makes the update due.
    String today = new java.text.SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new java.util.Date());
    return !today.equals(lastNotification);
  }

  public boolean isNotificationsEnabled() {
    return getBoolean("notificationsEnabled", true);
  }

  public void setNotificationsEnabled(boolean enabled) {
    putBoolean("notificationsEnabled", enabled);
  }

  public float getFontScale() {
    // Defaults to 1f rather than getFloat's 0, so an unset scale leaves the text size unchanged;
    // fontScale is a device key and survives sign-out.
    return preferences.getFloat("fontScale", 1f);
  }

  public void putFontScale(float scale) {
    putFloat("fontScale", scale);
  }

  public void setTutorialShown(boolean shown) {
    putBoolean("tutorialShown", shown);
  }

  public void setDebugMode(boolean debug) {
    putBoolean("debugMode", debug);
  }

  public void setMediaPlaying(boolean playing) {
    putBoolean("mediaPlaying", playing);
  }

  public void setPushEnabled(boolean enabled) {
    putBoolean("pushEnabled", enabled);
  }

  public boolean isPlayerEnabled() {
    return getBoolean("playerEnabled", true);
  }

  public void setPlayerEnabled(boolean enabled) {
    putBoolean("playerEnabled", enabled);
  }

  public void setEnabledFlag(boolean enabled) {
    putBoolean("enabledFlag", enabled);
  }

  public void setBackgroundPlayback(boolean enabled) {
    putBoolean("backgroundPlayback", enabled);
  }

  public boolean isFirstRun() {
    // Defaults to true when absent; firstRun is a device key, so clearUserCache does not reset it.
    return getBoolean("firstRun", true);
  }

  public boolean isOfflineMode() {
    return getBoolean("offlineMode", false);
  }
  // endregion
}
