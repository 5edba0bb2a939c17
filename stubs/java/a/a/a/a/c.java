package a.a.a.a;

import android.content.Context;
import android.util.Log;

import com.b.a.a_2;

/**
 * Stand-in for the crash reporter's entry point (no registry serves it). It only keeps the kits
 * it is started with and logs the start; nothing is reported anywhere.
 */
public class c {
    private static a_2[] kits;

    public static void a(Context context, a_2... startedKits) {
        kits = startedKits;
        Log.d("CrashReporter", "stand-in started with " + kits.length + " kit(s) for " + context.getPackageName());
    }
}
