package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import com.google.protobuf.Descriptors;
import com.google.protobuf.n_2;

public final class BlueBottleSatelliteType {

  /**
   * <pre>
   * Satellite Types
   * </pre>
   */
  public enum SatelliteType
      implements n_2.a_2 {
    /**
     * <code>GPS = 0;</code>
     */
    GPS(0),
    /**
     * <code>SBAS = 1;</code>
     */
    SBAS(1),
    /**
     * <code>GLONASS = 2;</code>
     */
    GLONASS(2),
    /**
     * <code>GALILEO = 3;</code>
     */
    GALILEO(3),
    /**
     * <code>QZSS = 4;</code>
     */
    QZSS(4),
    /**
     * <code>BEIDOU = 5;</code>
     */
    BEIDOU(5),
    /**
     * <code>IRNSS = 6;</code>
     */
    IRNSS(6),
    /**
     * <code>OMNISTAR = 7;</code>
     */
    OMNISTAR(7),
    UNRECOGNIZED(-1),
    ;

    @Override
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static SatelliteType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     */
    public static SatelliteType forNumber(int value) {
      switch (value) {
        case 0: return GPS;
        case 1: return SBAS;
        case 2: return GLONASS;
        case 3: return GALILEO;
        case 4: return QZSS;
        case 5: return BEIDOU;
        case 6: return IRNSS;
        case 7: return OMNISTAR;
        default: return null;
      }
    }

    private static final n_2.b_2<
        SatelliteType> internalValueMap =
          new n_2.b_2<SatelliteType>() {
            @Override
        public SatelliteType findValueByNumber(int number) {
              return SatelliteType.forNumber(number);
            }
          };

    private final int value;

    private SatelliteType(int value) {
      this.value = value;
    }

    private static final SatelliteType[] VALUES = values();
  }

  private static Descriptors.FileDescriptor
      descriptor;
  static {
    String[] descriptorData = {
      "",
    };
    descriptor = Descriptors.FileDescriptor.A(
        descriptorData, new Descriptors.FileDescriptor[] {
        });
  }

  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}
