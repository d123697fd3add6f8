/*
 * Rebuilds a string from an array of longs: the first long seeds java.util.Random, and each later
 * long is XORed with the next random long and written as eight bytes, low byte first. Trailing
 * zero bytes are trimmed and the rest is decoded as UTF-8.
 */
package vn.soldavio.tracking.network;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Callable;

public final class StringDecryptor {

    static final Charset CHARSET = Charset.forName("UTF8");

    private final long[] keyParts;

    public StringDecryptor(long[] keyParts) {
        // Cloned so later changes to the caller's array do not change the result.
        this.keyParts = keyParts.clone();
        this.keyParts[0] = keyParts[0];
    }

    @Override
    public final String toString() {
        return new Decoder<String>() {
            @Override
            public String decode(byte[] answerBytes, int length) {
                return new String(answerBytes, 0, length, CHARSET);
            }
        }.call();
    }

    abstract class Decoder<V> implements Callable<V> {
        private Decoder(){}

        @Override
        public V call() {
            long[] parts = keyParts;
            int nparts = parts.length;
            // Seven longs give six data longs and so 48 bytes.
            byte[] answerBytes = new byte[(nparts - 1) * 8];
            Random random = new Random(parts[0]);
            for (int i = 1; i < nparts; ++i) {
                long decoded = parts[i] ^ random.nextLong();
                int start = (i - 1) * 8;
                int end = Math.min(answerBytes.length, start + 8);
                for (int j = start; j < end; ++j) {
                    answerBytes[j] = (byte) decoded;
                    decoded >>= 8;
                }
            }
            int length = answerBytes.length;
            while (length > 0 && answerBytes[length - 1] == 0) --length;
            try {
                return decode(answerBytes, length);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            } finally {
                // Clears the buffer once the String has been built from it.
                Arrays.fill(answerBytes, 0, length, (byte)0);
            }
        }

        abstract V decode(byte[] answerBytes, int length) throws Exception;

    }

}
