/*
 * Converts emoji in user text to and from escaped hex text and enforces input limits.
 * filterEmojiAndLength escapes each character that falls outside its allowed class through
 * encodeUnicodeEscapes and counts the matches. When a limit is exceeded it shows a toast and
 * returns an empty string. decodeUnicodeEscapes turns escaped surrogate pairs back into
 * characters. removeSoftBankEmoji deletes characters in one block instead of escaping them.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.selnofen.SelnoFenTvApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * emoji表情的工具类
 *
 */
public class EmojiUtil {


    /**
     * 表情的最多个数
     **/
    public static final int MAX_EMOJI_LENGTH = 20;

    /**
     * 最长字符串
     **/
    public static final int MAX_STR_LENGTH = 140;

    /**
     * 将表情的16进制码序列转换成Unicode码字符串
     */
    public static String decodeUnicodeEscapes(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Matches a literal backslash, 'u', 'd' and three characters, twice in a row, which is the
        // text shape of an escaped surrogate pair. Each match is replaced with the result of
        // UnicodeUtils.unescapeUnicode.
        Pattern pattern = Pattern.compile("\\\\ud...\\\\ud...");
        Matcher matcher = pattern.matcher(text);
        StringBuffer stringBuffer = new StringBuffer();
        while (matcher.find()) {
            String temp = matcher.group(0);
            matcher.appendReplacement(stringBuffer, UnicodeUtils.unescapeUnicode(temp));
        }
        matcher.appendTail(stringBuffer);
        return stringBuffer.toString();
    }

    /**
     * 将表情转换成16进制码序列，并检查表情数和字数是否超出限制
     */
    public static String filterEmojiAndLength(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // The negated class matches one character at a time outside the bracketed set. A
        // supplementary character such as an emoji counts as one match of two chars.
        Pattern pattern = Pattern.compile("[^(\u2e80-\u9fff\\w\\s`~!@#\\$%\\^&\\*\\(\\)_+-？（）——=\\[\\]{}\\|;。，、《》”：；“！……’:‘\"<,>\\.?/\\\\*')]");
        Matcher matcher = pattern.matcher(text);
        StringBuffer stringBuffer = new StringBuffer();
        int count = 0;
        while (matcher.find()) {
            String temp = matcher.group(0);
            matcher.appendReplacement(stringBuffer, encodeUnicodeEscapes(temp));
            count++;
        }
        matcher.appendTail(stringBuffer);
        //只允许20个emoji表情输入,表情是特殊的Unicode字符，在规范化过之后一个表情的长度是12
        int strLength = stringBuffer.toString().length() - 12 * count;
        if (count > MAX_EMOJI_LENGTH) {
            Toast.makeText(SelnoFenTvApplication.getInstance(), "您输入的表情数超出限制!", Toast.LENGTH_SHORT).show();
            // An empty string also means rejection, so callers cannot tell an over-limit input
            // from empty input.
            return "";
        }
        if (strLength > MAX_STR_LENGTH) {
            Toast.makeText(SelnoFenTvApplication.getInstance(), "您输入的字数超出限制!", Toast.LENGTH_SHORT).show();
            return "";
        }
        return stringBuffer.toString();
    }


    /**
     * Unicode码字符串转换16进制码序列
     */
    public static String encodeUnicodeEscapes(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        StringBuffer sb = new StringBuffer(1000);
        sb.setLength(0);
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            // Appends two backslashes. When the result is used as a Matcher replacement they
            // collapse to one, so each char becomes six characters of the form backslash, u, four
            // hex digits.
            sb.append("\\\\");
            sb.append(("u"));
            // The high byte and low byte are each padded to two hex digits. Example: 'A' gives
            // "00" then "41".
            String s = Integer.toHexString(c >>> 8);
            if (s.length() == 1) {
                sb.append("0");
            }
            sb.append(s);
            s = Integer.toHexString(c & 255);
            if (s.length() == 1) {
                sb.append("0");
            }
            sb.append(s);
        }
        return new String(sb);
    }

    /**
     * 去除基于SoftBank的emoji表情
     */
    public static String removeSoftBankEmoji(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        int length = str.length();
        StringBuilder sb = null;
        for (int i = 0; i < length; ++i) {
            char ch = str.charAt(i);
            if (!isSoftBankEmoji(ch)) {
                // 不是特殊表情
                if (sb != null) {
                    sb.append(ch);
                }
            } else {
                // The builder is created only at the first removed char, and the prefix before it
                // is copied in. Text without a match is returned as the same instance. Example:
                // "aXb" with X removed gives "ab".
                if (sb == null) {
                    sb = new StringBuilder(str.length());
                    if (i > 0) {
                        sb.append(str.subSequence(0, i));
                    }
                }
            }
        }
        if (sb == null) {
            return str;
        } else {
            if (sb.length() == length) {
                return str;
            } else {
                return sb.toString();
            }
        }
    }

    private static boolean isSoftBankEmoji(char c) {
        // Shifting by 12 and comparing with 0xe selects chars from U+E000 to U+EFFF. Every char
        // checked is logged.
        boolean isSoftBankEmoji = c >> 12 == 0xe;
        LogUtil2.info("isSoftBankEmoji", "isSoftBankEmoji: " + c + "---" + isSoftBankEmoji);
        return isSoftBankEmoji;
    }


}
