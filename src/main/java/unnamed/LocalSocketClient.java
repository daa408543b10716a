/*
 * Keeps at most one background NIO client thread, started by startClient and stopped by
 * stopClient, with every static method synchronized on the LocalSocketClient class. The thread
 * connects, queues a login command, starts LocalServerAliveTimer and then loops on a selector: it
 * splits incoming bytes into JSON messages for CommandParser and writes queued commands. When the
 * thread ends it closes its channel and, if it is still current, stops the timer and tells
 * DeviceManager the local device is gone.
 */
package unnamed;

import android.text.TextUtils;

import com.selnofen.controller.client.bean.CommandBean;
import com.selnofen.controller.client.bean.Device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;

public class LocalSocketClient {

    private static ClientThread clientThread;

    /**
     * A bean without both a content URL and an IP address is dropped. A call while a thread exists
     * is ignored, and its bean is neither used nor queued.
     */
    public static synchronized void startClient(CommandBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getContent_url()) || TextUtils.isEmpty(bean.getIpAddress())) {
            LogUtils.debug("LocalSocketClient", "argument error:ip address is null");
            return;
        }

        if (clientThread == null) {
            clientThread = new ClientThread(bean);
            clientThread.start();
            LogUtils.debug("LocalSocketClient", "start socket client thread success");
        } else {
            LogUtils.debug("LocalSocketClient", "socket client thread has start");
        }
    }

    public static synchronized void stopClient() {
        if (clientThread != null) {
            // Drops the reference right away. The thread's own cleanup clears it again and calls
            // disconnectLocal, unless a newer thread has started by then.
            clientThread.stopRun();
            clientThread = null;
        } else {
            LogUtils.debug("LocalSocketClient", "socket client thread has stop");
        }
    }

    public static synchronized void clearClientThread() {
        clientThread = null;
    }

    /**
     * Commands are dropped when no thread exists or it has finished; otherwise they join its queue
     * and wake its selector.
     */
    public static synchronized void sendCommand(CommandBean bean) {
        if (bean != null && clientThread != null && clientThread.isAlive()) {
            clientThread.queueCommand(bean);
        }
    }

    /**
     * logoutSuccess runs on the caller's thread, not the client thread, and builds the local
     * Device from the bean given to startClient.
     */
    public static synchronized void logoutClient() {
        if (clientThread != null && clientThread.isAlive()) {
            clientThread.logoutSuccess();
        }
    }

    /**
     * Single-thread NIO client on port 51000. Commands queue in pendingCommands and go out one per
     * writable event. OP_WRITE is registered only while the queue is not empty or a command is
     * partly sent.
     */
    static class ClientThread extends Thread {
        private final int bufferSize = 512;
        /**
         * stopRun may clear this from another thread. Closing the selector wakes a blocked select,
         * and the next use of the closed selector throws, which ends run through its catch and
         * finally.
         */
        private boolean running = true;

        private SocketChannel socketChannel;
        private Selector selector;
        private ArrayList<CommandBean> pendingCommands = new ArrayList<>();
        /**
         * Holds the buffer of a command the last write did not finish; it is resent before
         * anything new leaves the queue.
         */
        private ByteBuffer partialWrite;
        private CommandBean commandBean;
        private final ByteArrayOutputStream received = new ByteArrayOutputStream();

        public ClientThread(CommandBean commandBean) {
            this.commandBean = commandBean;
        }

        public void stopRun() {
            if (running) {
                LogUtils.debug("LocalSocketClient", "stop run");
                running = false;
                closeSelector();
            }
        }

        @Override
        public void run() {
            try {
                LogUtils.debug("LocalSocketClient", "ip address :" + commandBean.getIpAddress());
                socketChannel = SocketChannel.open();
                socketChannel.configureBlocking(false);
                // Port 51000 is fixed. In non-blocking mode connect usually returns false, so
                // finishConnect is polled every 100 ms until it succeeds or throws.
                boolean connected = socketChannel.connect(new InetSocketAddress(commandBean.getIpAddress(), 51000));
                if (!connected) {
                    while (!socketChannel.finishConnect()) {
                        sleep(100);
                    }
                }

                queueCommand(CommandFactory.buildLoginCommand());
                // A start while the timer already runs only resets its count.
                LocalServerAliveTimer.start();

                selector = Selector.open();
                // The login queued above was stored before the selector existed, so this first
                // registration includes OP_WRITE to get it sent.
                socketChannel.register(selector, SelectionKey.OP_READ | SelectionKey.OP_WRITE);

                // The ten-second select timeout lets the loop recheck running even without events
                // or a wakeup.
                while (running) {
                    // 选择注册过的io操作的事件
                    selector.select(10 * 1000);

                    Iterator<SelectionKey> iterator = selector.selectedKeys().iterator();
                    while (iterator.hasNext()) {
                        SelectionKey key = iterator.next();
                        iterator.remove();

                        // Keys already selected are skipped once stopRun has run, so no read or
                        // write follows a stop request.
                        if (!running) {
                            continue;
                        }
                        if (key.isReadable()) {
                            readChannel();
                        } else if (key.isWritable()) {
                            writeChannel();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.debug("LocalSocketClient", "io exception:" + e.getMessage());
            } finally {
                onThreadFinish();
            }
        }

        private void readChannel() {
            ByteBuffer byteBuffer = ByteBuffer.allocate(bufferSize);
            try {
                // Reads of up to 512 bytes are kept until they close a JSON object; each whole
                // object is one UTF-8 message. -1 means the peer closed the connection.
                int headerLen = socketChannel.read(byteBuffer);
                if (headerLen == -1) {
                    stopRun();
                    LogUtils.debug("LocalSocketClient", "read len -1 , will close socket client connect");
                } else if (headerLen > 0) {
                    ((Buffer) byteBuffer).flip();
                    byte[] headers = new byte[bufferSize];
                    byteBuffer.get(headers, 0, headerLen);
                    received.write(headers, 0, headerLen);
                    byte[] bytes = received.toByteArray();
                    int start = 0, depth = 0;
                    boolean quoted = false;
                    // Counts braces outside string literals; inside a string a backslash skips the
                    // next byte so an escaped quote does not end it. The scan restarts from the
                    // first kept byte on every read, so depth and quote state need not persist.
                    // Example: for {"a":"}"}{"b":1 the quoted brace is ignored, the first nine
                    // bytes are parsed, and start ends at the second object's brace.
                    for (int i = 0; i < bytes.length; i++) {
                        if (quoted) {
                            if (bytes[i] == '\\') i++;
                            else if (bytes[i] == '"') quoted = false;
                        } else if (bytes[i] == '"') {
                            quoted = true;
                        } else if (bytes[i] == '{') {
                            depth++;
                        } else if (bytes[i] == '}' && --depth == 0) {
                            String message = new String(bytes, start, i + 1 - start, "utf-8");
                            LogUtils.debug("LocalSocketClient", "receive command message:" + message);
                            CommandParser.parseCommand(message);
                            start = i + 1;
                        }
                    }
                    // Only the bytes after the last complete object are kept, so an unfinished
                    // object waits for the next read.
                    received.reset();
                    received.write(bytes, start, bytes.length - start);
                    updateInterest();
                } else {
                    LogUtils.debug("LocalSocketClient", "read len 0");
                }
            } catch (Exception e) {
                e.printStackTrace();
                stopRun();
                LogUtils.debug("LocalSocketClient", "read exception:" + e.toString());
            }
        }

        private void writeChannel() {
            // Writes at most one command per writable event, and a partial write is finished
            // before the next command is taken, so commands never interleave on the wire. A null
            // buffer, from an empty queue or a failed encoding, writes nothing.
            ByteBuffer byteBuffer = partialWrite != null ? partialWrite : nextWriteBuffer();
            if (byteBuffer != null) {
                try {
                    socketChannel.write(byteBuffer);
                    partialWrite = byteBuffer.hasRemaining() ? byteBuffer : null;
                    updateInterest();
                } catch (Exception e) {
                    e.printStackTrace();
                    stopRun();
                    LogUtils.debug("LocalSocketClient", "send exception:" + e.getLocalizedMessage());
                }
            }
        }

        /**
         * If clientThread already points at a newer thread, this one only closes its own channel
         * and leaves the timer and DeviceManager to the newer session.
         */
        private void onThreadFinish() {
            closeConnection();
            // Outside this thread's lock: stopClient holds the class lock while it takes this one.
            boolean replaced;
            synchronized (LocalSocketClient.class) {
                replaced = clientThread != null && clientThread != this;
                if (!replaced) {
                    LocalSocketClient.clearClientThread();
                }
            }
            if (!replaced) {
                LocalServerAliveTimer.stop();
                DeviceManager.getInstance().disconnectLocal();
            }
        }

        private synchronized void closeConnection() {
            LogUtils.debug("LocalSocketClient", "on thread finish");
            pendingCommands.clear();
            closeSelector();
            try {
                if (socketChannel != null) {
                    socketChannel.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.debug("LocalSocketClient", "close socket channel exception:" + e.getMessage());
            }
            socketChannel = null;
        }

        /**
         * Shares the thread-object lock with queueCommand and updateInterest, so they do not touch
         * the selector while stopRun closes it from another thread.
         */
        private synchronized void closeSelector() {
            if (selector != null) {
                try {
                    selector.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.debug("LocalSocketClient", "close selector exception");
                }
            }
            selector = null;
        }

        /**
         * Callable from any thread. Before run opens the selector the command is only stored;
         * after that interest is updated and the selector woken so a blocked select picks up
         * OP_WRITE. A failure here stops the thread.
         */
        public synchronized void queueCommand(CommandBean bean) {
            pendingCommands.add(bean);
            if (selector != null && socketChannel != null) {
                try {
                    updateInterest();
                    selector.wakeup();
                } catch (Exception e) {
                    e.printStackTrace();
                    stopRun();
                    LogUtils.debug("LocalSocketClient", "add command bean failure:" + e.getMessage());
                }
            }
        }

        private synchronized ByteBuffer nextWriteBuffer() {
            if (pendingCommands.isEmpty()) {
                return null;
            }

            CommandBean bean = pendingCommands.get(0);
            pendingCommands.remove(bean);
            return CommandFactory.toByteBuffer(bean);
        }

        /**
         * Registering again with the same selector only changes the existing key's interest set.
         * It throws once the channel or selector is closed, and every caller turns that into
         * stopRun.
         */
        private synchronized void updateInterest() throws IOException {
            if (!pendingCommands.isEmpty() || partialWrite != null) {
                socketChannel.register(selector, SelectionKey.OP_READ | SelectionKey.OP_WRITE);
            } else {
                socketChannel.register(selector, SelectionKey.OP_READ);
            }
        }

        /**
         * The bean's timestamp becomes the device id, its content URL fills the model and both
         * names, and its title becomes device_id.
         */
        public void logoutSuccess() {
            LogUtils.debug("LocalSocketClient", "logout local connect success:" + socketChannel.socket().getRemoteSocketAddress().toString());
            Device device = new Device();
            device.setId(commandBean.getTimestamp());
            device.setModel(commandBean.getContent_url());
            device.setDevice_name(commandBean.getContent_url());
            device.setCustom_name(commandBean.getContent_url());
            device.setDevice_id(commandBean.getTitle());

            DeviceManager.getInstance().setLocalDevice(device);
        }
    }
}
