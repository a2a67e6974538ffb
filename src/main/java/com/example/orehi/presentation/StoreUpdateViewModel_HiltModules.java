/*
 * Puts StoreUpdateViewModel into two maps under its class name. BindsModule maps the key to the
 * view model as a ViewModel, and KeyModule maps the same key to true, which marks the class as
 * bound.
 */
package com.example.orehi.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StoreUpdateViewModel_HiltModules {
  private StoreUpdateViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StoreUpdateViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(StoreUpdateViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StoreUpdateViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
