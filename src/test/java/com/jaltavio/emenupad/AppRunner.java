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
        InstrumentationConfiguration.Builder builder = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        builder.packagesToNotAcquire.remove("kotlin.");
        return builder.build();
    }

    @Override
    protected void runChild(FrameworkMethod method, RunNotifier notifier) {
        delete(new File(System.getenv("ANDROID_DATA")));
        super.runChild(method, notifier);
    }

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
