// Part of the server stand-in (see AppServer): what it keeps per user: SMS codes and sign-in,
// sessions, profiles, linked accounts, check-ins and credits, VIP orders (always unpaid unless a
// test marks one paid), and the TVs a user has bound, with the commands sent to them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static stubserver.AppServer.arr;
import static stubserver.AppServer.array;
import static stubserver.AppServer.num;
import static stubserver.AppServer.obj;
import static stubserver.AppServer.str;

class Accounts {

    private static final int PHONE = 1;

    private final AppServer server;
    private final Random random = new Random();
    private final List<JsonObject> users = new ArrayList<>();
    final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> tvs;
    private final Map<Integer, LinkedHashMap<Long, String>> bindings = new HashMap<>();
    private final Map<Integer, Long> connected = new HashMap<>();
    private final Map<Long, List<JsonObject>> commands = new HashMap<>();

    Accounts(AppServer server) {
        this.server = server;
        for (JsonObject user : server.list("users")) {
            JsonObject copy = user.deepCopy();
            if (!copy.has("auths")) {
                copy.add("auths", new JsonArray());
            }
            if (!str(copy, "phone").isEmpty()) {
                copy.getAsJsonArray("auths").add(obj("provider", PHONE, "open_id", str(copy, "phone")));
            }
            users.add(copy);
        }
        this.tvs = server.list("tvs");
        JsonObject initial = server.data.getAsJsonObject("bindings");
        if (initial != null) {
            for (Map.Entry<String, JsonElement> entry : initial.entrySet()) {
                for (JsonElement id : entry.getValue().getAsJsonArray()) {
                    bindings(Integer.parseInt(entry.getKey())).put(id.getAsLong(), "");
                }
            }
        }
    }

    static JsonObject find(List<JsonObject> list, int id) {
        return Catalog.find(list, id);
    }

    JsonObject byPhone(String phone) {
        for (JsonObject user : users) {
            if (str(user, "phone").equals(phone)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject byAuth(int provider, String openId) {
        for (JsonObject user : users) {
            for (JsonElement auth : user.getAsJsonArray("auths")) {
                if (num(auth.getAsJsonObject(), "provider") == provider && str(auth.getAsJsonObject(), "open_id").equals(openId)) {
                    return user;
                }
            }
        }
        return null;
    }

    /** The signed-in user of a call, by its Authorization header or session_id cookie; 403 without one. */
    JsonObject user(AppServer.Call call) {
        String token = call.header("Authorization");
        if (token.isEmpty() && call.header("Cookie").startsWith("session_id=")) {
            token = call.header("Cookie").substring("session_id=".length());
        }
        Integer id = sessions.get(token);
        if (id == null) {
            throw new AppServer.Refused(403, "请先登录");
        }
        return find(users, id);
    }

    // Sign-in

    JsonObject sendSmsCode(JsonObject p) {
        String mobile = str(p, "mobile");
        if (!mobile.matches("1\\d{10}")) {
            return obj("err_code", 10001, "err_msg", "手机号码格式不正确");
        }
        // The code is only stored in codes, where it replaces any earlier code for that phone; no
        // message is sent to the phone.
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        return obj("err_code", 0, "err_msg", "");
    }

    /** Whether the code is the one last sent to the phone; a right code is used up. */
    private boolean takeCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    /**
     * Provider 1 signs in with a phone (open_id) and the SMS code sent to it (access_token); other
     * providers with the account id their sign-in service gave. A new phone or account is a new user.
     */
    JsonObject login(JsonObject p) {
        int provider = num(p, "provider");
        String openId = str(p, "open_id");
        if (provider == PHONE ? !takeCode(openId, str(p, "access_token")) : openId.isEmpty()) {
            return obj("err_code", 10002, "err_msg", provider == PHONE ? "验证码错误" : "授权失败");
        }
        JsonObject user = byAuth(provider, openId);
        if (user == null) {
            int id = 10001;
            for (JsonObject other : users) {
                id = Math.max(id, num(other, "id") + 1);
            }
            user = obj("id", id, "nickname", provider == PHONE ? "用户" + openId.substring(openId.length() - 4) : "新用户",
                    "avatar", server.url() + "img/avatar_" + id + ".png", "credit", 0,
                    "auths", Collections.singletonList(obj("provider", provider, "open_id", openId)));
            if (provider == PHONE) {
                user.addProperty("phone", openId);
            }
            users.add(user);
        }
        String token = "tk" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        sessions.put(token, num(user, "id"));
        return obj("err_code", 0, "err_msg", "", "data", obj("id", num(user, "id"), "token", token));
    }

    JsonObject logout(AppServer.Call call) {
        user(call);
        sessions.remove(call.header("Authorization"));
        return obj("err_code", 0, "err_msg", "");
    }

    private int[] checkinCredits() {
        JsonArray table = arr(server.data, "checkin_credits");
        int[] credits = new int[table.size()];
        for (int i = 0; i < credits.length; i++) {
            credits[i] = table.get(i).getAsInt();
        }
        return credits;
    }

    /** The credit of the n-th day in a row (1 = the first); the last step repeats. */
    private int creditOfDay(int n) {
        int[] credits = checkinCredits();
        return credits[Math.max(0, Math.min(n, credits.length) - 1)];
    }

    private boolean checkedInToday(JsonObject user) {
        return str(user, "last_checkin").equals(LocalDate.now().toString());
    }

    /** The days in a row that a check-in today counts as (or counted as, once done). */
    private int checkinDay(JsonObject user) {
        if (checkedInToday(user)) {
            return num(user, "checkin_days");
        }
        return str(user, "last_checkin").equals(LocalDate.now().minusDays(1).toString()) ? num(user, "checkin_days") + 1 : 1;
    }

    private JsonObject profile(JsonObject user) {
        int day = checkinDay(user);
        JsonArray auths = user.getAsJsonArray("auths").deepCopy();
        for (JsonElement auth : auths) {
            auth.getAsJsonObject().addProperty("nickname", str(user, "nickname"));
            auth.getAsJsonObject().addProperty("picture", str(user, "avatar"));
        }
        return obj("id", num(user, "id"), "nickname", str(user, "nickname"), "avatar", str(user, "avatar"),
                "gender", num(user, "gender"), "birthday", str(user, "birthday"), "city", str(user, "city"), "country", "+86",
                "credit", num(user, "credit"), "today_credit", creditOfDay(day), "tomorrow_credit", creditOfDay(day + 1),
                "day_three", creditOfDay(3), "day_four", creditOfDay(4), "day_five", creditOfDay(5),
                "in_gold", 0, "out_gold", 0, "last_checkin", checkedInToday(user) ? day : day - 1, "status", 1,
                "vip_status", num(user, "vip_status"), "auths", auths,
                "vips", user.has("vips") ? user.get("vips") : new JsonArray());
    }

    JsonObject info(JsonObject user) {
        return obj("err_code", 0, "err_msg", "", "data", profile(user));
    }

    JsonObject update(JsonObject user, JsonObject p) {
        for (String key : new String[]{"nickname", "avatar", "gender", "birthday", "city"}) {
            if (p.has(key)) {
                user.add(key, p.get(key));
            }
        }
        return info(user);
    }

    /** Links a phone to the signed-in user, with the SMS code sent to it. */
    JsonObject bindPhone(JsonObject user, JsonObject p) {
        String phone = str(p, "open_id");
        if (!takeCode(phone, str(p, "access_token"))) {
            return obj("err_code", 10002, "err_msg", "验证码错误");
        }
        JsonObject owner = byPhone(phone);
        if (owner != null && owner != user) {
            return obj("err_code", 10003, "err_msg", "该手机号已绑定其他账号");
        }
        user.addProperty("phone", phone);
        user.getAsJsonArray("auths").add(obj("provider", PHONE, "open_id", phone));
        return info(user);
    }

    /** Unlinks an account (provider) from the user; the last one can't go. */
    JsonObject unbindAuth(JsonObject user, JsonObject p) {
        JsonArray auths = user.getAsJsonArray("auths");
        if (auths.size() <= 1) {
            return obj("err_code", 10005, "err_msg", "至少保留一种登录方式");
        }
        for (int i = auths.size() - 1; i >= 0; i--) {
            if (num(auths.get(i).getAsJsonObject(), "provider") == num(p, "provider")) {
                auths.remove(i);
            }
        }
        if (num(p, "provider") == PHONE) {
            user.remove("phone");
        }
        return info(user);
    }

    JsonObject traffic(JsonObject user, JsonObject p) {
        boolean alarm = arr(server.data, "traffic_alarm_phones").toString().contains("\"" + str(p, "mobile") + "\"");
        return obj("data", obj("traffic_alarm", alarm));
    }

    // Credits

    /** Once a day; days in a row earn more (checkin_credits). A second try the same day says so. */
    JsonObject checkIn(JsonObject user) {
        boolean already = checkedInToday(user);
        int day = checkinDay(user);
        if (!already) {
            user.addProperty("checkin_days", day);
            user.addProperty("last_checkin", LocalDate.now().toString());
            user.addProperty("credit", num(user, "credit") + creditOfDay(day));
            addCreditRecord(user, 4, creditOfDay(day));
        }
        // The app reads the last check-in as a time with a +0800-style offset.
        String lastCheckin = LocalDate.parse(str(user, "last_checkin")).atStartOfDay(ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ"));
        return obj("err_code", 0, "data", obj("already_checkin", already, "last_checkin", lastCheckin,
                "checkin_days", day, "today_gold", 0, "tomorrow_gold", 0, "today_credit", creditOfDay(day),
                "tomorrow_credit", creditOfDay(day + 1), "day_three", creditOfDay(3), "day_four", creditOfDay(4),
                "day_five", creditOfDay(5), "gold", 0, "credit", num(user, "credit")));
    }

    private void addCreditRecord(JsonObject user, int type, int credit) {
        if (!user.has("credit_records")) {
            user.add("credit_records", new JsonArray());
        }
        user.getAsJsonArray("credit_records").add(obj("type", type, "credit", credit, "created_at", Catalog.iso(System.currentTimeMillis())));
    }

    /** Newest first. */
    JsonObject creditRecords(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        if (user.has("credit_records")) {
            for (JsonElement record : user.getAsJsonArray("credit_records")) {
                list.add(0, record.getAsJsonObject());
            }
        }
        return obj("data", array(list));
    }

    JsonObject share(JsonObject user) {
        JsonObject share = server.data.getAsJsonObject("share");
        return obj("data", obj("score", num(share, "score"), "rule", str(share, "rule"),
                "share", obj("title", str(share, "title"), "content", str(share, "content"),
                        "addr", server.url() + "h5/invite?uid=" + num(user, "id"), "image_url", str(share, "image_url"))));
    }

    // VIP orders: they stay unpaid (status 1) until markPaid.

    JsonObject createOrder(JsonObject user, JsonObject p) {
        JsonObject pack = find(server.list("vip_packages"), num(p, "source_id"));
        int method = num(p, "pay_method");
        if (pack == null) {
            return obj("err_code", 20001, "err_msg", "套餐不存在");
        }
        if (method != 2 && method != 3) {
            return obj("err_code", 20002, "err_msg", "不支持的支付方式");
        }
        int id = 5001 + orders.size();
        orders.add(obj("id", id, "user_id", num(user, "id"), "package_id", num(pack, "id"), "pay_method", method, "status", 1));
        String nonce = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        if (method == 2) {
            return obj("err_code", 0, "err_msg", "", "data", obj("id", id),
                    "pay_parameters", "out_trade_no=" + id + "&subject=" + str(pack, "name") + "&total_amount=" + str(pack, "discount_cash") + "&nonce=" + nonce);
        }
        // The appid is a placeholder, and sign just repeats the nonce rather than being the
        // signature over these fields that WeChat Pay expects.
        return obj("err_code", 0, "err_msg", "", "data", obj("id", id), "pay_parameters", obj("appid", "YOUR_WECHAT_APP_ID",
                "partnerid", "stand-in", "prepayid", "wx" + id, "package", "Sign=WXPay", "noncestr", nonce,
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", nonce));
    }

    JsonObject orderStatus(JsonObject user, JsonObject p) {
        JsonObject order = find(orders, num(p, "order_id"));
        if (order == null || num(order, "user_id") != num(user, "id")) {
            return obj("data", null);
        }
        return obj("data", obj("status", num(order, "status")));
    }

    void markPaid(int orderId) {
        JsonObject order = find(orders, orderId);
        order.addProperty("status", 2);
        JsonObject user = find(users, num(order, "user_id"));
        int days = num(find(server.list("vip_packages"), num(order, "package_id")), "duration");
        long now = System.currentTimeMillis();
        user.addProperty("vip_status", 2);
        user.add("vips", array(Collections.singletonList(obj("vip_level", 1, "effected_at", Catalog.iso(now),
                "expired_at", Catalog.iso(now + days * 86400000L)))));
    }

    // TVs

    LinkedHashMap<Long, String> bindings(int userId) {
        LinkedHashMap<Long, String> bound = bindings.get(userId);
        if (bound == null) {
            bound = new LinkedHashMap<>();
            bindings.put(userId, bound);
        }
        return bound;
    }

    private JsonObject tv(long installationId) {
        for (JsonObject tv : tvs) {
            if (tv.get("id").getAsLong() == installationId) {
                return tv;
            }
        }
        return null;
    }

    private JsonObject device(JsonObject tv, String customName) {
        return obj("id", tv.get("id").getAsLong(), "device_id", str(tv, "device_id"), "device_name", str(tv, "device_name"),
                "custom_name", customName, "model", str(tv, "model"), "credit", num(tv, "credit"));
    }

    JsonObject boundDevices(JsonObject p) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Long, String> entry : bindings(num(p, "user_id")).entrySet()) {
            list.add(device(tv(entry.getKey()), entry.getValue()));
        }
        return obj("data", array(list));
    }

    /** Binds the TV that shows this auth code; without a user (id 0) the TV is only looked up. */
    JsonObject bindDevice(JsonObject p) {
        for (JsonObject tv : tvs) {
            if (str(tv, "auth_code").equals(str(p, "auth_code"))) {
                long id = tv.get("id").getAsLong();
                int userId = num(p, "user_id");
                if (userId > 0 && !bindings(userId).containsKey(id)) {
                    bindings(userId).put(id, "");
                }
                return obj("err_code", 0, "err_msg", "", "data", device(tv, userId > 0 ? bindings(userId).get(id) : ""));
            }
        }
        return obj("err_code", 40001, "err_msg", "绑定码无效");
    }

    private JsonObject notBound() {
        return obj("err_code", 40006, "err_msg", "设备未绑定", "err_message", "设备未绑定");
    }

    JsonObject unbindDevice(JsonObject p) {
        int userId = num(p, "user_id");
        long id = p.has("installation_id") ? p.get("installation_id").getAsLong() : 0;
        if (bindings(userId).remove(id) == null) {
            return notBound();
        }
        if (connected.containsKey(userId) && connected.get(userId) == id) {
            connected.remove(userId);
        }
        return obj("err_code", 0, "err_message", "");
    }

    JsonObject connectDevice(JsonObject p) {
        int userId = num(p, "user_id");
        long id = p.has("installation_id") ? p.get("installation_id").getAsLong() : 0;
        if (!bindings(userId).containsKey(id)) {
            return notBound();
        }
        connected.put(userId, id);
        return obj("err_code", 0, "err_msg", "", "data", device(tv(id), bindings(userId).get(id)));
    }

    JsonObject unconnectDevice(JsonObject p) {
        connected.remove(num(p, "user_id"));
        return obj("err_code", 0, "err_message", "");
    }

    JsonObject renameDevice(JsonObject p) {
        int userId = num(p, "user_id");
        long id = p.has("installation_id") ? p.get("installation_id").getAsLong() : 0;
        if (!bindings(userId).containsKey(id)) {
            return notBound();
        }
        bindings(userId).put(id, str(p, "custom_name"));
        return obj("err_code", 0, "err_msg", "", "data", device(tv(id), str(p, "custom_name")));
    }

    List<JsonObject> commands(long installationId) {
        List<JsonObject> list = commands.get(installationId);
        if (list == null) {
            list = new ArrayList<>();
            commands.put(installationId, list);
        }
        return list;
    }

    /** A command goes to the TV the user is connected to. */
    JsonObject sendCommand(JsonObject p) {
        Long id = connected.get(num(p, "user_id"));
        if (id == null) {
            return obj("err_code", 40007, "err_msg", "电视未连接");
        }
        JsonObject command = p.has("command") ? p.getAsJsonObject("command").deepCopy() : new JsonObject();
        if (num(command, "timestamp") == 0) {
            command.addProperty("timestamp", System.currentTimeMillis());
        }
        commands(id).add(command);
        return obj("err_code", 0, "err_msg", "");
    }

    /** The commands kept for a TV: all of them, or only the last. */
    JsonObject retrieveCommands(JsonObject p, boolean last) {
        long id = p.has("installation_id") ? p.get("installation_id").getAsLong() : 0;
        List<JsonObject> list = commands(id);
        if (last && !list.isEmpty()) {
            list = list.subList(list.size() - 1, list.size());
        }
        return obj("err_code", 0, "err_msg", "", "data", array(list));
    }

    /** A TV's credit, and the signed-in user's, if any. */
    JsonObject deviceScore(AppServer.Call call, JsonObject p) {
        JsonObject tv = tv(p.has("tv_installation_id") ? p.get("tv_installation_id").getAsLong() : 0);
        Integer userId = sessions.get(call.header("Authorization"));
        return obj("data", obj("installation_credit", num(tv, "credit"), "user_credit", userId == null ? 0 : num(find(users, userId), "credit")));
    }
}
