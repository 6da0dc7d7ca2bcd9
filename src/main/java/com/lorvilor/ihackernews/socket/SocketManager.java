/*
 * Keeps one lazily created, process-wide list of open sockets keyed by the hashCode of their URL.
 * addSocket opens a socket only if none with that id exists; otherwise it returns the existing id
 * and the new listener is dropped. Removal closes the socket before taking it out of the list.
 */
package com.lorvilor.ihackernews.socket;

import java.util.ArrayList;

public class SocketManager {
    private static SocketManager instance;
    private ArrayList<Socket> sockets = new ArrayList<>();

    public static SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }

        return instance;
    }

    public int addSocket(String url, Socket.SocketListener listener) {
        Socket socket = getSocket(url);
        if (socket == null) {
            socket = new Socket(url, listener);
            socket.open();

            sockets.add(socket);
        }

        return socket.getId();
    }

    public Socket getSocket(String url) {
        return getSocket(url.hashCode());
    }

    /**
     * Linear scan that returns the first socket with a matching id, or null when none matches.
     */
    public Socket getSocket(int sid) {
        Socket socket = null;

        for (int i = 0; i < sockets.size(); i++) {
            Socket sckt = sockets.get(i);
            if (sckt.getId() == sid) {
                socket = sckt;
                break;
            }
        }

        return socket;
    }

    public boolean removeSocket(String url) {
        return removeSocket(url.hashCode());
    }

    public boolean removeSocket(int sid) {
        return removeSocket(getSocket(sid));
    }

    public boolean removeSocket(Socket socket) {
        boolean status = false;
        if (socket != null) {
            socket.close();

            // Returns false when the socket is not in the list; a null socket also yields false.
            status = sockets.remove(socket);
        }

        return status;
    }
}
