/*
 * Every level check answers false and every log method returns without formatting or storing
 * anything, so a caller that guards its logging does no work at all.
 */
package my.com.elnefen.SSMobileUtilEngine.logging;

/** A logger that drops everything; callers test for it to skip building log text. */
public class DiscardLogger implements Logger {

    @Override
    public boolean isVerboseEnabled() {
        return false;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public boolean isInfoEnabled() {
        return false;
    }

    @Override
    public boolean isErrorEnabled() {
        return false;
    }

    /**
     * The arguments are neither formatted nor kept, so an unguarded call costs only building the
     * varargs array.
     */
    @Override
    public void verbose(String message, Object... args) {
    }

    @Override
    public void debug(String message, Object... args) {
    }

    @Override
    public void info(String message, Object... args) {
    }

    @Override
    public void error(String message, Object... args) {
    }
}
