/*
 * Maps each supervisor command name to a Short code. The codes run 0 through 20 in declaration
 * order, and SUPERVISOR_CMD_UNKNOWN is -1.
 */
package com.welvavex.telog

enum class SupervisorCommand(val value: Short) {
    // @formatter:off
    SUPERVISOR_CMD_TEST                     (0),
    SUPERVISOR_CMD_CONNECT                  (1),
    SUPERVISOR_CMD_DISCONNECT               (2),
    SUPERVISOR_CMD_BROADCAST                (3),
    SUPERVISOR_CMD_RESET                    (4),
    SUPERVISOR_CMD_ABORT                    (5),
    SUPERVISOR_CMD_EXCEPTION                (6),
    SUPERVISOR_CMD_CACK                     (7),
    SUPERVISOR_CMD_CNAK                     (8),
    SUPERVISOR_CMD_ACK                      (9),
    SUPERVISOR_CMD_NAK                     (10),
    SUPERVISOR_CMD_PROTOCOL_REQUEST        (11),
    SUPERVISOR_CMD_PROTOCOL_CHANGE         (12),
    SUPERVISOR_CMD_FULL_DUPLEX             (13),
    SUPERVISOR_CMD_CHAR_TIMEOUT            (14),
    SUPERVISOR_CMD_PACKET_TIMEOUT          (15),
    SUPERVISOR_CMD_NUM_RETRIES             (16),
    SUPERVISOR_CMD_CHANGE_BAUD_RATE        (17),
    SUPERVISOR_CMD_SESSION_TIMEOUT         (18),
    SUPERVISOR_CMD_ANOTHER_SESSION_IN_PROGRESS   (19),
    SUPERVISOR_CMD_CHANGE_PAYLOAD_SIZE      (20),
    /**
     * -1 lies outside the 0–20 range of the other entries, so it cannot equal any of their codes.
     */
    SUPERVISOR_CMD_UNKNOWN                  (-1)
    // @formatter:on
    ;

    /**
     * An empty companion object lets extension functions be declared on
     * SupervisorCommand.Companion and called as SupervisorCommand.name().
     */
    companion object
}
