/*
 * Runs the app's launch activity under Robolectric, or the activity class given by the activity
 * system property, and replays a text file of bridge calls against it, printing log output to
 * standard out. Each call line is matched by reflection to a public method of the activity, and
 * the main looper is idled after each call.
 */
package com.nordevo.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The start: launches the launcher activity (or -Dactivity=class) under Robolectric and plays
 * Unity's part with the calls in -Dcalls=file (default examples/unity-calls.txt), one
 * "method arg..." a line, printing the log. Run with: mvn -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        // Sends every Android log line to the console so the replay output shows the activity's
        // own logging.
        ShadowLog.stream = System.out;
        String name = System.getProperty("activity");
        if (name == null || name.isEmpty()) {
            // With no activity property, the class name comes from the package's launch intent as
            // declared in the manifest.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            name = launch.getComponent().getClassName();
        }
        // setup() drives the activity through create, start and resume before any call is
        // replayed.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class))
                .setup().get();
        String calls = System.getProperty("calls", "examples/unity-calls.txt");
        for (String line : Files.readAllLines(Paths.get(calls))) {
            // Lines are trimmed before splitting, so a blank line becomes a single empty word and
            // is skipped below.
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            call(activity, words);
            // Advances three seconds of simulated main-looper time so that work the call posts or
            // delays runs before the next line.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
    }

    /**
     * Takes the first public method whose name matches the first word and whose parameter count
     * equals the number of remaining words. If overloads share that count, the one getMethods
     * lists first wins.
     */
    private static void call(Activity activity, String[] words) throws Exception {
        for (Method method : activity.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(words[0]) || types.length != words.length - 1) {
                continue;
            }
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String word = words[i + 1];
                // Only int and double parameters are parsed, and every other type gets the raw
                // word. For example, "hasAdIsReady c 10" becomes ("c", 10). A non-numeric word for
                // an int throws NumberFormatException.
                args[i] = types[i] == int.class ? (Object) Integer.parseInt(word)
                        : types[i] == double.class ? (Object) Double.parseDouble(word) : word;
            }
            method.invoke(activity, args);
            return;
        }
        throw new IllegalArgumentException("no bridge method " + words[0] + " with " + (words.length - 1) + " arguments");
    }
}
