/*
 * Builds CommandBean messages for the local socket link and turns them into UTF-8 JSON with Gson.
 * toByteBuffer wraps toBytes, which wraps the private toJson, so every outgoing command takes that
 * one path.
 */
package unnamed;

import android.os.Build;

import com.google.gson.Gson;
import com.selnofen.controller.client.bean.CommandBean;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class CommandFactory {

    public static String buildAliveCheckJson() {
        CommandBean commandBean = new CommandBean();
        commandBean.setCommand_id(500);
        return toJson(commandBean);
    }

    /**
     * Returns null only when the UTF-8 charset lookup fails, after printing the stack trace, so
     * callers must check for null.
     */
    public static byte[] toBytes(CommandBean commandBean) {
        String json = toJson(commandBean);
        try {
            return json.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ByteBuffer toByteBuffer(CommandBean commandBean) {
        byte bytes[] = toBytes(commandBean);
        if (bytes != null) {
            return ByteBuffer.wrap(bytes);
        }
        return null;
    }

    public static CommandBean buildLoginCommand() {
        CommandBean bean = new CommandBean();
        bean.setCommand_id(502);
        // The login command carries the phone's model string from Build.MODEL as its message.
        bean.setMessage(Build.MODEL);
        return bean;
    }

    private static String toJson(CommandBean commandBean) {
        Gson gson = new Gson();
        return gson.toJson(commandBean);
    }

    public static CommandBean buildStopCommand() {
        CommandBean bean = new CommandBean();
        bean.setCommand_id(503);
        return bean;
    }

    public static CommandBean buildReconnectCommand() {
        CommandBean bean = new CommandBean();
        bean.setCommand_id(506);
        return bean;
    }
}
