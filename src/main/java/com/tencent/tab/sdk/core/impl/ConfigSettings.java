/*
 * Abstract, immutable holder of switches for initiative update, auto report and auto poll, plus
 * key and parameter collections. It is filled once from a SettingsBuilder subclass, whose build()
 * produces the concrete setting type.
 */
package com.tencent.tab.sdk.core.impl;

import java.util.Map;
import java.util.Set;

abstract class ConfigSettings {
  private final boolean mIsInitiativeUpdate;
  private final boolean mIsAutoReport;
  private final boolean mIsAutoPoll;
  private final Set<String> mFixedAfterHitKeys;
  private final Map<String, String> mProfiles;
  private final Map<String, String> mModelParams;
  private final Map<String, String> mExtraParams;

  Map<String, String> getExtraParams() {
    return mExtraParams;
  }

  Set<String> getFixedAfterHitKeys() {
    return mFixedAfterHitKeys;
  }

  Map<String, String> getModelParams() {
    return mModelParams;
  }

  Map<String, String> getProfiles() {
    return mProfiles;
  }

  boolean isAutoPoll() {
    return mIsAutoPoll;
  }

  boolean isAutoReport() {
    return mIsAutoReport;
  }

  boolean isInitiativeUpdate() {
    return mIsInitiativeUpdate;
  }

  @SuppressWarnings("unchecked")
  protected abstract static class SettingsBuilder<
      SettingBuilder extends SettingsBuilder<SettingBuilder, Setting>, Setting extends ConfigSettings> {
    private boolean initiativeUpdate = true;
    private boolean autoReport = false;
    private boolean autoPoll = true;
    private Set<String> fixedAfterHitKeys = ConfigDefaults.EMPTY_SET;
    private Map<String, String> profiles = ConfigDefaults.EMPTY_STRING_MAP;
    private Map<String, String> modelParams = ConfigDefaults.EMPTY_MODEL_PARAMS;
    private Map<String, String> extraParams = ConfigDefaults.EMPTY_EXTRA_PARAMS;

    public abstract Setting build();
  }

  /**
   * Reads the builder's private fields directly and stores the collections as given, so a builder
   * left at its defaults yields settings that hold the shared ConfigDefaults instances.
   */
  protected ConfigSettings(SettingsBuilder builder) {
    this.mIsInitiativeUpdate = builder.initiativeUpdate;
    this.mIsAutoReport = builder.autoReport;
    this.mIsAutoPoll = builder.autoPoll;
    this.mFixedAfterHitKeys = builder.fixedAfterHitKeys;
    this.mProfiles = builder.profiles;
    this.mModelParams = builder.modelParams;
    this.mExtraParams = builder.extraParams;
  }
}
