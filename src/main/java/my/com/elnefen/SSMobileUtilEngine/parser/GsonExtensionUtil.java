package my.com.elnefen.SSMobileUtilEngine.parser;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.lang.annotation.Annotation;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

/**
 * Gson instances for the service DAOs, whose fields are marked by the side that writes them.
 */
public final class GsonExtensionUtil {

    private GsonExtensionUtil() {
    }

    /**
     * The client's view: requests leave out response-only fields ({@link GsonExclusionDeserializer}),
     * responses are read without the request-only fields ({@link GsonExclusionSerializer}).
     */
    public static Gson createExtendedGsonBuilder() {
        return new GsonBuilder()
                .addSerializationExclusionStrategy(skip(GsonExclusionDeserializer.class))
                .addDeserializationExclusionStrategy(skip(GsonExclusionSerializer.class))
                .create();
    }

    /**
     * The answering side's view (the simulator): it reads the request-only fields and writes the
     * response-only ones.
     */
    public static Gson createExtendedGsonBuilderInverseExclusionStrategy() {
        return new GsonBuilder()
                .addSerializationExclusionStrategy(skip(GsonExclusionSerializer.class))
                .addDeserializationExclusionStrategy(skip(GsonExclusionDeserializer.class))
                .create();
    }

    /** JSON text indented for logs. */
    public static String toPrettyFormat(String json) {
        return new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json));
    }

    private static ExclusionStrategy skip(final Class<? extends Annotation> annotation) {
        return new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getAnnotation(annotation) != null;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        };
    }
}
