package com.welvavex.jcontracts.interfaces;

/**
 * Lens of an intrinsic distortion image property. The kinds of lens the driver reports are named in
 * no file of the program, so none is declared here.
 */
public enum LensType {
}
