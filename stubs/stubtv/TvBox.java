// Stand-in for the TV, a device these machines lack: it answers the app's LAN protocol on this
// machine (loopback) and records what it is sent. Discovery: the phone broadcasts a UDP packet
// {"command_id":500} to port 61000 (the broadcast address is the app's valtalio.broadcast setting);
// the TV answers on the sender's port 60000 with {"command_id":501, "message": installation id,
// "title": auth code, "content_url": name, "ipAddress": its address}. Control: the phone connects
// by TCP to port 51000 and writes one JSON command per write, with no framing; the TV answers the
// login (502) and the alive probe (503) with 505, and keeps every command in order. A test may stop
// its answers (setAnswering(false)), ask the phone whether it is alive (504, answered by 506), or
// send any other command.
package stubtv;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TvBox {
    public static final int DISCOVERY_PORT = 61000;
    public static final int PHONE_PORT = 60000;
    public static final int CONTROL_PORT = 51000;

    private final long installationId;
    private final String authCode;
    private final String name;
    private final String address;
    private final DatagramSocket udp;
    private final ServerSocket tcp;
    private final List<JsonObject> received = new ArrayList<>();
    private volatile boolean answering = true;
    private volatile Socket phone;

    private TvBox(long installationId, String authCode, String name, String address) throws IOException {
        this.installationId = installationId;
        this.authCode = authCode;
        this.name = name;
        this.address = address;
        InetAddress host = InetAddress.getByName(address);
        udp = new DatagramSocket(new InetSocketAddress(host, DISCOVERY_PORT));
        tcp = new ServerSocket();
        tcp.setReuseAddress(true);
        tcp.bind(new InetSocketAddress(host, CONTROL_PORT));
        daemon(this::discoveryLoop);
        daemon(this::controlLoop);
    }

    /** Starts a TV on 127.0.0.1 with the server's installation id and auth code of that TV. */
    public static TvBox start(long installationId, String authCode, String name) throws IOException {
        return new TvBox(installationId, authCode, name, "127.0.0.1");
    }

    public void stop() {
        udp.close();
        try {
            tcp.close();
            if (phone != null) {
                phone.close();
            }
        } catch (IOException ignored) {
        }
    }

    /** The commands received over TCP, oldest first. */
    public synchronized List<JsonObject> received() {
        return new ArrayList<>(received);
    }

    /** The messages of the key commands (command_id 1) received, oldest first, e.g. "left", "ok". */
    public synchronized List<String> keys() {
        List<String> keys = new ArrayList<>();
        for (JsonObject command : received) {
            if (command.get("command_id").getAsInt() == 1) {
                keys.add(command.get("message").getAsString());
            }
        }
        return keys;
    }

    /** Waits until at least count commands have come, or timeoutMs has passed. */
    public synchronized List<JsonObject> awaitReceived(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (received.size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return new ArrayList<>(received);
    }

    /** Whether the phone is connected over TCP now. */
    public boolean isConnected() {
        Socket socket = phone;
        return socket != null && !socket.isClosed();
    }

    /** false: the TV stops answering the phone's login and alive probes, as a TV that hangs. */
    public void setAnswering(boolean answering) {
        this.answering = answering;
    }

    /** Asks the connected phone whether it is alive (504); the phone answers 506. */
    public void checkClient() throws IOException {
        send("{\"command_id\":504}");
    }

    /** Sends one command (JSON) to the connected phone. */
    public void send(String json) throws IOException {
        Socket socket = phone;
        if (socket == null) {
            throw new IOException("no phone connected");
        }
        OutputStream out = socket.getOutputStream();
        out.write(json.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private void discoveryLoop() {
        byte[] buffer = new byte[1024];
        while (!udp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                JsonObject command = JsonParser.parseString(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8)).getAsJsonObject();
                if (command.get("command_id").getAsInt() == 500) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("command_id", 501);
                    answer.addProperty("message", String.valueOf(installationId));
                    answer.addProperty("title", authCode);
                    answer.addProperty("content_url", name);
                    answer.addProperty("ipAddress", address);
                    byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
                    udp.send(new DatagramPacket(bytes, bytes.length, packet.getAddress(), PHONE_PORT));
                }
            } catch (Exception e) {
                // a closed socket ends the loop; anything else that is not JSON is ignored
            }
        }
    }

    private void controlLoop() {
        while (!tcp.isClosed()) {
            try {
                Socket socket = tcp.accept();
                phone = socket;
                JsonReader reader = new JsonReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                reader.setLenient(true);
                while (reader.peek() != JsonToken.END_DOCUMENT) {
                    JsonElement element = JsonParser.parseReader(reader);
                    JsonObject command = element.getAsJsonObject();
                    synchronized (this) {
                        received.add(command);
                        notifyAll();
                    }
                    int id = command.get("command_id").getAsInt();
                    if (answering && (id == 502 || id == 503)) {
                        send("{\"command_id\":505}");
                    }
                }
                socket.close();
            } catch (Exception e) {
                // the phone closed the connection, or the TV was stopped
            }
        }
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "TvBox");
        thread.setDaemon(true);
        thread.start();
    }
}
