package com.welvavex.common.model.audit;

/**
 * An object that audit records can refer to, by its class name and internal id.
 */
public interface IAuditable {

    String getReferenceClass();

    long getReferenceInternalId();
}
