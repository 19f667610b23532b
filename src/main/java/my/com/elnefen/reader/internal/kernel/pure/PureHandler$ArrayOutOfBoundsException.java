package my.com.elnefen.reader.internal.kernel.pure;

public class PureHandler$ArrayOutOfBoundsException extends RuntimeException {
}
