package com.lorvilor.ihackernews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorvilor.ihackernews.socket.SocketManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SocketTest extends OnStandIn {

    @Test
    public void socketHandsOnEachValueUntilRemoved() throws Exception {
        startMain();
        String url = standIn.url("topstories");
        List<String> got = Collections.synchronizedList(new ArrayList<>());
        SocketManager sockets = SocketManager.getInstance();
        int sid = sockets.addSocket(url, (id, data) -> got.add(id + " " + data));
        try {
            StandIn.waitFor(() -> got.size() == 1);
            // Data reaches the listener with a space after each comma, so "[3,1]" arrives as "[3,
            // 1]".
            assertEquals(sid + " " + TOP_STORIES.replace(",", ", "), got.get(0));
            standIn.put("topstories", "[3,1]");
            StandIn.waitFor(() -> got.size() == 2);
            assertEquals(sid + " [3, 1]", got.get(1));
            assertEquals(sid, sockets.addSocket(url, (id, data) -> got.add("second listener")));
            // A newly made SocketManager holds none of the shared instance's sockets.
            assertNull(new SocketManager().getSocket(url));

            assertTrue(sockets.removeSocket(url));
            standIn.put("topstories", TOP_STORIES);
            // The sleep and idle give a removed socket time to deliver, so a count still at 2
            // shows nothing arrived.
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, got.size());
        } finally {
            standIn.put("topstories", TOP_STORIES);
            sockets.removeSocket(url);
        }
    }
}
