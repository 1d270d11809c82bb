/*
 * Implements many single-method callback interfaces in one class, and the int b chosen at
 * construction decides what several of them do. For example, accept reports a throwable to
 * RxJavaPlugins when b is 13 and serializes PayData to JSON when b is 17. c feeds a
 * MediaMetadataRetriever from a ByteBuffer when b is 9 and from a ParcelFileDescriptor otherwise,
 * and i builds an empty collection whose kind depends on b. The no-argument constructor sets b to
 * 15 and looks up an XMLInputFactory class name in the usual JAXP order.
 */
package io.sentry.hints;

import io.reactivex.plugins.RxJavaPlugins;
import io.sentry.instrumentation.file.SentryFileInputStream;
import a0.c0_2;
import a0.e0;
import a0.t_2;
import a0.u_2;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import app.callback.Callback2;
import app.function.Action;
import app.function.Condition;

import com.jaltavio.emenupad.DishesApp;
import com.jaltavio.rest.guopan.PayData;
import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.gson.internal.LinkedTreeMap;

import d0.d0_2;
import d0.p_2;

import io.reactivex.exceptions.OnErrorNotImplementedException;

import j0.l_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.TreeMap;

import javax.xml.stream.FactoryConfigurationError;

import w.y_2;

// Shared implementation of several small callbacks; the field b selects the behaviour.
public final class h_2 implements u_2, com.google.gson.internal.j_2, p_2, d0_2, Action, Condition,
        app.function.g_2, app.function.d, d2.p_2, Callback2, u.j_2, g_2, l_2, r0.f_2 {
    /**
     * Selector read by accept, c, i, onSuccess and toString; any value not tested there takes the
     * default branch.
     */
    public final int b;

    public h_2(int mode) {
        b = mode;
    }

    private final void j(Object o) {}

    private final void k(Object o) {}

    private final void m(Object o) {}

    private final void o(Object o) {}

    private final void p(Object o) {}

    private final void q(Object o) {}

    private final void r(Object o) {}

    @Override
    public t_2 a(c0_2 factory) {
        return new e0(factory.b(a0.i_2.class, InputStream.class), 1);
    }

    @Override
    public void accept(Object value) {
        if (b == 13) {
            Throwable e = (Throwable) value;
            // Wrapping the error in OnErrorNotImplementedException marks it as one that no
            // subscriber handled before it reaches the global handler.
            RxJavaPlugins.onError(new OnErrorNotImplementedException(e));
            return;
        }
        if (b == 17) {
            PayData payData = (PayData) value;
            // The JSON string is discarded; only the serialization itself runs.
            new com.google.gson.Gson().toJson(payData);
            return;
        }
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) value;
    }

    @Override
    public d2.f_2 b(Reader reader) {
        throw null;
    }

    @Override
    public void c(MediaMetadataRetriever retriever, Object source) {
        if (b == 9) {
            ByteBuffer buffer = (ByteBuffer) source;
            retriever.setDataSource(new d0.c0_2(buffer));
        } else {
            retriever.setDataSource(((ParcelFileDescriptor) source).getFileDescriptor());
        }
    }

    @Override
    public EncodeStrategy d(u.h_2 options) {
        // SOURCE tells Glide to write the original data rather than a transformed result.
        return EncodeStrategy.SOURCE;
    }

    @Override
    public void e(Object value) {
    }

    @Override
    public boolean f(Object data, File file, u.h_2 options) {
        // The GIF's raw bytes are written through a read-only view, so the drawable's own buffer
        // position and contents are left alone.
        GifDrawable drawable = (GifDrawable) ((y_2) data).get();
        try {
            q0.b_2.c(drawable.getBuffer().asReadOnlyBuffer(), file);
            return true;
        } catch (IOException e) {
            // Failure returns false, and the warning is logged only when the GifEncoder tag allows
            // WARN.
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            return false;
        }
    }

    @Override
    public void g(Bitmap bitmap, x.a_2 pool) {
    }

    @Override
    public void h() {
    }

    @Override
    public Object i() {
        // Example: b of 4 yields a TreeMap sorted by key, 5 a LinkedTreeMap that keeps insertion
        // order, 6 a LinkedHashSet, and any other value an ArrayList.
        switch (b) {
            case 4:
                return new TreeMap();

            case 5:
                return new LinkedTreeMap();

            case 6:
                return new LinkedHashSet();
        }
        return new ArrayList();
    }

    @Override
    public void onError(Object value) {
    }

    @Override
    public void onSuccess(Object value) {
        // Only b of 27 reacts, showing the string in the app's message dialog with arguments 6 and
        // true.
        if (b == 27) {
            String s = (String) value;
            DishesApp.instance.showMessageDialog(s, 6, true);
        }
    }

    @Override
    public void run() {
    }

    @Override
    public boolean test(Object value) {
        return false;
    }

    @Override
    public String toString() {
        // b of 11 names the instance EmptyAction; every other value uses Object's default form.
        if (b == 11) {
            return "EmptyAction";
        }
        return super.toString();
    }

    // Resolves the XMLInputFactory class from the system property, jaxp.properties,
    // the service file or the default value.
    public h_2() {
        this.b = 15;
        try {
            // FactoryFinder.b caches the class whose loader is used, and it defaults to
            // FactoryFinder itself when unset.
            Class finderOwner = app.xml.FactoryFinder.b;
            if (finderOwner == null) {
                app.xml.FactoryFinder.b = app.xml.FactoryFinder.class;
                finderOwner = app.xml.FactoryFinder.class;
            }
            if (Class.forName(finderOwner.getName().concat("$ClassLoaderFinderConcrete")).newInstance() != null) {
                throw new ClassCastException();
            }
            throw null;
        } catch (ClassNotFoundException | LinkageError e) {
            // no class loader finder available, the defining class loader is used below
        } catch (Exception e) {
            throw new FactoryConfigurationError(e.toString(), e);
        }
        Class owner = app.xml.FactoryFinder.b;
        if (owner == null) {
            app.xml.FactoryFinder.b = app.xml.FactoryFinder.class;
            owner = app.xml.FactoryFinder.class;
        }
        ClassLoader classLoader = owner.getClassLoader();
        Object factory = classLoader;
        boolean debug = app.xml.FactoryFinder.a;
        // Sources are tried in order: the system property, java.home/lib/jaxp.properties, the
        // service file, then the fixed fallback. The first class name found is resolved with this
        // class loader, and the labelled break skips the remaining sources.
        lookup: {
            try {
                String property = System.getProperty("javax.xml.stream.XMLInputFactory");
                if (property != null) {
                    app.xml.FactoryFinder.a("found system property".concat(property));
                    factory = app.xml.FactoryFinder.b(classLoader, property);
                    break lookup;
                }
            } catch (SecurityException e) {
                // property not readable, try the next source
            }
            try {
                String javaHome = System.getProperty("java.home");
                StringBuffer buffer = new StringBuffer().append(javaHome);
                String separator = File.separator;
                // Example: a java.home of /opt/jre gives /opt/jre/lib/jaxp.properties where the
                // separator is a slash.
                String path = buffer.append(separator).append("lib").append(separator).append("jaxp.properties").toString();
                File file = new File(path);
                if (file.exists()) {
                    Properties properties = new Properties();
                    // The stream goes through SentryFileInputStream.Factory so that Sentry
                    // instruments the read.
                    properties.load(SentryFileInputStream.Factory.create(new FileInputStream(file), file));
                    String className = properties.getProperty("javax.xml.stream.XMLInputFactory");
                    if (className != null && className.length() > 0) {
                        app.xml.FactoryFinder.a("found java.home property ".concat(className));
                        factory = app.xml.FactoryFinder.b(classLoader, className);
                        break lookup;
                    }
                }
            } catch (Exception e) {
                // Read or parse failures fall through to the next source, and the stack trace
                // prints only in debug mode.
                if (debug) {
                    e.printStackTrace();
                }
            }
            try {
                InputStream serviceStream;
                // factory still holds the class loader at this point, so a null loader switches to
                // the system resource lookup.
                if (factory == null) {
                    serviceStream = ClassLoader.getSystemResourceAsStream("META-INF/services/javax.xml.stream.XMLInputFactory");
                } else {
                    serviceStream = classLoader.getResourceAsStream("META-INF/services/javax.xml.stream.XMLInputFactory");
                }
                if (serviceStream != null) {
                    app.xml.FactoryFinder.a("found META-INF/services/javax.xml.stream.XMLInputFactory");
                    BufferedReader reader = new BufferedReader(new InputStreamReader(serviceStream, "UTF-8"));
                    // Only the first line of the service file is taken as the class name; an empty
                    // or missing line falls through to the fallback.
                    String className = reader.readLine();
                    reader.close();
                    if (className != null && !"".equals(className)) {
                        app.xml.FactoryFinder.a("loaded from services: ".concat(className));
                        factory = app.xml.FactoryFinder.b(classLoader, className);
                        break lookup;
                    }
                }
            } catch (Exception e) {
                if (debug) {
                    e.printStackTrace();
                }
            }
            // Reached only when no earlier source named a class.
            app.xml.FactoryFinder.a("loaded from fallback value: ".concat("com.bea.xml.stream.MXParserFactory"));
            factory = app.xml.FactoryFinder.b(classLoader, "com.bea.xml.stream.MXParserFactory");
        }
        // a resolved factory does not have the expected type
        if (factory != null) {
            throw new ClassCastException();
        }
    }
}
