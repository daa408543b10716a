package unnamed;

/**
 * The app's server. The current one is chosen by setServer (the About screen's server menu);
 * until then it is LOCAL when the system property valtalio.server names an address, e.g.
 * -Dvaltalio.server=http://127.0.0.1:8080/, and RELEASE otherwise.
 */
public class ServerConfig {

    public static final String SERVER_PROPERTY = "valtalio.server";

    public enum ServerInfo {
        RELEASE("http://api.example/"),
        TEST("http://api-test.example/"),
        /** This machine: the address that the valtalio.server property gives. */
        LOCAL("http://127.0.0.1:8080/");

        private final String address;

        ServerInfo(String address) {
            this.address = address;
        }

        /** With the valtalio.server property set (a run on this machine), every server is that address. */
        public String getAddress() {
            return System.getProperty(SERVER_PROPERTY, address);
        }

        public String getValue() {
            return getAddress();
        }
    }

    private static ServerInfo currentServer;

    public static String feedbackUrl;
    public static String assistantUrl;
    public static boolean logEnabled;

    static {
        apply(getCurrentServer());
    }

    public static ServerInfo getCurrentServer() {
        if (currentServer != null) {
            return currentServer;
        }
        return System.getProperty(SERVER_PROPERTY) != null ? ServerInfo.LOCAL : ServerInfo.RELEASE;
    }

    /**
     * The outside-IP lookup: the public one, or on this machine the server's own /json.
     */
    public static String getIpInfoUrl() {
        String local = System.getProperty(SERVER_PROPERTY);
        return local != null ? local + "json" : "http://ifconfig.co/json";
    }

    /**
     * Takes a ServerInfo name; an unknown name leaves the current server as it is.
     */
    public static void setServer(String name) {
        for (ServerInfo info : ServerInfo.values()) {
            if (info.name().equals(name)) {
                currentServer = info;
                apply(info);
            }
        }
    }

    private static void apply(ServerInfo info) {
        feedbackUrl = info.getAddress() + "h5/feedback";
        assistantUrl = info.getAddress() + "h5/assistant";
        logEnabled = info != ServerInfo.RELEASE;
    }
}
