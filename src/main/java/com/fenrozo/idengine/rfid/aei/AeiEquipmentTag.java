package com.fenrozo.idengine.rfid.aei;

/**
 * Base of the AEI equipment tags (every type but six-bit ASCII): the fields all of them share at the
 * start of the 128 bits, the 5-bit equipment group (bits 0..4, which decodeTagData dispatches on),
 * the 2-bit tag type (5..6) and the 19-bit equipment initial (7..25, four letters in base 27), and
 * the spare bits each type keeps. The nested classes describe the coded fields of the subclasses.
 */
public abstract class AeiEquipmentTag extends AeiTag {

    private final int equipmentGroup;
    private final int tagType;
    private final String equipmentInitial;

    /** The unused bits of the tag type, set by each subclass. */
    protected int spare;

    AeiEquipmentTag(String bitString) throws IllegalArgumentException {
        super(bitString);
        equipmentGroup = getTagBits(0, 5);
        tagType = getTagBits(5, 2);
        equipmentInitial = decodeInitials(getTagBits(7, 19));
    }

    public int getEquipmentGroup() {
        return equipmentGroup;
    }

    public int getTagType() {
        return tagType;
    }

    public String getEquipmentInitial() {
        return equipmentInitial;
    }

    @Override
    public String toString() {
        return super.toString() +
                "\n  Equipment Group: " + equipmentGroup + " (" + getClass().getSimpleName() + ")" +
                "\n         Tag Type: " + tagType +
                "\nEquipment Initial: " + equipmentInitial;
    }

    /** The text of a coded field: its name and its code. */
    static String describe(String field, int code) {
        return field + " " + code;
    }

    public static final class SideIndicator {
        private SideIndicator() {}

        public static String getDescription(int code) {
            return describe("Side", code);
        }
    }

    public static final class BearingType {
        private BearingType() {}

        public static String getDescription(int code) {
            return describe("Bearing type", code);
        }
    }

    public static final class PlatformId {
        private PlatformId() {}

        public static String getDescription(int code) {
            return describe("Platform", code);
        }
    }

    public static final class CoverType {
        private CoverType() {}

        public static String getDescription(int code) {
            return describe("Cover type", code);
        }
    }

    public static final class DateBuilt {
        private DateBuilt() {}

        public static String getDescription(int code) {
            return describe("Date built", code);
        }
    }

    public static final class Insulation {
        private Insulation() {}

        public static String getDescription(int code) {
            return describe("Insulation", code);
        }
    }

    public static final class Fitting {
        private Fitting() {}

        public static String getDescription(int code) {
            return describe("Fitting", code);
        }
    }

    public static final class Width {
        private Width() {}

        public static String getDescription(int code) {
            return describe("Width", code);
        }
    }

    public static final class TrailerTypeDetail {
        private TrailerTypeDetail() {}

        public static String getDescription(int code) {
            return describe("Trailer type", code);
        }
    }

    public static final class ChassisTypeDetail {
        private ChassisTypeDetail() {}

        public static String getDescription(int code) {
            return describe("Chassis type", code);
        }
    }

    public static final class EotType {
        private EotType() {}

        public static String getDescription(int code) {
            return describe("End-of-train type", code);
        }
    }

    public static final class Mounting {
        private Mounting() {}

        public static String getDescription(int code) {
            return describe("Mounting", code);
        }
    }

    public static final class FuelCapacity {
        private FuelCapacity() {}

        public static String getDescription(int code) {
            return describe("Fuel capacity", code);
        }
    }

    public static final class Voltage {
        private Voltage() {}

        public static String getDescription(int code) {
            return describe("Voltage", code);
        }
    }

    public static final class MultiModalTypeDetail {
        private MultiModalTypeDetail() {}

        public static String getDescription(int code) {
            return describe("Multi-modal type", code);
        }
    }

    public static final class Alarm {
        private Alarm() {}

        public static String getDescription(int code) {
            return describe("Alarm", code);
        }
    }
}
