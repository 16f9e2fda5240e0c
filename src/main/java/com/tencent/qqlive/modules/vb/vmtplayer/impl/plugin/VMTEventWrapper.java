/*
 * Holds a value of type T for a plugin. Whenever setValue changes the value, it builds a new state
 * event of the given class by passing the value to that class's constructor, and posts it through
 * the plugin. The plugin is held weakly, so once it is collected, changes are still stored but
 * nothing is sent. getValue hands out a clone when the value's class has a public clone method.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Objects;

/**
 *  事件包装类，方便进行发送新的事件
 */
public final class VMTEventWrapper<T> {

    //>>>>>>>>>>>>>>>>>>>>> 字段 >>>>>>>>>>>>>>>>>>>>>//

    private T mValue = null;
    /**
     * Null until the first clone attempt on a non-null value, and true once a public clone method
     * is found. It becomes false once lookup or invocation fails, and from then on getValue
     * returns the stored instance directly.
     */
    private Boolean mIsHasClone;
    /**
     * Class of the first non-null value seen by init or setValue. It fixes the constructor
     * signature that send looks up for every later event.
     */
    private Class<?> mTClass = null;
    private Method mClone;

    private final WeakReference<VMTBasePlugin> mPlugin;
    private final Class<?> mEventClass;
    //<<<<<<<<<<<<<<<<<<<<< 字段 <<<<<<<<<<<<<<<<<<<<<//

    //>>>>>>>>>>>>>>>>>>>>> 构造方法 >>>>>>>>>>>>>>>>>>>>>//

    public VMTEventWrapper(Class<? extends IVMTStateEvent> eventClass, VMTBasePlugin plugin) {
        this.mEventClass = eventClass;
        this.mPlugin = new WeakReference<>(plugin);
    }

    //<<<<<<<<<<<<<<<<<<<<< 构造方法 <<<<<<<<<<<<<<<<<<<<<//

    //>>>>>>>>>>>>>>>>>>>>>> 模块方法 >>>>>>>>>>>>>>>>>>>>>>//

    private void send() {
        try {
            VMTBasePlugin plugin = mPlugin.get();
            if (plugin != null) {
                // Requires a public constructor of the event class whose single parameter type is
                // exactly mTClass. For example, an Integer value needs Event(Integer), not
                // Event(int). Lookup or construction failures are caught and logged.
                Constructor<?> constructor = mEventClass.getConstructor(mTClass);
                IVMTStateEvent event = (IVMTStateEvent) constructor.newInstance(mValue);
                plugin.postEvent(event);
            }
        } catch (Exception e) {
            VMTPlayerLogger.e("VMTEventWrapper", "VMTPlayer send event error!", e);
        }
    }

    //<<<<<<<<<<<<<<<<<<<<< 模块方法 <<<<<<<<<<<<<<<<<<<<<//

    //>>>>>>>>>>>>>>>>>>>> 提供给外部的接口 >>>>>>>>>>>>>>>>>>>>//
    public T getValue() {
        if (mValue == null) {
            return null;
        }

        if (Boolean.FALSE == mIsHasClone) {
            return mValue;
        }

        try {
            if (mClone == null) {
                // Class.getMethod finds only public methods, so a class that keeps Object's
                // protected clone fails here and turns off cloning from then on.
                mClone = mValue.getClass().getMethod("clone");
                mIsHasClone = true;
            }

            return (T) mClone.invoke(this.mValue);
        } catch (Exception e) {
            mIsHasClone = false;
        }

        return this.mValue;
    }

    public void init(T value) {
        mValue = value;
        if (mTClass == null && value != null) {
            mTClass = value.getClass();
        }
    }

    public boolean setValue(T value) {

        // Objects.equals treats two nulls as equal and otherwise uses value equality, so setting
        // an equal but distinct object sends nothing.
        boolean equal = Objects.equals(mValue, value);

        // When the current value is null and the new one differs, the new one is non-null, so
        // getClass cannot hit null here.
        if (mTClass == null && mValue == null && !equal) {
            mTClass = value.getClass();
        }

        mValue = value;

        // The value is stored before send, so the event is built from the new value; the return is
        // true exactly when a send was attempted.
        if (!equal) {
            send();
        }

        return !equal;
    }
    //<<<<<<<<<<<<<<<<<<<< 提供给外部的接口 <<<<<<<<<<<<<<<<<<<<//
}
