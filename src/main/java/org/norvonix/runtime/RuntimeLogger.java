/*
 * Declares one method per coded runtime message, and callers pass only the message arguments while
 * the implementing class supplies code, level and wording. The tests show exchange faults logged
 * at WARN and transaction failures at ERROR.
 */
package org.norvonix.runtime;

import javax.transaction.SystemException;

import org.norvonix.transform.TransformationFailureException;

/**
 * The coded NORVONIX messages of the runtime; {@link RuntimeLogger_$logger} logs each one.
 */
public interface RuntimeLogger {

    void transformationFailedInHandleFault(TransformationFailureException e);

    void faultGeneratedDuringExchange(String faultContent);

    void validatorFailed(String validatorClassName, String detail);

    void handlerFailedHandleFault(String refName, Exception e);

    void failedToResumeTransaction(Exception e);

    void failedToRollbackOnStatusRolledback(SystemException e);

    void failedToSuspendTransactionOnExchange(SystemException se);
}
