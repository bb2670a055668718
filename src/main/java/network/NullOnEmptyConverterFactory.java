/*
 * A Retrofit converter factory that wraps the next response converter in the chain. An empty body
 * or malformed JSON then yields null instead of an exception. RetrofitProvider registers it before
 * the Gson factory.
 */
package network;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class NullOnEmptyConverterFactory extends Converter.Factory {

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
      Retrofit retrofit) {
    Converter<ResponseBody, ?> converter = retrofit.nextResponseBodyConverter(this, type, annotations);
    return body -> convertOrNull(converter, body);
  }

  private static Object convertOrNull(Converter converter, ResponseBody body) throws IOException {
    // A content length of 0 means empty. A length of -1 (unknown) still goes to the converter.
    if (body.contentLength() == 0) return null;
    try {
      return converter.convert(body);
    } catch (JsonSyntaxException e) {
      return null;
    }
  }
}
