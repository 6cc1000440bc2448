/*
 * Defines a closed set of tectonic plate constants, each pairing a display name with an int code,
 * using a class with a private constructor rather than a Java enum. Codes come from a shared
 * counter in declaration order, so TectonicPlate_Unknown is 0 and TectonicPlate_Yangtze is 56. The
 * swigValues table lists the same constants in the same order, so swigToEnum can turn a code back
 * into its constant by indexing directly. swigValue() hands the code out to callers such as
 * TDDTectonicPlateVector.add.
 */
package com.welvavex.jtddtransformation.wrapped;

public final class TDDTTectonicPlateProxy {
  /**
   * Integer code of this constant. For every constant declared here it equals the constant's
   * position in swigValues. It is the value passed to and decoded from TDDTransformationJNI.
   */
  private final int swigValue;
  /**
   * Name returned by toString, spelled exactly like the constant's field name.
   */
  private final String swigName;
  /**
   * The one-argument constructor numbers constants 0, 1, 2 and so on in the order they appear.
   * Inserting, removing or reordering a line therefore shifts every later code and changes which
   * constant an int from TDDTransformationJNI decodes to.
   */
  public static final TDDTTectonicPlateProxy TectonicPlate_Unknown = new TDDTTectonicPlateProxy("TectonicPlate_Unknown");
  public static final TDDTTectonicPlateProxy TectonicPlate_AegeanSea = new TDDTTectonicPlateProxy("TectonicPlate_AegeanSea");
  public static final TDDTTectonicPlateProxy TectonicPlate_Altiplano = new TDDTTectonicPlateProxy("TectonicPlate_Altiplano");
  public static final TDDTTectonicPlateProxy TectonicPlate_Amur = new TDDTTectonicPlateProxy("TectonicPlate_Amur");
  public static final TDDTTectonicPlateProxy TectonicPlate_Anatolia = new TDDTTectonicPlateProxy("TectonicPlate_Anatolia");
  public static final TDDTTectonicPlateProxy TectonicPlate_Antarctica = new TDDTTectonicPlateProxy("TectonicPlate_Antarctica");
  public static final TDDTTectonicPlateProxy TectonicPlate_Arabia = new TDDTTectonicPlateProxy("TectonicPlate_Arabia");
  public static final TDDTTectonicPlateProxy TectonicPlate_Australia = new TDDTTectonicPlateProxy("TectonicPlate_Australia");
  public static final TDDTTectonicPlateProxy TectonicPlate_BalmoralReef = new TDDTTectonicPlateProxy("TectonicPlate_BalmoralReef");
  public static final TDDTTectonicPlateProxy TectonicPlate_BandaSea = new TDDTTectonicPlateProxy("TectonicPlate_BandaSea");
  public static final TDDTTectonicPlateProxy TectonicPlate_BirdsHead = new TDDTTectonicPlateProxy("TectonicPlate_BirdsHead");
  public static final TDDTTectonicPlateProxy TectonicPlate_Burma = new TDDTTectonicPlateProxy("TectonicPlate_Burma");
  public static final TDDTTectonicPlateProxy TectonicPlate_Capricorn = new TDDTTectonicPlateProxy("TectonicPlate_Capricorn");
  public static final TDDTTectonicPlateProxy TectonicPlate_Caribbean = new TDDTTectonicPlateProxy("TectonicPlate_Caribbean");
  public static final TDDTTectonicPlateProxy TectonicPlate_Caroline = new TDDTTectonicPlateProxy("TectonicPlate_Caroline");
  public static final TDDTTectonicPlateProxy TectonicPlate_Cocos = new TDDTTectonicPlateProxy("TectonicPlate_Cocos");
  public static final TDDTTectonicPlateProxy TectonicPlate_ConwayReef = new TDDTTectonicPlateProxy("TectonicPlate_ConwayReef");
  public static final TDDTTectonicPlateProxy TectonicPlate_Easter = new TDDTTectonicPlateProxy("TectonicPlate_Easter");
  public static final TDDTTectonicPlateProxy TectonicPlate_Eurasia = new TDDTTectonicPlateProxy("TectonicPlate_Eurasia");
  public static final TDDTTectonicPlateProxy TectonicPlate_Futuna = new TDDTTectonicPlateProxy("TectonicPlate_Futuna");
  public static final TDDTTectonicPlateProxy TectonicPlate_Galapagos = new TDDTTectonicPlateProxy("TectonicPlate_Galapagos");
  public static final TDDTTectonicPlateProxy TectonicPlate_India = new TDDTTectonicPlateProxy("TectonicPlate_India");
  public static final TDDTTectonicPlateProxy TectonicPlate_JuanDeFuca = new TDDTTectonicPlateProxy("TectonicPlate_JuanDeFuca");
  public static final TDDTTectonicPlateProxy TectonicPlate_JuanFernandez = new TDDTTectonicPlateProxy("TectonicPlate_JuanFernandez");
  public static final TDDTTectonicPlateProxy TectonicPlate_Kermadec = new TDDTTectonicPlateProxy("TectonicPlate_Kermadec");
  public static final TDDTTectonicPlateProxy TectonicPlate_Lwandle = new TDDTTectonicPlateProxy("TectonicPlate_Lwandle");
  public static final TDDTTectonicPlateProxy TectonicPlate_Macquarie = new TDDTTectonicPlateProxy("TectonicPlate_Macquarie");
  public static final TDDTTectonicPlateProxy TectonicPlate_Manus = new TDDTTectonicPlateProxy("TectonicPlate_Manus");
  public static final TDDTTectonicPlateProxy TectonicPlate_Maoke = new TDDTTectonicPlateProxy("TectonicPlate_Maoke");
  public static final TDDTTectonicPlateProxy TectonicPlate_Mariana = new TDDTTectonicPlateProxy("TectonicPlate_Mariana");
  public static final TDDTTectonicPlateProxy TectonicPlate_MoluccaSea = new TDDTTectonicPlateProxy("TectonicPlate_MoluccaSea");
  public static final TDDTTectonicPlateProxy TectonicPlate_Nazca = new TDDTTectonicPlateProxy("TectonicPlate_Nazca");
  public static final TDDTTectonicPlateProxy TectonicPlate_NewHebrides = new TDDTTectonicPlateProxy("TectonicPlate_NewHebrides");
  public static final TDDTTectonicPlateProxy TectonicPlate_Niuafoou = new TDDTTectonicPlateProxy("TectonicPlate_Niuafoou");
  public static final TDDTTectonicPlateProxy TectonicPlate_NorthAmerica = new TDDTTectonicPlateProxy("TectonicPlate_NorthAmerica");
  public static final TDDTTectonicPlateProxy TectonicPlate_NorthAndes = new TDDTTectonicPlateProxy("TectonicPlate_NorthAndes");
  public static final TDDTTectonicPlateProxy TectonicPlate_NorthBismarck = new TDDTTectonicPlateProxy("TectonicPlate_NorthBismarck");
  public static final TDDTTectonicPlateProxy TectonicPlate_Nubian = new TDDTTectonicPlateProxy("TectonicPlate_Nubian");
  public static final TDDTTectonicPlateProxy TectonicPlate_Okhotsk = new TDDTTectonicPlateProxy("TectonicPlate_Okhotsk");
  public static final TDDTTectonicPlateProxy TectonicPlate_Okinawa = new TDDTTectonicPlateProxy("TectonicPlate_Okinawa");
  public static final TDDTTectonicPlateProxy TectonicPlate_Pacific = new TDDTTectonicPlateProxy("TectonicPlate_Pacific");
  public static final TDDTTectonicPlateProxy TectonicPlate_Panama = new TDDTTectonicPlateProxy("TectonicPlate_Panama");
  public static final TDDTTectonicPlateProxy TectonicPlate_PhilippineSea = new TDDTTectonicPlateProxy("TectonicPlate_PhilippineSea");
  public static final TDDTTectonicPlateProxy TectonicPlate_Rivera = new TDDTTectonicPlateProxy("TectonicPlate_Rivera");
  public static final TDDTTectonicPlateProxy TectonicPlate_Sandwich = new TDDTTectonicPlateProxy("TectonicPlate_Sandwich");
  public static final TDDTTectonicPlateProxy TectonicPlate_Scotia = new TDDTTectonicPlateProxy("TectonicPlate_Scotia");
  public static final TDDTTectonicPlateProxy TectonicPlate_Shetland = new TDDTTectonicPlateProxy("TectonicPlate_Shetland");
  public static final TDDTTectonicPlateProxy TectonicPlate_SolomonSea = new TDDTTectonicPlateProxy("TectonicPlate_SolomonSea");
  public static final TDDTTectonicPlateProxy TectonicPlate_Somalia = new TDDTTectonicPlateProxy("TectonicPlate_Somalia");
  public static final TDDTTectonicPlateProxy TectonicPlate_SouthAmerica = new TDDTTectonicPlateProxy("TectonicPlate_SouthAmerica");
  public static final TDDTTectonicPlateProxy TectonicPlate_SouthBismarck = new TDDTTectonicPlateProxy("TectonicPlate_SouthBismarck");
  public static final TDDTTectonicPlateProxy TectonicPlate_Sunda = new TDDTTectonicPlateProxy("TectonicPlate_Sunda");
  public static final TDDTTectonicPlateProxy TectonicPlate_Sur = new TDDTTectonicPlateProxy("TectonicPlate_Sur");
  public static final TDDTTectonicPlateProxy TectonicPlate_Timor = new TDDTTectonicPlateProxy("TectonicPlate_Timor");
  public static final TDDTTectonicPlateProxy TectonicPlate_Tonga = new TDDTTectonicPlateProxy("TectonicPlate_Tonga");
  public static final TDDTTectonicPlateProxy TectonicPlate_Woodlark = new TDDTTectonicPlateProxy("TectonicPlate_Woodlark");
  public static final TDDTTectonicPlateProxy TectonicPlate_Yangtze = new TDDTTectonicPlateProxy("TectonicPlate_Yangtze");
  /**
   * Lookup table indexed by code. Its order must match the declaration order above so that
   * swigValues[i].swigValue == i and the fast path in swigToEnum hits. A constant left out of this
   * list can never be returned by swigToEnum.
   */
  private static TDDTTectonicPlateProxy[] swigValues = { TectonicPlate_Unknown, TectonicPlate_AegeanSea, TectonicPlate_Altiplano, TectonicPlate_Amur, TectonicPlate_Anatolia, TectonicPlate_Antarctica, TectonicPlate_Arabia, TectonicPlate_Australia, TectonicPlate_BalmoralReef, TectonicPlate_BandaSea, TectonicPlate_BirdsHead, TectonicPlate_Burma, TectonicPlate_Capricorn, TectonicPlate_Caribbean, TectonicPlate_Caroline, TectonicPlate_Cocos, TectonicPlate_ConwayReef, TectonicPlate_Easter, TectonicPlate_Eurasia, TectonicPlate_Futuna, TectonicPlate_Galapagos, TectonicPlate_India, TectonicPlate_JuanDeFuca, TectonicPlate_JuanFernandez, TectonicPlate_Kermadec, TectonicPlate_Lwandle, TectonicPlate_Macquarie, TectonicPlate_Manus, TectonicPlate_Maoke, TectonicPlate_Mariana, TectonicPlate_MoluccaSea, TectonicPlate_Nazca, TectonicPlate_NewHebrides, TectonicPlate_Niuafoou, TectonicPlate_NorthAmerica, TectonicPlate_NorthAndes, TectonicPlate_NorthBismarck, TectonicPlate_Nubian, TectonicPlate_Okhotsk, TectonicPlate_Okinawa, TectonicPlate_Pacific, TectonicPlate_Panama, TectonicPlate_PhilippineSea, TectonicPlate_Rivera, TectonicPlate_Sandwich, TectonicPlate_Scotia, TectonicPlate_Shetland, TectonicPlate_SolomonSea, TectonicPlate_Somalia, TectonicPlate_SouthAmerica, TectonicPlate_SouthBismarck, TectonicPlate_Sunda, TectonicPlate_Sur, TectonicPlate_Timor, TectonicPlate_Tonga, TectonicPlate_Woodlark, TectonicPlate_Yangtze };
  /**
   * Static initializers run in textual order, so the constants above were numbered while this
   * field still held its default 0. This initializer runs afterwards and sets the counter back to
   * 0, which changes none of the codes already assigned.
   */
  private static int swigNext = 0;

  /**
   * Returns the code to hand to TDDTransformationJNI, as TDDTectonicPlateVector.add does.
   */
  public final int swigValue() {
    return swigValue;
  }

  /**
   * Gives the name, for example "TectonicPlate_Nazca", not the numeric code.
   */
  public String toString() {
    return swigName;
  }

  /**
   * Maps a code back to its shared constant instance, so results can be compared with ==.
   */
  public static TDDTTectonicPlateProxy swigToEnum(int swigValue) {
    // Fast path. The bounds tests come before the array access, and && short-circuits, so a
    // negative or too-large code never indexes the table. For code 3 this returns
    // TectonicPlate_Amur in one step.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // Fallback linear scan for a code that does not sit at its own index. With the present
    // declarations every in-range code is caught above, so the scan only runs for codes such as -1
    // or 57 and finds no match.
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // An unmatched code raises IllegalArgumentException instead of returning null or
    // TectonicPlate_Unknown, so callers decoding results from TDDTransformationJNI must expect
    // this exception.
    throw new IllegalArgumentException("No enum " + TDDTTectonicPlateProxy.class + " with value " + swigValue);
  }

  /**
   * Takes the current counter value as this constant's code and then advances the counter; every
   * constant above is numbered this way.
   */
  private TDDTTectonicPlateProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Sets an explicit code and makes the next implicit code follow it. For example, constructing
   * with 10 and then with a name only yields codes 10 and 11.
   */
  private TDDTTectonicPlateProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Copies another constant's code, giving that code a second name. The counter continues right
   * after the copied code, so the next implicit constant takes the following number.
   */
  private TDDTTectonicPlateProxy(String swigName, TDDTTectonicPlateProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

}
