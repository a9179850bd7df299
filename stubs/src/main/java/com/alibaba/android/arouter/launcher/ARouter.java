// Stand-in for arouter-api's ARouter: init reads each declared activity's @Route path from its class
// file (arouter-api finds its generated route tables by scanning an APK's dex, which Robolectric has not).
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class ARouter {

    private static final String TAG = "ARouter";
    private static final String ROUTE = "Lcom/alibaba/android/arouter/facade/annotation/Route;";
    private static final ARouter instance = new ARouter();
    private static final Map<String, String> routes = new HashMap<>();
    private static Context appContext;

    public static void init(Application application) {
        appContext = application;
        // A second call clears and rebuilds the route table, whereas arouter-api ignores every
        // init after the first.
        routes.clear();
        try {
            PackageInfo info = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities == null) {
                return;
            }
            for (ActivityInfo activity : info.activities) {
                String path = readRoutePath(application.getClassLoader(), activity.name);
                if (path != null) {
                    routes.put(path, activity.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "init", e);
        }
        Log.d(TAG, "init routes: " + routes);
    }

    public static ARouter getInstance() {
        return instance;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    public Object navigation(Context context, final Postcard postcard, final int requestCode, final NavCallback callback) {
        final Context ctx = context == null ? appContext : context;
        String target = routes.get(postcard.getPath());
        // A missing route only logs and calls onLost, whereas arouter-api shows a debug toast and,
        // with no callback, hands the postcard to a registered DegradeService.
        if (target == null) {
            Log.e(TAG, "no route for " + postcard.getPath());
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        // No interceptors run here, so onInterrupt is never called, and only activity routes
        // exist.
        if (callback != null) {
            callback.onFound(postcard);
        }
        final Intent intent = new Intent().setClassName(ctx, target).putExtras(postcard.getExtras());
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Runnable start = new Runnable() {
            @Override
            public void run() {
                if (requestCode >= 0 && ctx instanceof Activity) {
                    ((Activity) ctx).startActivityForResult(intent, requestCode);
                } else {
                    ctx.startActivity(intent);
                }
                if (callback != null) {
                    callback.onArrival(postcard);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            new Handler(Looper.getMainLooper()).post(start);
        }
        // Always null, whereas arouter-api returns the instance for fragment and provider routes
        // and null for activities, as here.
        return null;
    }

    /** The path of a class's @Route annotation (class retention: read from the class file), or null. */
    static String readRoutePath(ClassLoader loader, String className) {
        try (InputStream in = loader.getResourceAsStream(className.replace('.', '/') + ".class")) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            DataInputStream d = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
            d.skipBytes(8);
            int count = d.readUnsignedShort();
            String[] utf = new String[count];
            for (int i = 1; i < count; i++) {
                int tag = d.readUnsignedByte();
                if (tag == 1) {
                    utf[i] = d.readUTF();
                } else if (tag == 5 || tag == 6) {
                    d.skipBytes(8);
                    i++;
                } else if (tag == 7 || tag == 8 || tag == 16 || tag == 19 || tag == 20) {
                    d.skipBytes(2);
                } else if (tag == 15) {
                    d.skipBytes(3);
                } else {
                    d.skipBytes(4);
                }
            }
            d.skipBytes(6);
            d.skipBytes(2 * d.readUnsignedShort());
            for (int k = 0; k < 2; k++) {
                for (int members = d.readUnsignedShort(); members > 0; members--) {
                    d.skipBytes(6);
                    for (int attrs = d.readUnsignedShort(); attrs > 0; attrs--) {
                        d.skipBytes(2);
                        d.skipBytes(d.readInt());
                    }
                }
            }
            for (int attrs = d.readUnsignedShort(); attrs > 0; attrs--) {
                String name = utf[d.readUnsignedShort()];
                int length = d.readInt();
                if (!"RuntimeInvisibleAnnotations".equals(name)) {
                    d.skipBytes(length);
                    continue;
                }
                for (int annotations = d.readUnsignedShort(); annotations > 0; annotations--) {
                    String type = utf[d.readUnsignedShort()];
                    for (int pairs = d.readUnsignedShort(); pairs > 0; pairs--) {
                        String element = utf[d.readUnsignedShort()];
                        int tag = d.readUnsignedByte();
                        if (ROUTE.equals(type) && "path".equals(element) && tag == 's') {
                            return utf[d.readUnsignedShort()];
                        }
                        skipValue(d, tag);
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "read " + className, e);
        }
        return null;
    }

    private static void skipValue(DataInputStream d, int tag) throws IOException {
        if (tag == 'e') {
            d.skipBytes(4);
        } else if (tag == '@') {
            d.skipBytes(2);
            for (int pairs = d.readUnsignedShort(); pairs > 0; pairs--) {
                d.skipBytes(2);
                skipValue(d, d.readUnsignedByte());
            }
        } else if (tag == '[') {
            for (int n = d.readUnsignedShort(); n > 0; n--) {
                skipValue(d, d.readUnsignedByte());
            }
        } else {
            d.skipBytes(2);
        }
    }
}
