package my.fireworks.pohkong.di.module

import dagger.Module

/**
 * Listed in PresenterInjector's modules and passed to its builder; it provides nothing, since the
 * presenters take their Context from the BaseView they are given.
 */
@Module
object ContextModule
