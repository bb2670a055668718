package app.reader.store;

import androidx.annotation.Nullable;

import configuration.LibraryConfiguration;

/**
 * The stored library configuration. Declared in Java so that Kotlin callers of SessionStore may
 * read it as the property `configuration` while AccountSettings implements getConfiguration().
 */
public interface ConfigurationHolder {

  /** Null when no configuration is stored. */
  @Nullable
  LibraryConfiguration getConfiguration();
}
