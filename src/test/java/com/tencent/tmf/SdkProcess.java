package com.tencent.tmf;

import android.app.Application;
import android.os.Looper;

import com.ixnevex.fc.component.core.LibAppLike;

import org.robolectric.Shadows;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import testsupport.TestBackend;

/**
 * Starts the SDKs as the app starts them (LibAppLike) in what is, for them, a new process. Robolectric runs the
 * tests of a class path in one JVM and gives each test a new Application: the SDKs' process-wide state that an
 * earlier test's start left behind (flags, and singletons bound to that test's Application and transport) is made
 * as a new process makes it, before and after the start.
 */
public final class SdkProcess {
    private SdkProcess() {
    }

    public static void start(Application app) {
        set("com.tencent.tmf.push.impl.SharedPushState", "context", app);
        set("profile.AppContextHolder", "appContext", app);
        set("com.tencent.tmf.upgrade.utils.ContextHelper", "appContext", app);
        set("com.ixnevex.fc.component.core.LibAppLike", "mCreated", false);
        set("com.tencent.tmf.upgrade.api.UpgradeService", "protocolType", 1);
        set("com.tencent.tmf.profile.api.ProfileManager", "isInit", false);
        set("conch.ConchServiceImpl", "instance", null);
        set("profile.ProfileQueue", "instance", null);
        set("profile.LocalProfileStore", "instance", null);
        renew("com.tencent.tmf.push.impl.PushRegistrar$PushRegistrarHolder", "instance");
        renew("com.tencent.tmf.push.impl.NotificationShower$SingletonHolder", "instance");
        renew("profile.ProfileStore$InstanceHolder", "INSTANCE");
        renew("profile.ProfileKvService$InstanceHolder", "instance");
        renew("upgrade.UpgradePrefs$Holder", "INSTANCE");
        LibAppLike.onCreate(app);
        renew("profile.ProfileUploader$InstanceHolder", "INSTANCE");
    }

    /** Like TestBackend.idleUntil, but moves the clock too: the SDKs' own threads post their work with delays. */
    public static void idleUntil(BooleanSupplier condition) {
        TestBackend.idleUntil(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return condition.getAsBoolean();
        });
    }

    private static Field field(String className, String name) throws ReflectiveOperationException {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void set(String className, String name, Object value) {
        try {
            field(className, name).set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Replaces a singleton with one made now. */
    private static void renew(String holder, String name) {
        try {
            Field field = field(holder, name);
            Constructor<?> constructor = field.getType().getDeclaredConstructor();
            constructor.setAccessible(true);
            field.set(null, constructor.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
