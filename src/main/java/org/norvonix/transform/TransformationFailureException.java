/*
 * Unchecked exception for a failed transformation, built from a message alone.
 */
package org.norvonix.transform;

/**
 * Thrown when a transformer fails to transform a message.
 */
public class TransformationFailureException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public TransformationFailureException(String message) {
        super(message);
    }
}
