package my.com.elnefen.SSMobileUtilEngine.common;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import my.com.elnefen.SSMobileUtilEngine.codec.Base64;

/**
 * Compression helpers.
 */
public final class CompressionUtil {
    private CompressionUtil() {}

    public static final class Gzip {
        private Gzip() {}

        /**
         * Base64 text of gzip data → the UTF-8 text it holds; null when it is not Base64 or not gzip.
         */
        public static String decompress(String base64Gzip) {
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(base64Gzip)))) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException | IllegalArgumentException e) {
                return null;
            }
        }
    }
}
