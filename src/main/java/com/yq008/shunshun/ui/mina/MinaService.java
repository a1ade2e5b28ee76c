/*
 * Runs one text-line Mina connection on a background thread and turns its events into local
 * broadcasts. onStartCommand starts connect() only when no connect thread is alive and the
 * connector has no managed session, so repeated starts do not open a second link. connect()
 * replaces any old connector, builds the UTF-8 line codec and the handler, and blocks on the
 * connect future. MinaHandler then stores the session in SessionManager and reports the open, each
 * frame and the close. The volatile closing and abnormal flags are shared between the service and
 * Mina's I/O threads; onDestroy sets closing first, so the close it causes is not reported.
 */
package com.yq008.shunshun.ui.mina;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.util.NetworkUtils;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;

/**
 * Long connection to the vehicle server (ConstantUtil host and port). Frames are text lines. The
 * session is kept in SessionManager, and every received frame and connection event reaches the
 * screens as a local broadcast on "com.commonlibrary.mina.broadcast" with one of the extras
 * "message", "success", "failure" or "CLOSE" (the screens compare the texts with ==).
 */
public class MinaService extends Service {

    /**
     * Local action the screens register for; each broadcast carries exactly one extra.
     */
    public static final String BROADCAST_ACTION = "com.commonlibrary.mina.broadcast";

    private NioSocketConnector connector;
    private Thread connectThread;
    /** Set when the service itself ends the connection, so no CLOSE is reported. */
    private volatile boolean closing = false;
    /** Set when the session failed with an error before closing. */
    private volatile boolean abnormal = false;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is handed out.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new start clears an earlier stop, so the events of the new connection are reported
        // again.
        closing = false;
        boolean connecting = connectThread != null && connectThread.isAlive();
        // A link counts as up while the connect thread is alive or the connector has at least one
        // managed session; with no connector, or one with zero sessions, a fresh attempt starts.
        if (!connecting && (connector == null || connector.getManagedSessionCount() == 0)) {
            connectThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    connect();
                }
            }, "MinaService");
            connectThread.start();
        }
        // If the system kills the process, the service is not recreated; a screen has to start it
        // again.
        return START_NOT_STICKY;
    }

    /**
     * Runs on connectThread and blocks there until the attempt ends, so the wait never happens on
     * the main thread.
     */
    private void connect() {
        // Any earlier connector and its sessions are released before the new one is built.
        disposeConnector();
        NioSocketConnector c = new NioSocketConnector();
        c.setConnectTimeoutMillis(10000);
        // Outgoing frames end in LF; incoming lines are split on whichever line break arrives
        // (AUTO).
        TextLineCodecFactory codec = new TextLineCodecFactory(Charset.forName("UTF-8"),
                LineDelimiter.UNIX, LineDelimiter.AUTO);
        // Caps one decoded line at 64 * 1024 = 65536 bytes; a longer line fails to decode.
        codec.setDecoderMaxLineLength(64 * 1024);
        c.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
        c.setHandler(new MinaHandler());
        c.addListener(new HeartBeatListener(c, getApplicationContext()));
        // Published before connecting so that disposeConnector and the session count in
        // onStartCommand see this connector.
        connector = c;
        // Reset for each attempt, so an error on the previous session does not mark the next close
        // as abnormal.
        abnormal = false;
        try {
            ConnectFuture future = c.connect(new InetSocketAddress(ConstantUtil.WEB_MATCH_PATH, ConstantUtil.WEB_MATCH_PORT));
            // getSession() throws a RuntimeException when the connect failed or passed the 10 s
            // timeout, which lands in the catch below; on success sessionOpened does the
            // reporting.
            future.awaitUninterruptibly();
            future.getSession();
        } catch (RuntimeException e) {
            AllSanpDate.setMinaServiceSuccess(false);
            // No failure is reported while the service is being destroyed.
            if (!closing) {
                broadcast("failure", "建立通道失败");
            }
        }
    }

    /**
     * Nulls the field first so nothing else picks up the connector being torn down; closeNow ends
     * each session without waiting for queued writes, and dispose(false) returns without waiting
     * for the I/O threads to stop.
     */
    private void disposeConnector() {
        NioSocketConnector c = connector;
        connector = null;
        if (c != null) {
            for (IoSession session : c.getManagedSessions().values()) {
                session.closeNow();
            }
            c.dispose(false);
        }
    }

    @Override
    public void onDestroy() {
        // Set before disposing so that the sessionClosed and messages this triggers stay silent.
        closing = true;
        disposeConnector();
        // Cleared so that SessionManager.writeToServer drops frames once the service is gone.
        SessionManager.getInstance().setSeesion(null);
        AllSanpDate.setMinaServiceSuccess(false);
        if (AllSanpDate.isBlutooth_()) {   // a screen stopped the long connection to open Bluetooth_
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("Bluetooth_"));
        }
        super.onDestroy();
    }

    private void broadcast(String key, String value) {
        Intent intent = new Intent(BROADCAST_ACTION);
        intent.putExtra(key, value);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    private class MinaHandler extends IoHandlerAdapter {

        @Override
        public void sessionOpened(IoSession session) {
            // The service was stopped while this session was still connecting, so it is closed
            // without an announcement.
            if (closing) {
                session.closeNow();
                return;
            }
            SessionManager.getInstance().setSeesion(session);
            AllSanpDate.setMinaServiceSuccess(true);
            broadcast("success", "建立通道成功");
            // "login" is sent after success under the same "message" extra as server frames, so
            // receivers handle it like one.
            broadcast("message", "login");
        }

        @Override
        public void messageReceived(IoSession session, Object message) {
            // Frames are trimmed, and empty or whitespace-only lines are not forwarded.
            String frame = message.toString().trim();
            if (!closing && frame.length() > 0) {
                broadcast("message", frame);
            }
        }

        @Override
        public void exceptionCaught(IoSession session, Throwable cause) {
            // Marks the close that follows as abnormal; sessionClosed then picks the matching
            // text.
            abnormal = true;
            session.closeNow();
        }

        @Override
        public void sessionClosed(IoSession session) {
            if (closing) {
                return;
            }
            AllSanpDate.setMinaServiceSuccess(false);
            // Text choice: no network comes first, then an earlier exception, otherwise a plain
            // close.
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                broadcast("CLOSE", "客户端无网络异常断开连接");
            } else if (abnormal) {
                broadcast("CLOSE", "服务器与客户端异常断开连接");
            } else {
                broadcast("CLOSE", "服务器与客户端主动断开连接");
            }
        }
    }
}
