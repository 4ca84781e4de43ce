/*
 * Factory that makes an OkHttpClient by passing the string from baseUrlProvider to
 * NetModule.providesOkHttpClient. Nothing is cached here, so each get call asks the provider and
 * the module again. A null client from the module makes checkNotNull throw instead of being
 * returned.
 */
package my.fireworks.pohkong.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetModule_ProvidesOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  private final Provider<String> baseUrlProvider;

  public NetModule_ProvidesOkHttpClientFactory(NetModule module, Provider<String> baseUrlProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.providesOkHttpClient(baseUrlProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetModule_ProvidesOkHttpClientFactory create(NetModule module,
      Provider<String> baseUrlProvider) {
    return new NetModule_ProvidesOkHttpClientFactory(module, baseUrlProvider);
  }

  // Static path for callers that already hold the base URL string. It applies the same null check
  // as get.
  public static OkHttpClient proxyProvidesOkHttpClient(NetModule instance, String baseUrl) {
    return Preconditions.checkNotNull(
        instance.providesOkHttpClient(baseUrl),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
