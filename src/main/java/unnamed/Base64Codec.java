package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Base64编码解码器。
 *
 */

public class Base64Codec {
 
    /**
     * The line separator string of the operating system.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
 
    /**
     * Mapping table from 6-bit nibbles to Base64 characters.
     */
    private static char[] ENCODE_TABLE = new char[64];
 
    /**
     * Mapping table from Base64 characters to 6-bit nibbles.
     */
    private static byte[] DECODE_TABLE = null;
 
    /**
     * Initializer for the constant lookup tables.
     */
    static {
        /**
         * Fill the mapping table for 6-bit patterns to Base64 characters
         * according to the RFC.
         */
        // 0 - 25 -> A-Z (65 - 90)
        for (char c = 65, i = 0; c <= 90; c++, i++) {
            Base64Codec.ENCODE_TABLE[i] = c;
        }
        // 26 - 51 -> a-z (97 - 122)
        for (char c = 97, i = 26; c <= 122; c++, i++) {
            Base64Codec.ENCODE_TABLE[i] = c;
        }
        // 52 - 61 -> 0-9 (48 - 57)
        for (char c = 48, i = 52; c <= 57; c++, i++) {
            Base64Codec.ENCODE_TABLE[i] = c;
        }
 
        // Base64(62) -> "+"
        Base64Codec.ENCODE_TABLE[62] = '+';
 
        // Base64(63) -> "/"
        Base64Codec.ENCODE_TABLE[63] = '/';
 
        /**
         * Fill the mapping table for Base64 characters to 6-bit patterns
         * according to the RFC. Invalid characters are mapped to -1.
         */
        Base64Codec.DECODE_TABLE = new byte[128];
 
        // Every ASCII code outside the alphabet, '=' included, maps to -1, which decoding rejects.
        for (int index = 0; index < Base64Codec.DECODE_TABLE.length; index++) {
            Base64Codec.DECODE_TABLE[index] = -1;
        }
 
        // A byte index is enough for 64 entries, and every table char is below 128, so it fits
        // DECODE_TABLE.
        for (byte index = 0; index < Base64Codec.ENCODE_TABLE.length; index++) {
            Base64Codec.DECODE_TABLE[Base64Codec.ENCODE_TABLE[index]] = index;
        }
    }
 
    public static String encodeToString(String data) throws UnsupportedEncodingException {
        byte[] bytes = data.getBytes("UTF-8");
        return new String(encodeToChars(bytes));
    }
 
    /**
     * Encodes some binary data using the Base64 algorithm.
     *
     * @param inputData The data to encode.
     *
     * @return A character array with the encoded data.
     */
    public static char[] encodeToChars(final byte inputData[]) {
        return encodeChars(inputData, 0, inputData.length);
    }
 
    /**
     * Encodes some binary data using the Base64 algorithm.
     *
     * @param inputData The data to encode.
     * @param inputOffset The offset in the data block.
     * @param inputLength The number of bytes in the data block to encode.
     *
     * @return A character array with the encoded data.
     */
    public static char[] encodeChars(final byte inputData[], int inputOffset, int inputLength) {
        // Number of output characters without padding
        int outputLength = (inputLength * 4 + 2) / 3;
 
        // Allocate the output buffer...
        char outputBuffer[] = new char[(inputLength + 2) / 3 * 4];
 
        // Where are we at in the buffer?
        int inputIndex = 0;
        // Example: 5 input bytes give outputLength (20+2)/3 = 7 and a buffer of (5+2)/3*4 = 8,
        // leaving one '='. One byte gives 2 and 4, leaving "==".
        int outputIndex = 0;
 
        // Start the encoding run...
        while (inputLength > 0) {
            // Separate the input bytes...
            int byte1 = inputData[inputOffset + inputIndex++] & 0xFF;
            // In the last group, missing bytes read as 0; the positions they feed are replaced by
            // '=' below.
            int byte2 = (inputLength > 1) ? inputData[inputOffset + inputIndex++] & 0xFF : 0;
            int byte3 = (inputLength > 2) ? inputData[inputOffset + inputIndex++] & 0xFF : 0;
 
            // Prepare the output bits....
            int index1 = byte1 >>> 2;
            int index2 = ((byte1 & 0x03) << 4) | (byte2 >>> 4);
            int index3 = ((byte2 & 0x0F) << 2) | (byte3 >>> 6);
            int index4 = byte3 & 0x3F;
 
            // Whack the data...
            outputBuffer[outputIndex++] = Base64Codec.ENCODE_TABLE[index1];
            outputBuffer[outputIndex++] = Base64Codec.ENCODE_TABLE[index2];
            // Any position at or past outputLength is padding.
            outputBuffer[outputIndex] = (outputIndex < outputLength) ? Base64Codec.ENCODE_TABLE[index3] : '=';
            outputIndex++;
            outputBuffer[outputIndex] = (outputIndex < outputLength) ? Base64Codec.ENCODE_TABLE[index4] : '=';
            outputIndex++;
 
            // Update the input length left...
            inputLength -= 3;
        }
 
        // No line separators are inserted; output is one unbroken run.
        return outputBuffer;
    }
 
    public static String decodeToString(String encoded) throws UnsupportedEncodingException {
        byte[] bs = decodeToBytes(encoded);
        // The decoded bytes are read as UTF-8, matching encodeToString.
        return new String(bs, "UTF-8");
    }
 
    /**
     * Decodes a Base64 string.
     *
     * @param encoded The encoded string.
     *
     * @return An array containing the decoded data bytes.
     */
    public static byte[] decodeToBytes(final String encoded) {
        return decodeChars(encoded.toCharArray());
    }
 
    /**
     * Decodes Base64 data.
     *
     * @param inputData The Base64 data to decode.
     *
     * @return An array containing the decoded data bytes.
     */
    public static byte[] decodeChars(final char inputData[]) {
        return decodeCharsRange(inputData, 0, inputData.length);
    }
 
    /**
     * Decodes a Base64 data block.
     *
     * @param inputData The Base64 data to decode.
     * @param inputOffset The offset to start decoding at.
     * @param inputLength The number of characters to decode.
     *
     * @return An array containing the decoded data bytes.
     */
    public static byte[] decodeCharsRange(final char inputData[], int inputOffset, int inputLength) {
        // The length must be a multiple of 4 with padding included, so unpadded input is rejected.
        if ((inputLength % 4) != 0) {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        } else {
            // All trailing '=' are stripped, not only the last two.
            while ((inputLength > 0) && (inputData[inputOffset + inputLength - 1] == '=')) {
                inputLength--;
            }
        }
 
        // Example: "QQ==" keeps 2 chars, giving 6/4 = 1 byte; "QUI=" keeps 3, giving 9/4 = 2
        // bytes.
        int outputLength = (inputLength * 3) / 4;
        byte outputBuffer[] = new byte[outputLength];
 
        // Where are we at in the input and output buffers?
        int inputIndex = 0;
        int outputIndex = 0;
 
        // Process all the data...
        while (inputLength > 0) {
            // Pick up the four base-64 characters to decode...
            char char1 = inputData[inputOffset + inputIndex++];
            char char2 = inputData[inputOffset + inputIndex++];
            // A missing char is read as 'A', value 0, so the lookups below stay valid for a short
            // last group.
            char char3 = (inputLength > 2) ? inputData[inputOffset + inputIndex++] : 'A';
            char char4 = (inputLength > 3) ? inputData[inputOffset + inputIndex++] : 'A';
 
            // This check must come before the table lookup: DECODE_TABLE has 128 entries, and a
            // larger char would index past its end.
            if ((char1 > 127) || (char2 > 127) || (char3 > 127) || (char4 > 127)) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
 
            // Convert to numeric values...
            byte byte1 = Base64Codec.DECODE_TABLE[char1];
            byte byte2 = Base64Codec.DECODE_TABLE[char2];
            byte byte3 = Base64Codec.DECODE_TABLE[char3];
            byte byte4 = Base64Codec.DECODE_TABLE[char4];
 
            // Check to see if the Base64 characters are within range...
            if ((byte1 < 0) || (byte2 < 0) || (byte3 < 0) || (byte4 < 0)) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            // Reconstitute the data octets...
            outputBuffer[outputIndex++] = (byte) ((byte1 << 2) | (byte2 >>> 4));
            // A short last group writes only the bytes that fit within outputLength.
            if (outputIndex < outputLength) {
                outputBuffer[outputIndex++] = (byte) (((byte2 & 0x0F) << 4) | (byte3 >>> 2));
            }
            if (outputIndex < outputLength) {
                outputBuffer[outputIndex++] = (byte) (((byte3 & 0x03) << 6) | byte4);
            }

            // Update the input length left...
            inputLength -= 4;
        }
        return outputBuffer;
    }
}
