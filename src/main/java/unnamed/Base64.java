package unnamed;

   /**
    * Base64 codec. Output is wrapped at 76 chars (19 groups) per line, and each line ends with a
    * newline.
    */
   public final   class Base64 {

    /**
     * size of the decode table
     */
    private static final int MASK_BYTE = 0xFF;

    /**
     * number of characters in the base64 alphabet
     */
    private static final int ALPHABET_SIZE = 64;
    /**
     * # bits in a group of 3 bytes.
     */
    private static final int BITS_PER_GROUP = 24;

    private static final int BITS_PER_BYTE = 8;
    /**
     * # bits in 2 bytes
     */
    private static final int HALF_GROUP_BITS = 16;
    /**
     * # bits expressed in a char of a base 64 encoding
     */
    private static final int BITS_PER_CHAR = 6;

    private static final int NIBBLE_BITS = 4;
    /**
     * isolates the sign bit of a byte
     */

    private static final int SIGN_BIT = -128;
    /**
     * equal sign used for padding
     */

    private static final char PAD_CHAR = '=';

    private static final boolean ALLOW_EXTRA = false;

    /**
     * maps characters to their 6-bit values, -1 for characters outside the alphabet
     */
    private final static byte[] DECODE_TABLE = new byte[MASK_BYTE];

    /**
     * the base64 alphabet
     */
    private final static char[] ENCODE_TABLE = new char[ALPHABET_SIZE];

    static {
        // fill declaration with -1 for errors.
        for (int errorInit = 0; errorInit < MASK_BYTE; errorInit++) {
            DECODE_TABLE[errorInit] = -1;
        }
        for (int uppercaseInit = (int) 'Z'; uppercaseInit >= (int) 'A'; uppercaseInit--) {
            DECODE_TABLE[uppercaseInit] = (byte) (uppercaseInit - (int) 'A');
        }

        for (int lowercaseInit = (int) 'z'; lowercaseInit >= (int) 'a'; lowercaseInit--) {
            DECODE_TABLE[lowercaseInit] = (byte) (lowercaseInit - (int) 'a' + 26);
        }

        for (int numberInit = (int) '9'; numberInit >= (int) '0'; numberInit--) {
            DECODE_TABLE[numberInit] = (byte) (numberInit - (int) '0' + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (int uppercaseAlphabetInit = 0; uppercaseAlphabetInit <= 25; uppercaseAlphabetInit++) {
            ENCODE_TABLE[uppercaseAlphabetInit] = (char) ((int) 'A' + uppercaseAlphabetInit);
        }

        for (int lowercaseAlphabetInit = 26, alphabetIncrement = 0; lowercaseAlphabetInit <= 51; lowercaseAlphabetInit++, alphabetIncrement++) {
            ENCODE_TABLE[lowercaseAlphabetInit] = (char) ((int) 'a' + alphabetIncrement);
        }

        for (int digitAlphabetInit = 52, digitIncrement = 0; digitAlphabetInit <= 61; digitAlphabetInit++, digitIncrement++) {
            ENCODE_TABLE[digitAlphabetInit] = (char) ((int) '0' + digitIncrement);
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    // ****************************************************************
    // * S T A T I C   M E T H O D S
    // ****************************************************************

    /**
     * is <code>ch</code> a whitespace character?
     * that is one of the four characters space, carriage return, newline, tab.
     */
    public static boolean isWhitespace(final char ch) {
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }

    /**
     * is <code>ch</code> a pad character?
     */
    public static boolean isPadChar(final char ch) {
        return ch == PAD_CHAR;
    }

    /**
     * is <code>ch</code> an base64 alphabet character?
     */
    public static boolean isAlphabetChar(final char ch) {
        return ch < DECODE_TABLE.length && DECODE_TABLE[ch] != -1;
    }

    /**
     * is <code>ch</code> a valid base64 char: whitespace, pad or alphabet chars
     * ?
     */
    public static boolean isValidChar(final char ch) {
        return isWhitespace(ch) || isPadChar(ch) || isAlphabetChar(ch);
    }

    /**
     * encodes a byte array into a base64 String.
     *
     * @param buf byte array to encode. 0 length gives us empty string back;
     *            null gives null back.
     * @return String, with embedded newlines, of encoded data.
     */
    public static String encode(final byte[] buf) {
        if (buf == null) {
            return null;
        }
        final int binaryDataLen = buf.length * BITS_PER_BYTE;

        // special case, zero length buf --> zero length output string.
        if (binaryDataLen == 0) {
            return "";
        }

        // number of groups of 3 bytes to encode.
        int tribbles = (binaryDataLen % BITS_PER_GROUP != 0)
                // add one on if intervals don't divide evenly
                // to left over with padding.
                ? (binaryDataLen / BITS_PER_GROUP) + 1
                : binaryDataLen / BITS_PER_GROUP;

        // number of lines, each 19 tribbles long.
        int lines = (tribbles - 1) / 19 + 1;

        // current input bytes.
        byte b1 = 0;
        byte b2 = 0;

        // current output chars.
        char c1 = 0;
        char c2 = 0;
        char c3 = 0;
        char c4 = 0;

        // number of chars in output.
        int resultSize = (tribbles * 4) + lines;

        char[] result = new char[resultSize];

        // output index
        int op = 0;

        int inByteIndex = 0;

        // counts the full groups encoded so far.
        int tribble = 0;
        // encode main lines.
        for (int line = 0; line < lines - 1; line++) {
            // encode 19 triplets per line; 76 chars worth of output
            for (int group = 0; group < 19; group++) {
                // grab next 3 bytes.
                b1 = buf[inByteIndex++];
                b2 = buf[inByteIndex++];
                final byte b3 = buf[inByteIndex++];
                // assemble two partial bytes
                final byte b4 = (byte) (b2 & 0x0f);
                final byte b5 = (byte) (b1 & 0x03);
                // convert byte to logical 6-bit index into char array
                final byte b6 = ((b1 & SIGN_BIT) == 0)
                        ? (byte) (b1 >> 2)
                        : (byte) ((b1 >> 2) ^ 0xc0);

                final byte b7 = ((b2 & SIGN_BIT) == 0)
                        ? (byte) (b2 >> 4)
                        : (byte) ((b2 >> 4) ^ 0xf0);

                final byte b8 = ((b3 & SIGN_BIT) == 0)
                        ? (byte) (b3 >> 6)
                        : (byte) ((b3 >> 6) ^ 0xfc);

                c1 = ENCODE_TABLE[b6];
                c2 = ENCODE_TABLE[b7 | (b5 << 4)];
                c3 = ENCODE_TABLE[(b4 << 2) | b8];
                c4 = ENCODE_TABLE[b3 & 0x3f];

                result[op++] = c1;
                result[op++] = c2;
                result[op++] = c3;
                result[op++] = c4;

                tribble++;
            }
            result[op++] = '\n';
        }// end for lines;

        // encode the remaining full groups.
        for (; tribble < binaryDataLen / BITS_PER_GROUP; tribble++) {
            // grab next 3 bytes.
            b1 = buf[inByteIndex++];
            b2 = buf[inByteIndex++];
            final byte b3 = buf[inByteIndex++];
            // assemble two partial bytes

            final byte b4 = (byte) (b2 & 0x0f);
            final byte b5 = (byte) (b1 & 0x03);
            // convert byte to logical 6-bit index into char array
            final byte b6 = ((b1 & SIGN_BIT) == 0)
                    ? (byte) (b1 >> 2)
                    : (byte) ((b1 >> 2) ^ 0xc0);
            final byte b7 = ((b2 & SIGN_BIT) == 0)
                    ? (byte) (b2 >> 4)
                    : (byte) ((b2 >> 4) ^ 0xf0);
            final byte b8 = ((b3 & SIGN_BIT) == 0)
                    ? (byte) (b3 >> 6)
                    : (byte) ((b3 >> 6) ^ 0xfc);
            c1 = ENCODE_TABLE[b6];
            c2 = ENCODE_TABLE[b7 | (b5 << 4)];
            c3 = ENCODE_TABLE[(b4 << 2) | b8];
            c4 = ENCODE_TABLE[b3 & 0x3f];

            result[op++] = c1;
            result[op++] = c2;
            result[op++] = c3;
            result[op++] = c4;

        }

        // process final tribble with padding.
        if (binaryDataLen % BITS_PER_GROUP == BITS_PER_BYTE) {
            // one immediate byte, pad out 2 chars
            b1 = buf[inByteIndex];
            final byte b5 = (byte) (b1 & 0x03);
            final byte b6 = ((b1 & SIGN_BIT) == 0)
                    ? (byte) (b1 >> 2)
                    : (byte) ((b1 >> 2) ^ 0xc0);
            c1 = ENCODE_TABLE[b6];
            c2 = ENCODE_TABLE[b5 << 4];
            c3 = PAD_CHAR;
            c4 = PAD_CHAR;

            result[op++] = c1;
            result[op++] = c2;
            result[op++] = c3;
            result[op++] = c4;
        } else if (binaryDataLen % BITS_PER_GROUP == 16) {
            // two immediate bytes, pad out one char.
            b1 = buf[inByteIndex];
            b2 = buf[inByteIndex + 1];
            final byte b4 = (byte) (b2 & 0x0f);
            final byte b5 = (byte) (b1 & 0x03);
            final byte b6 = ((b1 & SIGN_BIT) == 0)
                    ? (byte) (b1 >> 2)
                    : (byte) ((b1 >> 2) ^ 0xc0);
            final byte b7 = ((b2 & SIGN_BIT) == 0)
                    ? (byte) (b2 >> 4)
                    : (byte) ((b2 >> 4) ^ 0xf0);
            c1 = ENCODE_TABLE[b6];
            c2 = ENCODE_TABLE[b7 | (b5 << 4)];
            c3 = ENCODE_TABLE[b4 << 2];
            c4 = PAD_CHAR;

            result[op++] = c1;
            result[op++] = c2;
            result[op++] = c3;
            result[op++] = c4;
        }// end if

        // last line
        result[op] = '\n';
        return new String(result);
    }// end encode

    /**
     * decodes a base64 String back to a byte array
     *
     * @param str String of encoded data, may contain whitespace.
     * @return decoded byte array, or null if the input is not valid.
     */
    public static byte[] decode(final String str) {
        if (str == null) {
            return null;
        }
        final char[] input = str.toCharArray();

        int inputLen = stripWhitespace(input);

        // Length is checked after whitespace is removed; "=" counts as a char, so padded input
        // must still be a multiple of 4.
        if (inputLen % 4 != 0) {
            return null;
        }

        // tribbles
        final int ntrib = inputLen / 4;

        if (ntrib == 0) {
            return new byte[0];
        }

        char c1 = 0;
        char c2 = 0;
        char c3 = 0;
        char c4 = 0;

        byte b1 = 0;
        byte b2 = 0;
        byte b3 = 0;
        byte b4 = 0;

        int cursor;
        // output buffer, 3 bytes per 4 chars.
        byte[] result = new byte[ntrib * 3];

        // index for assigning to buf.
        int bop = 0;

        // index for processing input.
        cursor = 0;

        // All groups except the last must be pure alphabet chars; any "=" before the final group
        // makes the result null.
        for (int i = 0; i < ntrib - 1; i++) {
            c1 = input[cursor++];
            c2 = input[cursor++];
            c3 = input[cursor++];
            c4 = input[cursor++];

            if (isAlphabetChar(c1) && isAlphabetChar(c2) && isAlphabetChar(c3) && isAlphabetChar(c4)) {
                b1 = DECODE_TABLE[c1];
                b2 = DECODE_TABLE[c2];
                b3 = DECODE_TABLE[c3];
                b4 = DECODE_TABLE[c4];

                result[bop++] = (byte) ((b1 << 2) | (b2 >> 4));
                result[bop++] = (byte) ((0xf & b2) << 4 | 0xf & (b3 >> 2));
                result[bop++] = (byte) ((b3 << 6) | b4);
            } else {
                // error in input data.
                return null;
            }// end if
        }// end for

        // We don't really know how much padding there is. Must treat as special case.
        c1 = input[cursor++];
        c2 = input[cursor++];
        if (isAlphabetChar(c1) && isAlphabetChar(c2)) {
            b1 = DECODE_TABLE[c1];
            b2 = DECODE_TABLE[c2];
            c3 = input[cursor++];
            c4 = input[cursor++];
        } else {
            // error in input data.
            return null;
        }
        if (isAlphabetChar(c3) && isAlphabetChar(c4)) {
            // no pad at all.
            b3 = DECODE_TABLE[c3];
            b4 = DECODE_TABLE[c4];

            result[bop++] = (byte) ((b1 << 2) | (b2 >> 4));
            result[bop++] = (byte) ((0xf & b2) << 4 | 0xf & (b3 >> 2));
            result[bop++] = (byte) ((b3 << 6) | b4);
        } else if (isPadChar(c3) && isPadChar(c4)) {
            // tail padded with ==
            if ((b2 & 0xf) != 0) {
                // odd bits dropping on the floor.
                return null;
            }
            // The first ntrib-1 groups fill ntrib*3-3 bytes, so bop points just past them when the
            // tail is written.
            byte[] out = new byte[ntrib * 3 - 2];
            // Copy first bytes and last one on.
            System.arraycopy(result, 0, out, 0, ntrib * 3 - 3);
            out[bop] = (byte) ((b1 << 2) | (b2 >> 4));
            return out;
        } else if (isPadChar(c4) && isAlphabetChar(c3)) {
            // tail padded with =
            b3 = DECODE_TABLE[c3];
            // With one "=" only 16 bits are real; the low 2 bits of the third char must be zero.
            if ((b3 & 3) != 0) {
                // lost bits dropping on the floor.
                return null;
            }
            byte[] out = new byte[ntrib * 3 - 1];

            // Copy first bytes, and last ones on.
            System.arraycopy(result, 0, out, 0, ntrib * 3 - 3);

            out[bop++] = (byte) ((b1 << 2) | (b2 >> 4));
            out[bop] = (byte) ((0xf & b2) << 4 | 0xf & (b3 >> 2));
            return out;
        } else {
            // error in input data.
            return null;
        }// end if
        return result;
    }// end decode


    /**
     * strip whitespace characters from input
     * string.
     *
     * @param input array of characters
     * @return number of non-whitespace characters found.
     * Remaining characters garbage.
     */
    public static int stripWhitespace(final char[] input) {
        if (input == null) {
            return 0;
        }
        int oop = 0;
        final int inputLen = input.length;

        for (int ip = 0; ip < inputLen; ip++) {
            final char ipin = input[ip];
            if (!isWhitespace(ipin)) {
                input[oop++] = ipin;
            }
        }
        return oop;
    }
}
