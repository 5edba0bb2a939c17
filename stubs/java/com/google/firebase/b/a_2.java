package com.google.firebase.b;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the remote-config client (no registry serves the support-library release). The
 * console's stand-in is stubs/resources/remote_config.properties: a(long) fetches it, b()
 * activates what was fetched and a(String) reads the active values ("" when a key is absent).
 */
public class a_2 {
    private static a_2 instance;
    private Properties fetched = new Properties();
    private final Properties active = new Properties();
    private e settings;

    public static synchronized a_2 a() {
        if (instance == null) instance = new a_2();
        return instance;
    }

    public void a(e settings) {
        this.settings = settings;
    }

    public Task<Void> a(long cacheExpirationSeconds) {
        try (InputStream in = a_2.class.getResourceAsStream("/remote_config.properties")) {
            if (in == null) throw new IOException("remote_config.properties not found");
            Properties values = new Properties();
            values.load(in);
            synchronized (this) {
                fetched = values;
            }
            return Tasks.forResult(null);
        } catch (IOException ex) {
            return Tasks.forException(ex);
        }
    }

    public synchronized boolean b() {
        active.clear();
        active.putAll(fetched);
        return true;
    }

    public synchronized String a(String key) {
        return active.getProperty(key, "");
    }
}
