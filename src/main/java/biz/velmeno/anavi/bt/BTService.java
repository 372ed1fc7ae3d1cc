/*
 * Holds one RFCOMM connection at a time and reports its life to the handler set with setBTHandler.
 * connect first tears down any previous link. A worker thread then connects, publishes the socket
 * and output stream under the object lock, and reads in a loop until the stream ends or fails.
 * write sends only while connected. m_Worker marks the current worker, so a thread left over from
 * an earlier connect closes its own socket and exits without touching the newer link's state. Set
 * the handler before connect, since messages are dropped while it is null.
 */
package biz.velmeno.anavi.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Serial-port (RFCOMM) link to one Bluetooth device. Reports to the handler: what 1 state change
 * (arg1 STATE_*), 2 bytes written, 3 bytes read, 4 "device_name", 5 "toast".
 */
public class BTService {
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private Handler m_Handler;
    /**
     * Read and written only under the object lock, and setState also posts each change.
     */
    private int m_nState = STATE_NONE;
    private BluetoothSocket m_Socket;
    private OutputStream m_Out;
    private Thread m_Worker;

    public void setBTHandler(Handler handler) {
        m_Handler = handler;
    }

    public synchronized int getState() {
        return m_nState;
    }

    private synchronized void setState(int nState) {
        m_nState = nState;
        // arg1 carries the new state and arg2 is always -1.
        if (m_Handler != null) m_Handler.obtainMessage(1, nState, -1).sendToTarget();
    }

    private void sendData(int what, String key, String value) {
        if (m_Handler == null) return;
        Message msg = m_Handler.obtainMessage(what);
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        msg.setData(bundle);
        m_Handler.sendMessage(msg);
    }

    /** Connects on a worker thread, then reads until the link drops. */
    public synchronized void connect(final BluetoothDevice device, final boolean secure) {
        stop();
        setState(STATE_CONNECTING);
        m_Worker = new Thread() {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                try {
                    socket = secure ? device.createRfcommSocketToServiceRecord(SPP_UUID)
                            : device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
                    // connect() blocks, and it runs outside the lock so write, stop and getState
                    // are not held up while it waits.
                    socket.connect();
                    synchronized (BTService.this) {
                        // A newer connect replaced this worker while it was connecting, so this
                        // socket is closed and never published.
                        if (m_Worker != this) {
                            socket.close();
                            return;
                        }
                        m_Socket = socket;
                        m_Out = socket.getOutputStream();
                    }
                    sendData(4, "device_name", device.getName());
                    setState(STATE_CONNECTED);
                    InputStream in = socket.getInputStream();
                    byte[] buffer = new byte[1024];
                    int nRead;
                    while ((nRead = in.read(buffer)) >= 0) {
                        // The buffer is reused by the next read, so only the bytes read are copied
                        // out. For example, 20 bytes read yields a 20-byte array with arg1 set to
                        // 20.
                        if (m_Handler != null) m_Handler.obtainMessage(3, nRead, -1, java.util.Arrays.copyOf(buffer, nRead)).sendToTarget();
                    }
                } catch (IOException | SecurityException e) {
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                    synchronized (BTService.this) {
                        if (m_Worker != this) return;
                    }
                    sendData(5, "toast", "Device connection was lost: ");
                }
                synchronized (BTService.this) {
                    // Reached when read returns -1 or after an error. stop runs only for the
                    // current worker, so a stale thread cannot close a newer socket.
                    if (m_Worker == this) stop();
                }
            }
        };
        m_Worker.start();
    }

    public synchronized void write(byte[] out) {
        if (m_nState != STATE_CONNECTED) return;
        try {
            m_Out.write(out);
            // The message holds the caller's own array.
            if (m_Handler != null) m_Handler.obtainMessage(2, out.length, -1, out).sendToTarget();
        } catch (IOException e) {
            sendData(5, "toast", "Unable to send to ");
        }
    }

    public synchronized void stop() {
        if (m_Socket != null) {
            try {
                m_Socket.close();
            } catch (IOException e) {
            }
            m_Socket = null;
            m_Out = null;
        }
        // Only posts a message when the state actually changes.
        if (m_nState != STATE_NONE) setState(STATE_NONE);
    }
}
