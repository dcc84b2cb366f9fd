package com.dordario.zenly.utils;

/**
 * 数字 userId 与 6 位邀请码之间的一一映射
 */
public class ShareCodeUtils {
    // 打乱顺序的 36 个字符（数字和大写字母各用一次）
    private static final String ALPHABET = "VOA5TR8NECSMYF0JU7LZD2X6G1IBWHQ43P9K";
    private static final int CODE_LENGTH = 6;
    // 36^6
    private static final long SPACE = 2176782336L;
    // 与 36 互质，乘法在 mod 36^6 下可逆，所以不同的 id 得到不同的邀请码
    private static final long MULTIPLIER = 1580030173L;
    private static final long OFFSET = 123456789L;

    /**
     * id 在 0..36^6-1 内互不重复，例如连续的 id 得到的邀请码看不出规律
     */
    public static String idToCode(int id) {
        // floorMod keeps negative ids in range (-1 behaves like 36^6-1), and the product stays
        // below 2^63. Ids that are equal modulo 36^6 share a code. For example, id 0 gives
        // 123456789.
        long value = ((Math.floorMod((long) id, SPACE) * MULTIPLIER) + OFFSET) % SPACE;
        char[] code = new char[CODE_LENGTH];
        // Fills from the right, most significant base-36 digit first. Values below 36^6 always fit
        // in six digits; 123456789 becomes the digits 2,1,18,3,31,9.
        for (int i = CODE_LENGTH - 1; i >= 0; i--) {
            code[i] = ALPHABET.charAt((int) (value % 36));
            value /= 36;
        }
        return new String(code);
    }
}
