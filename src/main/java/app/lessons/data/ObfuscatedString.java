package app.lessons.data;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Callable;

/**
 * Runtime obfuscated string.
 * The first word seeds a {@link Random} whose output is XORed with the remaining words
 * to get the UTF-8 bytes of the string.
 * <pre>
 * String obj = new ObfuscatedString(new long[]{1L, 2L, 3L}).toString();
 * </pre>
 * This class is immutable and thread safe.
 */
public final class ObfuscatedString {
    private static final Charset utf8 = Charset.forName("UTF8");
    private final long[] words;

    /**
     * The array is cloned, so later changes to the caller's array do not alter the decoded text. A
     * null or empty array fails here when element 0 is read.
     */
    public ObfuscatedString(long[] words) {
        this.words = words.clone();
        this.words[0] = words[0];
    }

    /**
     * Writes l least significant byte first and stops at the buffer end. For example, l = 0x0102
     * at pos 8 sets buf[8] = 0x02, buf[9] = 0x01 and buf[10..15] = 0.
     */
    private static void putLongBytes(long l, byte[] buf, int pos){
        final int end = Math.min(buf.length, pos + 8);
        for(int p = pos; p < end; p++, l >>= 8) {
            buf[p] = (byte)(l);
        }
    }

    /**
     * @return decoded string.
     */
    @Override
    public String toString(){
        return new Decoder<String>() {
            @Override
            String decode(byte[] b2, int len) {
                return new String(b2, 0, len, utf8);
            }
        }.call();
    }

    private abstract class Decoder<V> implements Callable<V> {
        abstract V decode(byte[] b2, int len);

        @Override
        public V call() {
            final int len = words.length;
            // Every word after the seed yields 8 bytes, so 4 words give 24 bytes. A single word
            // gives an empty string.
            final byte[] b2 = new byte[(len - 1) * 8];
            final long seed = words[0];
            // A Random built from a fixed seed always repeats the same sequence, so the same words
            // decode to the same text on every call.
            final Random simpleRnd = new Random(seed);
            for(int i = 1; i < len; i++){
                putLongBytes(words[i] ^ simpleRnd.nextLong(), b2, (i - 1) * 8);
            }
            // drop trailing zero padding
            int true_len = b2.length;
            while(true_len > 0 && b2[true_len - 1] == 0) true_len--;
            // Unchecked exceptions pass through unchanged; any checked exception is wrapped in
            // IllegalStateException.
            try{
                return decode(b2, true_len);
            }catch (RuntimeException ex){
                throw ex;
            }catch (Exception ex) {
                throw new IllegalStateException(ex);
            }finally {
                // The created String object does not share the decoded byte array,
                // so clear the decoded bytes.
                Arrays.fill(b2, 0, true_len, (byte) 0);
            }
        }
    }
}
