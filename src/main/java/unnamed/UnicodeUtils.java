package unnamed;

public class UnicodeUtils {
    public static String unescapeUnicode(String utfString) {
        if (null == utfString) utfString = "";
        if (utfString.indexOf("\\u") == -1) return utfString;
        StringBuffer sb = new StringBuffer(1000);
        System.out.println(utfString.length());
        int index = 0;
        // Characters that do not start a complete six-character escape are copied as they are.
        while (index < utfString.length()) {
            if (!utfString.startsWith("\\u", index) || index + 6 > utfString.length()) {
                sb.append(utfString.charAt(index++));
                continue;
            }
            int next = index + 6;
            String unicode = utfString.substring(index, next);// 每个 unicode 长度为 6
            // The first two characters of each chunk are the backslash-u prefix checked above.
            unicode = unicode.substring(2); //截取每个 unicode 的后四位
            int value = 0;
            for (int i = 0; i < unicode.length(); i++) {
                int base = (int) Math.pow(16, unicode.length() - i - 1);//16的？次方
                int num = unicode.charAt(i);
                // Letters a–f in either case (lowercased to char codes 97–102) map to 10–15; every
                // other character is read as its code minus '0'.
                switch (Character.toLowerCase(num)) {
                    case 97:
                        num = 10;
                        break;
                    case 98:
                        num = 11;
                        break;
                    case 99:
                        num = 12;
                        break;
                    case 100:
                        num = 13;
                        break;
                    case 101:
                        num = 14;
                        break;
                    case 102:
                        num = 15;
                        break;
                    default:
                        num = num - 48;
                        break;
                }
                value += num * base;
            }

            sb.append((char) value);
            index = next;
        }

        return sb.toString();
    }


}
