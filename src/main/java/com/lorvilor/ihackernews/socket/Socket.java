/*
 * Wraps a Firebase reference at one URL and forwards each value change to a listener as a string,
 * tagged with an id taken from the URL's hashCode. open() detaches any earlier registration before
 * attaching a new one, so calling it twice does not double the callbacks; close() only removes the
 * listener and keeps the reference.
 */
package com.lorvilor.ihackernews.socket;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.lorvilor.ihackernews.utility.Log;

public class Socket implements ValueEventListener {

    public interface SocketListener {
        void onDataRecieved(int sid, String data);
    }

    private int id;
    private String socketUrl;
    private Firebase fbRef;
    private SocketListener listener;

    public Socket(String url, SocketListener listener) {
        this.socketUrl = url;
        this.listener = listener;
        // Equal URLs give equal ids, which SocketManager uses for lookups; different URLs can
        // still share a hash.
        id = url.hashCode();
    }

    public void open() {
        close();
        fbRef = new Firebase(socketUrl);
        fbRef.addValueEventListener(this);
    }

    public void close() {
        if (fbRef != null) {
            fbRef.removeEventListener(this);
        }
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return socketUrl;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (listener != null) {
            listener.onDataRecieved(id, dataSnapshot.getValue().toString());
        }
    }

    @Override
    public void onCancelled(FirebaseError firebaseError) {
        Log.e(firebaseError.getMessage() + " at onCancelled(...) of Socket");
    }
}
