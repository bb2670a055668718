/*
 * Retrofit interface for the library list, answered as an RxJava 1 Single.
 */
package libraries;

import java.util.List;
import java.util.Map;

import librarymodel.LibraryItem;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Single;

/**
 * The library list, read through RetrofitProvider's Retrofit (RxJava 1); the body holds the
 * search query ("query", empty for all libraries).
 */
public interface LibraryService {

  /**
   * The Single emits the whole list once, or a single error.
   */
  @POST("opac/api/v2/getClientLibraries")
  Single<List<LibraryItem>> getLibraries(@Body Map<String, String> body);
}
