package com.obnelor.cricketlivelineupdataion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import feeds.FeedServer;

import org.junit.rules.ExternalResource;

/** Runs the app as its users do: feeds served on this machine, links from the Firebase replacement. */
final class AppRun {

    private AppRun() {
    }

    /** Serves folder and points the Firebase replacement's "cricliv", "scorboard" and "tix" at it. */
    static HttpServer serve(File folder) throws IOException {
        HttpServer server = FeedServer.start(folder);
        String base = base(server);
        File database = File.createTempFile("firebase", ".json");
        database.deleteOnExit();
        Files.write(database.toPath(), ("{\"cricliv\": \"" + base + "score.json?t=\", \"scorboard\": \""
                + base + "matches.json?t=\", \"tix\": \"" + base + "\"}").getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, database.getPath());
        return server;
    }

    static String base(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Serves the sample feeds in stubs/feeds for the length of a test. */
    static final class SampleFeeds extends ExternalResource {
        HttpServer server;

        @Override
        protected void before() throws IOException {
            server = serve(new File("stubs/feeds"));
        }

        @Override
        protected void after() {
            server.stop(0);
        }

        String base() {
            return AppRun.base(server);
        }
    }

    /** Runs the main thread's work until condition holds, for at most ten seconds. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** The texts of the views, joined by spaces. */
    static String text(Activity activity, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            texts.append(texts.length() == 0 ? "" : " ")
                    .append(((TextView) activity.findViewById(id)).getText());
        }
        return texts.toString();
    }

    /** Prints every TextView that has an id as "id: text". */
    static void print(View view) {
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": "
                    + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
