/*
 * Dagger component that exposes a single Retrofit instance built from NetModule. The builder
 * supplies a default NetModule when none is set. initialize wraps the module's Retrofit factory in
 * DoubleCheck, so every exposeRetrofit call on one component returns the same instance, created on
 * the first call.
 */
package my.fireworks.pohkong.di.component;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import my.fireworks.pohkong.di.module.NetModule;
import my.fireworks.pohkong.di.module.NetModule_ProvideRetrofitFactory;

import retrofit2.Retrofit;

public final class DaggerApiClientComponent implements ApiClientComponent {
  private Provider<Retrofit> provideRetrofitProvider;

  private DaggerApiClientComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static ApiClientComponent create() {
    return new Builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideRetrofitProvider = DoubleCheck.provider(NetModule_ProvideRetrofitFactory.create(builder.netModule));
    
  }


  @Override
  public Retrofit exposeRetrofit() {
    return provideRetrofitProvider.get();
  }

  public static final class Builder {
    private NetModule netModule;

    private Builder() {
      
    }

    public ApiClientComponent build() {
      // A module given through netModule(...) takes precedence; otherwise a new NetModule is
      // created here.
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      return new DaggerApiClientComponent(this);
    }

    public Builder netModule(NetModule netModule) {
      // Null is rejected at once rather than falling back to the default module in build.
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }
  }
}
