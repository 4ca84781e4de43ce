package my.fireworks.pohkong.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetModule module;

  public NetModule_ProvideRetrofitFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public Retrofit get() {
    // Every get asks the module for a new Retrofit; caching is left to the caller's provider. A
    // null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideRetrofit(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetModule_ProvideRetrofitFactory create(NetModule module) {
    return new NetModule_ProvideRetrofitFactory(module);
  }

  // Same as get, for callers that hold the module directly.
  public static Retrofit proxyProvideRetrofit(NetModule instance) {
    return Preconditions.checkNotNull(
        instance.provideRetrofit(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
