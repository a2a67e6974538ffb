/*
 * Builds GroupChatViewModel instances for Dagger. create wraps a StoreChatApi provider, and each
 * get pulls an api from it and passes it to newInstance.
 */
package com.example.orehi.presentation;

import com.example.orehi.retrofit.StoreChatApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GroupChatViewModel_Factory implements Factory<GroupChatViewModel> {
  private final Provider<StoreChatApi> apiProvider;

  private GroupChatViewModel_Factory(Provider<StoreChatApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public GroupChatViewModel get() {
    // The provider is queried on every call, not cached here, so each view model receives whatever
    // api the provider yields at that moment.
    return newInstance(apiProvider.get());
  }

  public static GroupChatViewModel_Factory create(Provider<StoreChatApi> apiProvider) {
    return new GroupChatViewModel_Factory(apiProvider);
  }

  public static GroupChatViewModel newInstance(StoreChatApi api) {
    return new GroupChatViewModel(api);
  }
}
