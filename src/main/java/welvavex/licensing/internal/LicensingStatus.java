package welvavex.licensing.internal;

/**
 * Enumeration of licensing system status.
 */

public enum LicensingStatus

{
    /**
     * The licensing.xml is valid for software use.
     */
    S_LICENSINGXML_VALID,

    /**
     * The licensing.xml authorizes use of the software in demo mode.
     */
    S_LICENSINGXML_DEMO_ONLY,

    E_LICENSINGXML_PENDING,

    /**
     * The licensing.xml has expired.
     */
    E_LICENSINGXML_EXPIRED,

    /**
     * The licensing.xml file is missing
     */

    E_LICENSINGXML_MISSING,

    /**
     * The system time is not valid
     */

    S_LICENSINGXML_BADTIME
}
