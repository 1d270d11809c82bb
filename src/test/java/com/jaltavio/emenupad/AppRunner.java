/*
 * Adjusts the standard Robolectric runner in three places: the class-loader configuration, a wipe
 * of the data folder before each test, and disposal of the app's poll after each test. The poll is
 * reached through the sandbox's own class loader.
 */
package com.jaltavio.emenupad;

import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.File;

/**
 * Robolectric's runner, less its rule that leaves kotlin.* to the JVM's own class loader: the app
 * files its skin helper under kotlin.collections (kotlin.collections.s_2), and that class must see
 * the sandbox's Android classes. No Kotlin library is on the class path. Each test starts on a
 * fresh device: the app's data folder (ANDROID_DATA, set by the build) is emptied first.
 */
public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from a copy of the standard configuration, so every other loading rule stays in
        // force.
        InstrumentationConfiguration.Builder builder = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        // Without the "kotlin." prefix in this set, classes under kotlin.* are loaded and
        // instrumented by the sandbox like the app's own classes.
        builder.packagesToNotAcquire.remove("kotlin.");
        return builder.build();
    }

    @Override
    protected void runChild(FrameworkMethod method, RunNotifier notifier) {
        // If ANDROID_DATA is not set, getenv returns null and new File(null) throws
        // NullPointerException before the test runs.
        delete(new File(System.getenv("ANDROID_DATA")));
        super.runChild(method, notifier);
    }

    /**
     * Ends the app's one-second notice poll (DishesApp.sessionHolder) with its test: left running, it
     * would go on polling, with the app's static state, in the tests that follow.
     */
    @Override
    protected void afterTest(FrameworkMethod method, java.lang.reflect.Method bootstrappedMethod) {
        try {
            // The test method's class comes from the sandbox loader. Looking classes up through
            // that loader reaches the sandbox's application instance, not a copy loaded by the
            // runner.
            ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
            Object app = loader.loadClass("org.robolectric.RuntimeEnvironment").getMethod("getApplication").invoke(null);
            Object poll = app.getClass().getField("sessionHolder").get(app);
            if (poll != null) {
                // dispose is looked up on the sandbox's Disposable interface, because the poll
                // implements that copy of it.
                loader.loadClass("io.reactivex.disposables.Disposable").getMethod("dispose").invoke(poll);
            }
        } catch (NoSuchFieldException e) {
            // an application other than DishesApp: no poll
        } catch (ReflectiveOperationException e) {
            // Any other reflection failure fails the run instead of leaving a poll alive.
            throw new IllegalStateException(e);
        }
        // The poll is disposed before the standard tear-down, so it cannot run against a torn-down
        // environment.
        super.afterTest(method, bootstrappedMethod);
    }

    /**
     * Deletes depth first, children before their folder, because a folder with contents cannot be
     * deleted. listFiles returns null for a plain file or a missing path, so those are only
     * deleted. The folder itself goes too, and the result of delete is not checked.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
