/*
 * Splits the raw string on semicolons and keeps the text inside the braces of each known key.
 * Parts without "={" or a closing brace, and unknown keys, are skipped; a repeated key keeps its
 * last value, and null input leaves all three fields null.
 */
package unnamed;

/**
 * The result string an Alipay payment returns, "resultStatus={..};memo={..};result={..}", read
 * into its parts.
 */
public class AlipayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int open = part.indexOf("={");
            if (open < 0 || !part.endsWith("}")) {
                continue;
            }
            // For "memo={ok}", open is 4, so the value runs from index 6 up to the closing brace
            // at 8, giving "ok".
            String value = part.substring(open + 2, part.length() - 1);
            switch (part.substring(0, open)) {
                case "resultStatus":
                    resultStatus = value;
                    break;
                case "result":
                    result = value;
                    break;
                case "memo":
                    memo = value;
                    break;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
