/* Small working replacement of Walle (com.meituan.android.walle, not served): reads the channel that a Walle
   signing block of the installed APK carries (APK Signing Block, id 0x71777777, JSON {"channel":..}); null when
   there is none, as in this build. */
package com.meituan.android.walle;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        try {
            String apk = context.getApplicationInfo().sourceDir;
            if (apk == null || !new File(apk).isFile()) {
                return null;
            }
            String json = readChannelBlock(new File(apk));
            return json == null ? null : new JSONObject(json).optString("channel", null);
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelBlock(File apk) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            // End of central directory: find it from the end, then the central directory offset.
            long length = file.length();
            for (long pos = length - 22; pos >= Math.max(0, length - 22 - 0xFFFF); pos--) {
                file.seek(pos);
                if (Integer.reverseBytes(file.readInt()) != 0x06054b50) {
                    continue;
                }
                file.seek(pos + 16);
                long cdOffset = Integer.toUnsignedLong(Integer.reverseBytes(file.readInt()));
                // The signing block ends right before the central directory with "APK Sig Block 42".
                file.seek(cdOffset - 24);
                long blockSize = Long.reverseBytes(file.readLong());
                byte[] magic = new byte[16];
                file.readFully(magic);
                if (!"APK Sig Block 42".equals(new String(magic, StandardCharsets.US_ASCII))) {
                    return null;
                }
                byte[] block = new byte[(int) (blockSize - 24)];
                file.seek(cdOffset - blockSize);
                file.readFully(block);
                ByteBuffer pairs = ByteBuffer.wrap(block).order(ByteOrder.LITTLE_ENDIAN);
                while (pairs.remaining() >= 12) {
                    long size = pairs.getLong();
                    int id = pairs.getInt();
                    byte[] value = new byte[(int) size - 4];
                    pairs.get(value);
                    if (id == CHANNEL_BLOCK_ID) {
                        return new String(value, StandardCharsets.UTF_8);
                    }
                }
                return null;
            }
            return null;
        }
    }
}
