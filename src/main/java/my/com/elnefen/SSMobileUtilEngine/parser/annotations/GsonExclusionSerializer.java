package my.com.elnefen.SSMobileUtilEngine.parser.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that only the request side writes: the client sends it and never reads it back from
 * a response (see {@link my.com.elnefen.SSMobileUtilEngine.parser.GsonExtensionUtil}).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface GsonExclusionSerializer {
}
