/*
 * Reads display and click frequency, random range, jump location and type, params, and third-party
 * stats and click URLs from a strategy JSON object. The three numeric fields are parsed from their
 * text and fall back to 0 when absent or not integers. The string fields become empty when absent.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Ad Strategy
 */
public class StrategyConfig {
    private static String strategyShowKey = "STRATEGY_SHOW";    // DisplayFrequency
    private static String strategyClickKey = "STRATEGY_CLICK";  // ClickFrequency
    private static String randomMaxKey = "RANDOM_MAX";          // RandomRange
    private static String locationKey = "LOCATION";             // StrategyLocation
    private static String locationTypeKey = "LOCATION_TYPE";    // StrategyLocationType
    private static String paramsKey = "PARAMS";                 // StrategyParams
    private static String thirdStaKey = "THIRDSTA";          // third statistical url
    private static String thirdClickKey = "THIRDCLICK";          // third click url


    public int strategyShow;
    public int strategyClick;
    public int randomMax;
    public String location;
    public String locationType;
    public String params;
    public String thirdSta;
    public String thirdClick;

    public static StrategyConfig parse(JSONObject strategyObj) {
        StrategyConfig cfg = new StrategyConfig();
        try {
            // optString gives "" for a missing key, which Integer.valueOf rejects, landing in the
            // catch. Example: "3" gives 3, while "3.5" or "" gives 0. A null strategyObj throws a
            // NullPointerException that is not caught.
            cfg.strategyShow = Integer.valueOf(strategyObj.optString(strategyShowKey));
        } catch (NumberFormatException e) {
            cfg.strategyShow = 0;
        }
        try {
            cfg.strategyClick = Integer.valueOf(strategyObj.optString(strategyClickKey));
        } catch (NumberFormatException e) {
            cfg.strategyClick = 0;
        }
        try {
            cfg.randomMax = Integer.valueOf(strategyObj.optString(randomMaxKey));
        } catch (NumberFormatException e) {
            cfg.randomMax = 0;
        }
        cfg.location = strategyObj.optString(locationKey);
        // The location type is kept as text here, unlike the int locationType of the ad classes.
        cfg.locationType = strategyObj.optString(locationTypeKey);
        cfg.params = strategyObj.optString(paramsKey);
        cfg.thirdSta = strategyObj.optString(thirdStaKey);
        cfg.thirdClick = strategyObj.optString(thirdClickKey);

        return cfg;
    }
}
