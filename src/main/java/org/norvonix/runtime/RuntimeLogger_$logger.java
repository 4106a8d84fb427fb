/*
 * Logs runtime failures of faults, handlers, validators, transformers and transactions through a
 * JBoss Logging delegate, with one method per message. Each public method reads its fixed text
 * through a protected $str accessor and passes it to logf, together with any cause and format
 * arguments, at WARN or ERROR level. Because the logging methods are final, a subclass can change
 * a message only by overriding its accessor. The delegate is set once in the constructor and
 * shared by every call.
 */
package org.norvonix.runtime;

import java.io.Serializable;

import javax.transaction.SystemException;

import org.jboss.logging.Logger;
import org.norvonix.transform.TransformationFailureException;

/**
 * An implementation of {@link RuntimeLogger} which writes to a delegate
 * {@link Logger} instance.
 */
public class RuntimeLogger_$logger implements Serializable,
        RuntimeLogger {
    private static final long serialVersionUID = 1L;

    /**
     * Passed to logf as the logger class name so the backend can skip this class's frames when it
     * reports the calling location.
     */
    private static final String FQCN = RuntimeLogger_$logger.class.getName();

    /**
     * A reference to the delegate logger instance.
     */
    protected final Logger log;

    /**
     * The delegate is not checked for null, so a null log makes every logging method throw
     * NullPointerException.
     */
    public RuntimeLogger_$logger(Logger log) {
        this.log = log;
    }

    /**
     * Each message starts with its own NORVONIX code; format strings use printf-style %s, filled
     * by logf with the extra arguments.
     */
    private static final String transformationFailedInHandleFault = "NORVONIX013806: Transformer failed in handleFault() - Ignoring";
    private static final String faultGeneratedDuringExchange = "NORVONIX013803: Fault generated during exchange without a handler: %s";
    private static final String validatorFailed = "NORVONIX013802: Validator %s failed: %s";
    private static final String handlerFailedHandleFault = "NORVONIX013804: Handler '%s' failed to handle fault.";
    private static final String failedToResumeTransaction = "NORVONIX013801: Failed to resume transaction after service invocation.";
    private static final String failedToRollbackOnStatusRolledback = "NORVONIX013805: Failed to rollback the transaction which is in STATUS_ROLLEDBACK - this was required to clean up the transaction which is aborted by Narayana transaction reaper thread. See WFLY-4327.";
    private static final String failedToSuspendTransactionOnExchange = "NORVONIX013800: Failed to suspend transaction on exchange.";

    @Override
    public final void transformationFailedInHandleFault(
            TransformationFailureException e) {
        // The exception is passed as the throwable so its stack trace is logged; the message has
        // no placeholder, so no format arguments follow.
        log.logf(FQCN, Logger.Level.WARN, e, transformationFailedInHandleFault$str());
    }

    protected String transformationFailedInHandleFault$str() {
        return transformationFailedInHandleFault;
    }

    @Override
    public final void faultGeneratedDuringExchange(String faultContent) {
        // A null throwable means no cause is logged; faultContent fills the single %s, so "x"
        // gives "...without a handler: x".
        log.logf(FQCN, Logger.Level.WARN, null, faultGeneratedDuringExchange$str(), faultContent);
    }

    protected String faultGeneratedDuringExchange$str() {
        return faultGeneratedDuringExchange;
    }

    @Override
    public final void validatorFailed(String validatorClassName,
            String detail) {
        // The two arguments fill the two %s in order: class name first, then detail.
        log.logf(FQCN, Logger.Level.WARN, null, validatorFailed$str(), validatorClassName, detail);
    }

    protected String validatorFailed$str() {
        return validatorFailed;
    }

    @Override
    public final void handlerFailedHandleFault(String refName,
            Exception e) {
        // refName fills the quoted %s while e is logged as the cause.
        log.logf(FQCN, Logger.Level.WARN, e, handlerFailedHandleFault$str(), refName);
    }

    protected String handlerFailedHandleFault$str() {
        return handlerFailedHandleFault;
    }

    @Override
    public final void failedToResumeTransaction(Exception e) {
        // Transaction failures are logged at ERROR, while fault-handling problems above use WARN.
        log.logf(FQCN, Logger.Level.ERROR, e, failedToResumeTransaction$str());
    }

    protected String failedToResumeTransaction$str() {
        return failedToResumeTransaction;
    }

    @Override
    public final void failedToRollbackOnStatusRolledback(SystemException e) {
        log.logf(FQCN, Logger.Level.ERROR, e, failedToRollbackOnStatusRolledback$str());
    }

    protected String failedToRollbackOnStatusRolledback$str() {
        return failedToRollbackOnStatusRolledback;
    }

    @Override
    public final void failedToSuspendTransactionOnExchange(
            SystemException se) {
        log.logf(FQCN, Logger.Level.ERROR, se, failedToSuspendTransactionOnExchange$str());
    }

    protected String failedToSuspendTransactionOnExchange$str() {
        return failedToSuspendTransactionOnExchange;
    }
}
