package com.fenrozo.idengine.barcode.api;

/**
 * Holder of the Customizable constants of Honeywell scan engines; their settings come from the
 * device service.
 */
public final class HoneywellConstants {

    private HoneywellConstants() {
    }
}
