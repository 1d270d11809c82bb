package com.bumptech.glide;

import android.content.Context;

import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Static helpers the optimizer outlined under this package name: file input streams wrapped for
 * Sentry tracing and the EasyPermissions checks.
 */
public final class e_2 {

    public static FileInputStream b(File file, FileInputStream in) throws FileNotFoundException {
        return SentryFileInputStream.Factory.create(in, file);
    }

    public static FileInputStream c(FileInputStream in, FileDescriptor fd) {
        return SentryFileInputStream.Factory.create(in, fd);
    }

    public static FileInputStream d(FileInputStream in, String name) throws FileNotFoundException {
        return SentryFileInputStream.Factory.create(in, name);
    }

    public static boolean g(Context context, String... perms) {
        return EasyPermissions.hasPermissions(context, perms);
    }

    public static void l(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, receivers);
    }
}
