package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

class BroadcastSender {

    private static final String TAG = "ScanDeviceUtil";

    /**
     * 发送设备搜索广播
     */
    public static void sendScanRequest() {
        String message = CommandFactory.buildAliveCheckJson();
        sendMessage(message);
    }

    /**
     * 发送Udp广播信息
     *
     * @param message 需要发送的报文
     */
    public static void sendMessage(final String message) {
        // Empty or null messages are dropped with a log line and never reach the io scheduler.
        if (!TextUtils.isEmpty(message)) {
            Observable
                    .just(message)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(s -> doSendUdp(message, s));
        } else {
            LogUtils.debug(TAG, "send message can not null.");
        }
    }

    /**
     * A new socket is created for each call and the system picks its local port. The finally block
     * closes it whether or not send succeeded, and closing an already closed DatagramSocket has no
     * effect.
     */
    private static void doSendUdp(String message, String s) throws Exception {
        DatagramSocket datagramSocket = null;
        try {
            datagramSocket = new DatagramSocket();
            byte[] broadcastByte = message.getBytes("utf-8");
            DatagramPacket datagramPacket = new DatagramPacket(broadcastByte
                    , broadcastByte.length
                    , InetAddress.getByName(System.getProperty("valtalio.broadcast", "255.255.255.255"))
                    , 61000);
            datagramSocket.send(datagramPacket);
            datagramSocket.close();
            LogUtils.debug(TAG, "\uff1asend message is ok.");
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.debug(TAG, "send message exception \uff1a" + e.getMessage());
        } finally {
            if (datagramSocket != null) {
                datagramSocket.close();
            }
        }
    }

}
