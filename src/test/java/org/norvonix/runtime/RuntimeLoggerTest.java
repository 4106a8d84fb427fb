/*
 * Checks the messages the RuntimeLogger implementation writes by catching the JDK logging records
 * for one category. Before each test a handler is attached to that category, and after the test it
 * is removed. Each test looks up a logger and calls its methods. It then compares each record's
 * level, finished message and thrown exception in call order. The tests therefore depend on JBoss
 * Logging passing this category's records to JDK logging.
 */
package org.norvonix.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.transaction.SystemException;

import org.jboss.logging.Logger;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.norvonix.transform.TransformationFailureException;

/**
 * Reads what the logger writes from the JDK-logging records of its category.
 */
class RuntimeLoggerTest {
    /**
     * This category is used only here, so the records the handler sees come from this test's
     * lookups alone.
     */
    private static final String CATEGORY = "org.norvonix.runtime.test";
    /**
     * Expected text for faultGeneratedDuringExchange("<fault/>"), shared by two tests.
     */
    private static final String FAULT = "NORVONIX013803: Fault generated during exchange without a handler: <fault/>";

    /**
     * JUnit makes a new instance for each test by default, so this list starts empty every time.
     */
    private final List<LogRecord> records = new ArrayList<>();
    private final java.util.logging.Logger category = java.util.logging.Logger.getLogger(CATEGORY);
    private final Handler handler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            record.getSourceClassName(); // found from the stack, so read while the call is on it
            records.add(record);
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @BeforeEach
    void listen() {
        // Stops records from also reaching the parent handlers, such as the root console handler.
        category.setUseParentHandlers(false);
        category.addHandler(handler);
    }

    @AfterEach
    void stopListening() {
        // Named JDK loggers are shared across the whole run. Without this removal, handlers from
        // earlier tests would pile up on the category.
        category.removeHandler(handler);
    }

    @SuppressWarnings("removal")
    private static RuntimeLogger lookup() {
        return Logger.getMessageLogger(RuntimeLogger.class, CATEGORY);
    }

    /**
     * The level names compared are WARN and ERROR, not JDK names like WARNING. The message is the
     * formatted text. The thrown exception is compared by identity, so it must be the very object
     * passed in.
     */
    private void assertRecord(int index, String level, String message, Throwable thrown) {
        LogRecord record = records.get(index);
        assertEquals(level, record.getLevel().getName());
        assertEquals(message, record.getMessage());
        assertSame(thrown, record.getThrown());
    }

    @Test
    void lookupFindsTheImplementationAndItsCategory() {
        RuntimeLogger logger = lookup();
        // The lookup must return exactly this class, not a proxy or a subclass.
        assertEquals(RuntimeLogger_$logger.class, logger.getClass());
        logger.faultGeneratedDuringExchange("<fault/>");
        // A single record shows that the logger writes to CATEGORY.
        assertEquals(1, records.size());
    }

    @Test
    void exchangeFaultsAreWarnings() {
        Exception handlerFailure = new Exception();
        TransformationFailureException transformFailure = new TransformationFailureException("bad");
        RuntimeLogger logger = lookup();
        logger.faultGeneratedDuringExchange("<fault/>");
        logger.validatorFailed("Foo", "bad input");
        logger.handlerFailedHandleFault("ref", handlerFailure);
        logger.transformationFailedInHandleFault(transformFailure);
        assertEquals(4, records.size());
        // Records come in call order. Only the handler and transformer failures carry a thrown
        // exception.
        assertRecord(0, "WARN", FAULT, null);
        assertRecord(1, "WARN", "NORVONIX013802: Validator Foo failed: bad input", null);
        assertRecord(2, "WARN", "NORVONIX013804: Handler 'ref' failed to handle fault.", handlerFailure);
        assertRecord(3, "WARN", "NORVONIX013806: Transformer failed in handleFault() - Ignoring", transformFailure);
    }

    @Test
    void transactionFailuresAreErrors() {
        SystemException suspendFailure = new SystemException();
        Exception resumeFailure = new Exception();
        SystemException rollbackFailure = new SystemException();
        RuntimeLogger logger = lookup();
        logger.failedToSuspendTransactionOnExchange(suspendFailure);
        logger.failedToResumeTransaction(resumeFailure);
        logger.failedToRollbackOnStatusRolledback(rollbackFailure);
        assertEquals(3, records.size());
        assertRecord(0, "ERROR", "NORVONIX013800: Failed to suspend transaction on exchange.", suspendFailure);
        assertRecord(1, "ERROR", "NORVONIX013801: Failed to resume transaction after service invocation.", resumeFailure);
        // For the rollback message only the code prefix, its first 14 characters, is pinned. The
        // full text is read back, so the assertRecord call that follows checks just its level and
        // thrown exception.
        String rollback = records.get(2).getMessage();
        assertEquals("NORVONIX013805", rollback.substring(0, 14));
        assertRecord(2, "ERROR", rollback, rollbackFailure);
    }

    @Test
    void subclassRewordsOneMessage() {
        // Overriding validatorFailed$str changes only that message's format. Code and level stay
        // the same, and the other messages keep their own wording.
        RuntimeLogger logger = new RuntimeLogger_$logger(Logger.getLogger(CATEGORY)) {
            @Override
            protected String validatorFailed$str() {
                return "Validator %s rejected: %s";
            }
        };
        // "Foo" and "bad input" fill the two %s, which gives "Validator Foo rejected: bad input".
        logger.validatorFailed("Foo", "bad input");
        logger.faultGeneratedDuringExchange("<fault/>");
        assertRecord(0, "WARN", "Validator Foo rejected: bad input", null);
        assertRecord(1, "WARN", FAULT, null);
    }

    @Test
    void locationIsTheCaller() {
        lookup().failedToResumeTransaction(new Exception());
        // The source class must be this test, the caller, and not the logger implementation. The
        // handler reads it during publish so that this holds.
        assertEquals(RuntimeLoggerTest.class.getName(), records.get(0).getSourceClassName());
    }

    @Test
    void serializedLoggerKeepsItsCategory() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // Round-trips the logger through Java serialization.
            out.writeObject(lookup());
        }
        RuntimeLogger logger = (RuntimeLogger) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        logger.faultGeneratedDuringExchange("<fault/>");
        // One record in the handler shows that the restored logger still writes to CATEGORY.
        assertEquals(1, records.size());
    }
}
