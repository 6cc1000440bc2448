package com.welvavex.jcontracts.proxy.interfaces;

import com.welvavex.jcontracts.interfaces.LensType;

import welvavex.jssi.interfaces.MappingTable;

/**
 * Maps between LensType and the native lens value of the wrapped proxy. No lens kind is named in
 * any file of the program, so the table holds no pairing.
 */
class LensTypeMap extends MappingTable<LensType, Integer> {
    public static final LensTypeMap Map = new LensTypeMap();

    @Override
    public void fill() {
    }
}
