/*
 * Looks up the RuntimeLogger for category "example", then logs a warning with fault content and an
 * error with a SystemException.
 */
import javax.transaction.SystemException;

import org.jboss.logging.Logger;
import org.norvonix.runtime.RuntimeLogger;

/**
 * Logs one WARN and one ERROR message through the logger that JBoss Logging finds for RuntimeLogger.
 */
public class Example {
    @SuppressWarnings("removal") // the lookup by interface, as callers use it
    public static void main(String[] args) {
        RuntimeLogger logger = Logger.getMessageLogger(RuntimeLogger.class, "example");
        logger.faultGeneratedDuringExchange("<fault>timeout</fault>");
        // The exception goes in as the cause, so it is attached to the log record rather than
        // formatted into the text.
        logger.failedToSuspendTransactionOnExchange(new SystemException("no transaction manager"));
    }
}
