/*
 * Immutable pair of namespace and name, built through ConfigKeyBuilder, whose equals and hashCode
 * both cover exactly those two fields, so it can serve as a map key.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

final class ConfigKey {
  private final String namespace;
  private final String name;

  @Override
  public boolean equals(Object obj) {
    boolean flag = true;
    if(this == obj)
      return true;
    if(obj == null || ConfigKey.class != obj.getClass())
      return false;
    if(!LogMessageFormatter.isEqual(namespace, ((ConfigKey) (obj)).namespace) || !LogMessageFormatter.isEqual(name, ((ConfigKey) (obj)).name))
      flag = false;
    return flag;
  }

  @Override
  public int hashCode() {
    return LogMessageFormatter.hash(new Object[] {
            namespace, name
    });
  }

  /**
   * Null or empty values from the builder are stored as "", so a key built with setName(null)
   * equals one built with setName("").
   */
  private ConfigKey(ConfigKeyBuilder configkeybuilder) {
    String s;
    if(TextUtils.isEmpty(configkeybuilder.namespace))
      s = "";
    else
      s = configkeybuilder.namespace;
    namespace = s;
    if(TextUtils.isEmpty(configkeybuilder.name))
      s = "";
    else
      s = configkeybuilder.name;
    name = s;
  }

  static final class ConfigKeyBuilder {
    private String name;
    private String namespace;

    ConfigKey build() {
      return new ConfigKey(this);
    }

    ConfigKeyBuilder setName(String s) {
      name = s;
      return this;
    }

    ConfigKeyBuilder setNamespace(String s) {
      namespace = s;
      return this;
    }

    /**
     * Both fields start as "", so build() with no setter calls yields a key whose namespace and
     * name are both empty.
     */
    ConfigKeyBuilder() {
      namespace = "";
      name = "";
    }
  }

}
