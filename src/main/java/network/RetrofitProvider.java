/*
 * A singleton, created lazily, that builds Retrofit instances. Each buildRetrofit call makes a new
 * OkHttpClient with the TimeoutConfig values, the injected AuthInterceptor and redirects on. It
 * adds lenient Gson, an RxJava call adapter on the io scheduler, and the null-on-empty converter
 * placed before Gson. The base URL is the argument if it passes hasText, otherwise resolveBaseUrl.
 */
package network;

import static org.koin.java.KoinJavaComponent.inject;

import android.content.Context;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import es.velvitro.savia.R;

import java.util.concurrent.TimeUnit;


import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import settings.LanguageSettings;

import rx.schedulers.Schedulers;

import kotlin.Lazy;

import utils.DimensionsKt;

public class RetrofitProvider {
  private static RetrofitProvider instance;

  private final Lazy<AuthInterceptor> authInterceptorProvider =
      inject(AuthInterceptor.class);
  private final Lazy<LanguageSettings> configProvider = inject(LanguageSettings.class);

  private RetrofitProvider() {
      buildHttpClient();
  }

  private OkHttpClient buildHttpClient() {
    HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
    // With level NONE this interceptor logs nothing.
    logging.setLevel(HttpLoggingInterceptor.Level.NONE);

    // Timeouts are read when the client is built, so TimeoutConfig must be set before
    // buildRetrofit. A field left at 0 means no timeout in OkHttp.
    return new OkHttpClient().newBuilder()
            .connectTimeout(TimeoutConfig.connectTimeout, TimeUnit.MILLISECONDS)
            .readTimeout(TimeoutConfig.readTimeout, TimeUnit.MILLISECONDS)
            .writeTimeout(TimeoutConfig.writeTimeout, TimeUnit.MILLISECONDS)
            .addInterceptor(logging)
            .addInterceptor(authInterceptorProvider.getValue())
            .followRedirects(true)
            .followSslRedirects(true)
            .build();
  }

  /**
   * A non-empty libraryUrl string resource wins; otherwise the URL from LanguageSettings is used.
   */
  private String resolveBaseUrl() {
    Lazy<Context> contextProvider = inject(Context.class);
    String baseUrl = "";

    if (contextProvider.getValue().getString(R.string.libraryUrl).equals("")) {
      baseUrl = configProvider.getValue().getLibraryUrl();
    } else {
      baseUrl = contextProvider.getValue().getString(R.string.libraryUrl);
    }
    return baseUrl;
  }

  /**
   * Created on the first call and reused afterwards.
   */
  public static RetrofitProvider getInstance() {
    if (instance == null){
      instance = new RetrofitProvider();
    }
    return instance;
  }

  public Retrofit buildRetrofit(String baseUrl) {
    // Lenient parsing accepts loosely formed JSON. Any class whose simple name is SimpleDateFormat
    // is left out of (de)serialization.
    Gson gson = new GsonBuilder().setLenient().setExclusionStrategies(new ExclusionStrategy() {

      @Override
      public boolean shouldSkipClass(Class<?> type) {
        return type.getSimpleName().equals("SimpleDateFormat");
      }

      @Override
      public boolean shouldSkipField(FieldAttributes f) {
        return false;
      }

    }).create();

    return new Retrofit.Builder()
            .baseUrl((DimensionsKt.hasText(baseUrl) ? baseUrl : resolveBaseUrl()))
        .addCallAdapterFactory(
            RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(new NullOnEmptyConverterFactory())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(buildHttpClient())
        .build();
  }

  /**
   * Passes the settings URL; if that fails hasText, buildRetrofit falls back to resolveBaseUrl.
   */
  public Retrofit getDefaultRetrofit() {
    return buildRetrofit(configProvider.getValue().getLibraryUrl());
  }
}
