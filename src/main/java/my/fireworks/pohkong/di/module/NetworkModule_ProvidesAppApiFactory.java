/*
 * Factory that builds the PohKongAPI by handing the OkHttpClient from okHttpClientProvider to
 * NetworkModule.providesAppApi. Nothing is cached here, so each get call fetches a client and
 * calls the module again. Any reuse depends on how the provider or this factory is wrapped. A null
 * API from the module makes checkNotNull throw.
 */
package my.fireworks.pohkong.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_ProvidesAppApiFactory implements Factory<PohKongAPI> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvidesAppApiFactory(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public PohKongAPI get() {
    return Preconditions.checkNotNull(
        module.providesAppApi(okHttpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvidesAppApiFactory create(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvidesAppApiFactory(module, okHttpClientProvider);
  }

  // Makes the same module call and null check as get, but takes the client directly instead of
  // from a provider.
  public static PohKongAPI proxyProvidesAppApi(NetworkModule instance,
      OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(
        instance.providesAppApi(okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
