/*
 * Dagger singleton component that hands out the Retrofit instance bound through NetModule.
 */
package my.fireworks.pohkong.di.component

import dagger.Component
import javax.inject.Singleton
import my.fireworks.pohkong.di.module.NetModule
import retrofit2.Retrofit

@Singleton
@Component(modules = [NetModule::class])
interface ApiClientComponent{

    fun exposeRetrofit(): Retrofit

}
