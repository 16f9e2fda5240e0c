/*
 * Keeps a static registry that maps each plugin view class to its list of mutex group names. put
 * adds a name and creates the list on first use. A null or empty name instead records the class
 * with a null value, so contains can tell "registered with no group" from "never registered",
 * while isMutex and getMutexGroup treat both cases as having no group. remove drops one name and
 * deletes the key once the list is empty. The map is a plain HashMap with no synchronization.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.mutexgroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 互斥分组注册表。提供如下功能：1）建立互斥分组的映射，提供注册和检查接口；2）定义自动生成的文件注册类名。
 */
public class VMTMutexGroupIndex {

  private static final String MUTEX_GROUP_PACKAGE =
      "com.tencent.qqlive.modules.vb.vmtplayer.impl.mutexgroup";
  private static final String MUTEX_GROUP_CLASS_PREFIX = "VMTMutexGroupIndex$$";

  // ============key:PluginView=class Object,value:MutexGroup=list string ===========================
  private static final HashMap<Class<?>, List<String>> MUTEX_GROUP = new HashMap<>();
  // ======== key:Class,value list string==========
  private static final HashMap<Class<?>, List<String>> MUTEX_GROUP_CAN_EXIST_WITH = new HashMap<>();

  public static void init() {
  }

  public static boolean contains(Class<?> pluginView) {
    return MUTEX_GROUP.containsKey(pluginView);
  }

  /**
   * 获取指定插件的互斥组
   *
   * @param pluginViewClass 插件View 类对象
   * @return 插件的互斥组列表，可能为空或者null
   */
  public static List<String> getMutexGroup(Class<?> pluginViewClass) {
    return MUTEX_GROUP.get(pluginViewClass);
  }

  /**
   * 检查插件是否有互斥组
   *
   * @param pluginViewClass 插件 view 类对象
   * @return true表示有, false表示没有
   */
  public static boolean isMutex(Class<?> pluginViewClass) {
    // False both for a class never registered and for one registered only with an empty name,
    // because each case yields null from get.
    return MUTEX_GROUP.get(pluginViewClass) != null;
  }

  /**
   * 将指定插件注册到指定互斥组
   *
   * @param pluginViewClass 插件View Class对象
   * @param mutexGroup 需要注册的互斥组名
   */
  public static void put(Class<?> pluginViewClass, String mutexGroup) {
    if (mutexGroup == null || mutexGroup.equals("")) {
      // 如果这个插件无互斥组名字，则在Map中注册一个null
      // 这样才能区分未注册和无互斥组插件两种情况
      if (!MUTEX_GROUP.containsKey(pluginViewClass)) {
        MUTEX_GROUP.put(pluginViewClass, null);
      }
      return;
    }

    List<String> pluginGroupList = MUTEX_GROUP.get(pluginViewClass);
    // This also covers the null placeholder: a class first put with "" gets a fresh list when it
    // is later put with a real group name.
    if (pluginGroupList == null) {
      pluginGroupList = new ArrayList<>();
      MUTEX_GROUP.put(pluginViewClass, pluginGroupList);
    }
    // Duplicates are ignored, so put(A, "x") twice leaves A mapped to ["x"].
    if (!pluginGroupList.contains(mutexGroup)) {
      pluginGroupList.add(mutexGroup);
      String msg =
          "VMTMutexGroupIndex "
              + "注册互斥组: "
              + "MutexGroup="
              + mutexGroup
              + ", PluginView="
              + pluginViewClass;
    }
  }

  /**
   * 从指定插件的互斥组中删除指定组
   *
   * @param pluginViewClass 插件View Class对象
   * @param mutexGroup 指定删除的互斥组名
   */
  public static void remove(Class<?> pluginViewClass, String mutexGroup) {
    List<String> pluginGroupList = MUTEX_GROUP.get(pluginViewClass);
    // A class held with the null placeholder is untouched here, so it stays registered.
    if (pluginGroupList != null) {
      pluginGroupList.remove(mutexGroup);
      // Removing the last group deletes the key entirely, so contains then returns false rather
      // than keeping a null entry.
      if (pluginGroupList.size() == 0) {
        MUTEX_GROUP.remove(pluginViewClass);
      }
    }
  }

  /** 删除注册表的所有内容 */
  public static void removeAll() {
    MUTEX_GROUP.clear();
  }

  /**
   * 删除指定插件注册的所有互斥组
   *
   * @param pluginViewClass 插件的view 类对象
   */
  public static void remove(Class<?> pluginViewClass) {
    MUTEX_GROUP.remove(pluginViewClass);
  }
}
