/*
 * Sets MainActivity's installTracker field: injectMembers asks the provider for one InstallTracker
 * on each call and passes it to the static injectInstallTracker, which assigns the field directly.
 */
package com.example.orehi;

import com.example.orehi.utils.InstallTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<InstallTracker> installTrackerProvider;

  private MainActivity_MembersInjector(Provider<InstallTracker> installTrackerProvider) {
    this.installTrackerProvider = installTrackerProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectInstallTracker(instance, installTrackerProvider.get());
  }

  /**
   * This is the only way to get an instance, because the constructor is private.
   */
  public static MembersInjector<MainActivity> create(
      Provider<InstallTracker> installTrackerProvider) {
    return new MainActivity_MembersInjector(installTrackerProvider);
  }

  public static void injectInstallTracker(MainActivity instance, InstallTracker installTracker) {
    instance.installTracker = installTracker;
  }
}
