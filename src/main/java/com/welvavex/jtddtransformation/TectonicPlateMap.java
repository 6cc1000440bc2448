/*
 * Translates tectonic plates between the public TectonicPlate enum and the proxy enum of the
 * wrapped layer, in both directions. CoordinateTransformation reaches it only through the shared
 * Map instance. It calls mapKeyToValue when it passes a plate into
 * setSourceAndTargetReferenceFrames. It calls mapValueToKey when it turns plates from the proxy
 * back into public values, in getTectonicPlate, getTectonicPlateNeighbours and
 * initializeTimeDependentTransformation. The pairs registered in fill are the whole contents of
 * the table.
 */
package com.welvavex.jtddtransformation;

import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.gnss.TectonicPlate;
import com.welvavex.jtddtransformation.wrapped.TDDTTectonicPlateProxy;

/**
  * Maps between enum type and type from the wrapped Java project
  * */
class TectonicPlateMap extends MappingTable<TectonicPlate, TDDTTectonicPlateProxy> {
    /**
     * One shared instance serves every CoordinateTransformation object. The class is
     * package-private, so code outside this package cannot reach the table directly.
     */
    public static final TectonicPlateMap Map = new TectonicPlateMap();

    /**
     * Each add call pairs a public plate with the proxy constant that has the same name after the
     * TectonicPlate_ prefix. No key or value appears twice, so the mapping is one-to-one. Because
     * of that, the reverse lookup through mapValueToKey always has at most one matching plate.
     */
    @Override
    public void fill() {
        // The entries are in alphabetical order of the public name. The order carries no meaning
        // to the lookups, but keeping it makes a missing or doubled plate easy to spot.
        add(TectonicPlate.AegeanSea, TDDTTectonicPlateProxy.TectonicPlate_AegeanSea);
        add(TectonicPlate.Altiplano, TDDTTectonicPlateProxy.TectonicPlate_Altiplano);
        add(TectonicPlate.Amur, TDDTTectonicPlateProxy.TectonicPlate_Amur);
        add(TectonicPlate.Anatolia, TDDTTectonicPlateProxy.TectonicPlate_Anatolia);
        add(TectonicPlate.Antarctica, TDDTTectonicPlateProxy.TectonicPlate_Antarctica);
        add(TectonicPlate.Arabia, TDDTTectonicPlateProxy.TectonicPlate_Arabia);
        add(TectonicPlate.Australia, TDDTTectonicPlateProxy.TectonicPlate_Australia);
        add(TectonicPlate.BalmoralReef, TDDTTectonicPlateProxy.TectonicPlate_BalmoralReef);
        add(TectonicPlate.BandaSea, TDDTTectonicPlateProxy.TectonicPlate_BandaSea);
        add(TectonicPlate.BirdsHead, TDDTTectonicPlateProxy.TectonicPlate_BirdsHead);
        add(TectonicPlate.Burma, TDDTTectonicPlateProxy.TectonicPlate_Burma);
        add(TectonicPlate.Capricorn, TDDTTectonicPlateProxy.TectonicPlate_Capricorn);
        add(TectonicPlate.Caribbean, TDDTTectonicPlateProxy.TectonicPlate_Caribbean);
        add(TectonicPlate.Caroline, TDDTTectonicPlateProxy.TectonicPlate_Caroline);
        add(TectonicPlate.Cocos, TDDTTectonicPlateProxy.TectonicPlate_Cocos);
        add(TectonicPlate.ConwayReef, TDDTTectonicPlateProxy.TectonicPlate_ConwayReef);
        add(TectonicPlate.Easter, TDDTTectonicPlateProxy.TectonicPlate_Easter);
        add(TectonicPlate.Eurasia, TDDTTectonicPlateProxy.TectonicPlate_Eurasia);
        add(TectonicPlate.Futuna, TDDTTectonicPlateProxy.TectonicPlate_Futuna);
        add(TectonicPlate.Galapagos, TDDTTectonicPlateProxy.TectonicPlate_Galapagos);
        add(TectonicPlate.India, TDDTTectonicPlateProxy.TectonicPlate_India);
        add(TectonicPlate.JuanDeFuca, TDDTTectonicPlateProxy.TectonicPlate_JuanDeFuca);
        add(TectonicPlate.JuanFernandez, TDDTTectonicPlateProxy.TectonicPlate_JuanFernandez);
        add(TectonicPlate.Kermadec, TDDTTectonicPlateProxy.TectonicPlate_Kermadec);
        add(TectonicPlate.Lwandle, TDDTTectonicPlateProxy.TectonicPlate_Lwandle);
        add(TectonicPlate.Macquarie, TDDTTectonicPlateProxy.TectonicPlate_Macquarie);
        add(TectonicPlate.Manus, TDDTTectonicPlateProxy.TectonicPlate_Manus);
        add(TectonicPlate.Maoke, TDDTTectonicPlateProxy.TectonicPlate_Maoke);
        add(TectonicPlate.Mariana, TDDTTectonicPlateProxy.TectonicPlate_Mariana);
        add(TectonicPlate.MoluccaSea, TDDTTectonicPlateProxy.TectonicPlate_MoluccaSea);
        add(TectonicPlate.Nazca, TDDTTectonicPlateProxy.TectonicPlate_Nazca);
        add(TectonicPlate.NewHebrides, TDDTTectonicPlateProxy.TectonicPlate_NewHebrides);
        add(TectonicPlate.Niuafoou, TDDTTectonicPlateProxy.TectonicPlate_Niuafoou);
        add(TectonicPlate.NorthAmerica, TDDTTectonicPlateProxy.TectonicPlate_NorthAmerica);
        add(TectonicPlate.NorthAndes, TDDTTectonicPlateProxy.TectonicPlate_NorthAndes);
        add(TectonicPlate.NorthBismarck, TDDTTectonicPlateProxy.TectonicPlate_NorthBismarck);
        add(TectonicPlate.Nubian, TDDTTectonicPlateProxy.TectonicPlate_Nubian);
        add(TectonicPlate.Okhotsk, TDDTTectonicPlateProxy.TectonicPlate_Okhotsk);
        add(TectonicPlate.Okinawa, TDDTTectonicPlateProxy.TectonicPlate_Okinawa);
        add(TectonicPlate.Pacific, TDDTTectonicPlateProxy.TectonicPlate_Pacific);
        add(TectonicPlate.Panama, TDDTTectonicPlateProxy.TectonicPlate_Panama);
        add(TectonicPlate.PhilippineSea, TDDTTectonicPlateProxy.TectonicPlate_PhilippineSea);
        add(TectonicPlate.Rivera, TDDTTectonicPlateProxy.TectonicPlate_Rivera);
        add(TectonicPlate.Sandwich, TDDTTectonicPlateProxy.TectonicPlate_Sandwich);
        add(TectonicPlate.Scotia, TDDTTectonicPlateProxy.TectonicPlate_Scotia);
        add(TectonicPlate.Shetland, TDDTTectonicPlateProxy.TectonicPlate_Shetland);
        add(TectonicPlate.SolomonSea, TDDTTectonicPlateProxy.TectonicPlate_SolomonSea);
        add(TectonicPlate.Somalia, TDDTTectonicPlateProxy.TectonicPlate_Somalia);
        add(TectonicPlate.SouthAmerica, TDDTTectonicPlateProxy.TectonicPlate_SouthAmerica);
        add(TectonicPlate.SouthBismarck, TDDTTectonicPlateProxy.TectonicPlate_SouthBismarck);
        add(TectonicPlate.Sunda, TDDTTectonicPlateProxy.TectonicPlate_Sunda);
        add(TectonicPlate.Sur, TDDTTectonicPlateProxy.TectonicPlate_Sur);
        add(TectonicPlate.Timor, TDDTTectonicPlateProxy.TectonicPlate_Timor);
        add(TectonicPlate.Tonga, TDDTTectonicPlateProxy.TectonicPlate_Tonga);
        // Unknown is paired like any other plate. A proxy result of TectonicPlate_Unknown
        // therefore maps back to TectonicPlate.Unknown instead of lacking an entry.
        add(TectonicPlate.Unknown, TDDTTectonicPlateProxy.TectonicPlate_Unknown);
        add(TectonicPlate.Woodlark, TDDTTectonicPlateProxy.TectonicPlate_Woodlark);
        // A plate added to either enum needs a matching pair here. Without one, that plate has no
        // entry in this table, and the conversions in CoordinateTransformation cannot translate
        // it.
        add(TectonicPlate.Yangtze, TDDTTectonicPlateProxy.TectonicPlate_Yangtze);
    }
}
