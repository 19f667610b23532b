package my.com.elnefen.SSMobileUtilEngine.parser.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that only the response side writes: the client reads it from a response and never
 * sends it (see {@link my.com.elnefen.SSMobileUtilEngine.parser.GsonExtensionUtil}).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface GsonExclusionDeserializer {
}
