package com.lorvilor.ihackernews;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorvilor.ihackernews.constants.Constants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * The API stand-in (stubs/api/server.js) on a free port with a fresh copy of its data, for one
 * test class; the app is pointed at it through its api_url setting.
 */
public class StandIn {
    public final int port;
    private final Process process;

    public StandIn() throws Exception {
        // The port is free only now; the socket closes so node can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        process = new ProcessBuilder("node", "stubs/api/server.js", "stubs/api/data.json", String.valueOf(port), "target/stub.p12")
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        // Blocks until node reports it is ready; if it exits first, readLine gives null and
        // startsWith throws.
        for (String line = out.readLine(); !line.startsWith("stand-in ready"); line = out.readLine()) {
            System.out.println(line);
        }
    }

    public String url(String path) {
        return "https://localhost:" + port + "/v0/" + path;
    }

    public void pointAppAt(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(Constants.kApiUrl, "localhost:" + port + "/v0/").commit();
    }

    /** Replaces the value at path (such as "topstories") with the given JSON. */
    public void put(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url(path + ".json")).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        try (OutputStream body = connection.getOutputStream()) {
            body.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Sends the request and waits for the answer; the code itself goes unchecked.
        connection.getResponseCode();
    }

    /** Holds (true) or lets go (false) every answer of the stand-in. */
    public void pause(boolean paused) throws Exception {
        // SIGSTOP freezes the node process, so requests hang rather than fail; SIGCONT resumes
        // them. Needs a Unix kill.
        new ProcessBuilder("kill", paused ? "-STOP" : "-CONT", String.valueOf(process.pid())).start().waitFor();
    }

    public void stop() {
        process.destroy();
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Idling runs posted work first; the condition gets one last check before the deadline
        // throws.
        for (long end = System.currentTimeMillis() + 20000; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
        }
    }

    /** The row of the list whose R.id.title reads title, or null. */
    public static View rowWithTitle(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.title);
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Pulls the given SwipeRefreshLayout down by a finger, as a person would to refresh. */
    public static void pull(View refreshLayout) {
        long now = SystemClock.uptimeMillis();
        float x = refreshLayout.getWidth() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The first move passes the touch slop and starts the drag; the second sets its length,
        // which SwipeRefreshLayout halves, well past its trigger distance.
        float[] ys = {10, 40, 300, 300};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(now, now + i * 20, actions[i], x, ys[i], 0);
            refreshLayout.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
