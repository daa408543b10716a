/*
 * Runs one background thread that listens for UDP datagrams on port 60000, decodes each as UTF-8
 * text and hands it to CommandParser.parseCommand. ensureStarted creates and starts the thread the
 * first time it is called. Later calls do nothing, even after the thread has ended, because
 * instance is only ever assigned, never cleared. The thread opens the socket, loops on receiveOne
 * until an exception escapes, and then closes the socket.
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

class BroadcastListenerHolder {

    private static BroadcastReceiverThread instance = null;

    /**
     * Synchronized on the class so that two concurrent first callers cannot create two threads
     * that would both try to bind port 60000.
     */
    public synchronized static void ensureStarted() {
        if (instance == null) {
            instance = new BroadcastReceiverThread();
            instance.start();
        }
    }

    static class BroadcastReceiverThread extends Thread {
        private final String threadName = "ReceiverBroadCastCommand";
        private DatagramSocket socket;
        private boolean running = false;

        private BroadcastReceiverThread() { }

        @Override
        public void run() {
            // If binding fails, running stays false, the loop is skipped and the thread goes
            // straight to closeSocket and ends.
            running = openSocket();
            while (running) {
                // receiveOne catches IOException itself, and parseCommand catches its own
                // exceptions, so only other runtime exceptions land here. Any one of them stops
                // the loop for good.
                try {
                    receiveOne();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.debug(threadName, "thread loop exception:" + e.getMessage());
                    running = false;
                }
            }

            closeSocket();

            LogUtils.debug(threadName, "broadcast listen end.");
        }

        private boolean openSocket() {
            try {
                socket = new DatagramSocket(60000);
                LogUtils.debug(threadName, "create broadcast success");
                return true;
            } catch (SocketException e) {
                e.printStackTrace();
                LogUtils.debug(threadName, "create broadcast listener exception:" + e.getMessage());
                return false;
            }
        }

        private void closeSocket() {
            if (socket != null && !socket.isClosed()) {
                socket.close();
                socket = null;
                LogUtils.debug(threadName, "close broadcast listener success");
            } else {
                LogUtils.debug(threadName, "broadcast listener has closed");
            }
        }

        /**
         * Each call blocks until one datagram arrives, and a datagram longer than 1024 bytes is
         * cut to its first 1024. A receive failure is logged and the method returns normally, so
         * the loop keeps listening.
         */
        private void receiveOne() {
            byte[] buffer = new byte[1024];
            DatagramPacket datagramPacket = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(datagramPacket);
                // Only getLength() bytes are decoded, so the unused tail of the buffer never
                // becomes part of the text.
                String msg = new String(datagramPacket.getData(), 0, datagramPacket.getLength(), "utf-8");
                LogUtils.debug(threadName, "receive message:" + msg);
                CommandParser.parseCommand(msg);
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.debug(threadName, "receive message exception");
            }
        }
    }
}
