package com.yq008.shunshun.ui.mina;

import org.apache.mina.core.session.IoSession;

/**
 * Holds the one Mina session to the vehicle server. MinaService and HeartBeatListener set it,
 * MinaInstructions writes the app's frames through it. Nothing is written while no session is
 * connected.
 */
public class SessionManager {

    private static SessionManager mInstance = null;
    private IoSession mSession;

    public static synchronized SessionManager getInstance() {
        if (mInstance == null) {
            mInstance = new SessionManager();
        }
        return mInstance;
    }

    private SessionManager() {
    }

    public void setSeesion(IoSession session) {
        this.mSession = session;
    }

    /**
     * Writes one text frame; the line codec ends it with a line break.
     */
    public void writeToServer(String msg) {
        IoSession session = mSession;
        if (session != null && session.isConnected()) {
            session.write(msg);
        }
    }
}
