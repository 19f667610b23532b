/*
 * Stand-in for Firebase Remote Config (not served here). It serves the in-app defaults (an XML
 * resource of <entry><key/><value/></entry> items) and keeps fetched and active value sets.
 * The config server is the values published with {@link #publish} (none unless a test publishes,
 * as a console would): a fetch brings them and activation makes them active when they differ.
 * getString reads the active values first, then the defaults, else "".
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final Map<String, FirebaseRemoteConfig> INSTANCES = new HashMap<>();
    private static final Map<String, String> SERVER = new HashMap<>();

    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    public static FirebaseRemoteConfig getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseRemoteConfig getInstance(FirebaseApp app) {
        FirebaseRemoteConfig config = INSTANCES.get(app.getName());
        if (config == null) {
            config = new FirebaseRemoteConfig(app.getApplicationContext());
            INSTANCES.put(app.getName(), config);
        }
        return config;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> values = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if (tag.equals("key")) {
                        key = parser.getText().trim();
                    } else if (tag.equals("value") && key != null) {
                        values.put(key, parser.getText());
                        key = null;
                    }
                }
            }
        } catch (Exception e) {
            return Tasks.forException(new FirebaseRemoteConfigClientException(
                    "defaults resource could not be read", e, FirebaseRemoteConfigException.Code.UNKNOWN));
        }
        synchronized (this) {
            defaults.clear();
            defaults.putAll(values);
        }
        return Tasks.forResult(null);
    }

    /** The config server's values from now on (an empty map withdraws them). */
    public static void publish(Map<String, String> values) {
        synchronized (SERVER) {
            SERVER.clear();
            SERVER.putAll(values);
        }
    }

    /** A fetch brings the server's published values. */
    public synchronized Task<Void> fetch() {
        synchronized (SERVER) {
            fetched = new HashMap<>(SERVER);
        }
        return Tasks.forResult(null);
    }

    /** Makes the last fetched values active; true when anything was activated. */
    public synchronized Task<Boolean> activate() {
        if (fetched == null) {
            return Tasks.forResult(false);
        }
        boolean changed = !fetched.equals(active);
        if (changed) {
            active.clear();
            active.putAll(fetched);
        }
        fetched = null;
        return Tasks.forResult(changed);
    }

    public Task<Boolean> fetchAndActivate() {
        fetch();
        return activate();
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }
}
