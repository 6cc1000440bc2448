package com.fenrozo.idengine.rfid.api;

import com.fenrozo.idengine.api.Constants;
import com.fenrozo.idengine.api.DeviceError;
import com.fenrozo.idengine.api.Setting;
import com.fenrozo.idengine.api.SettingGroup;
import com.fenrozo.idengine.internal.DeviceErrorImpl;
import com.fenrozo.idengine.internal.SettingGroupImpl;
import com.fenrozo.idengine.internal.SettingImpl;
import com.fenrozo.idengine.rfid.internal.Gen2MemoryBankImpl;
import com.fenrozo.idengine.rfid.internal.RfidTagProtocolImpl;

/**
 * The setting groups, settings, tag protocols, memory banks and errors of RFID readers. Ids are
 * unique over all Customizable objects.
 */
public final class RfidConstants {

    private RfidConstants() {
    }

    public static final class RfidErrors {
        public static final DeviceError ERROR_NOT_AN_RFID_READER =
                new DeviceErrorImpl(0x11001L, "ERROR_NOT_AN_RFID_READER", "The device is not an RFID reader");

        private RfidErrors() {
        }
    }

    public static final class TagProtocols {
        public static final RfidTagProtocol PROTOCOL_GEN2 = new RfidTagProtocolImpl(0x21101L, "PROTOCOL_GEN2", "EPC Gen2");
        public static final RfidTagProtocol PROTOCOL_ATA = new RfidTagProtocolImpl(0x21102L, "PROTOCOL_ATA", "ATA");

        private TagProtocols() {
        }
    }

    public static final class Gen2MemoryBanks {
        public static final Gen2MemoryBank MEM_RESERVED = new Gen2MemoryBankImpl(0x41100L, 0, "MEM_RESERVED", "Reserved memory");
        public static final Gen2MemoryBank MEM_EPC = new Gen2MemoryBankImpl(0x41101L, 1, "MEM_EPC", "EPC memory");
        public static final Gen2MemoryBank MEM_TID = new Gen2MemoryBankImpl(0x41102L, 2, "MEM_TID", "TID memory");
        public static final Gen2MemoryBank MEM_USER = new Gen2MemoryBankImpl(0x41103L, 3, "MEM_USER", "User memory");
        /** The EPC bank, as filters name it. */
        public static final Gen2MemoryBank MEM_BANK_EPC = MEM_EPC;

        private Gen2MemoryBanks() {
        }
    }

    public static final class SettingGroups {
        public static final SettingGroup RADIO = new SettingGroupImpl(0x21001L, "RADIO", "Radio");
        public static final SettingGroup GEN2_READ_OPTIONS = new SettingGroupImpl(0x21002L, "GEN2_READ_OPTIONS", "Gen2 read options");
        public static final SettingGroup GEN2_READ_FILTER = new SettingGroupImpl(0x21003L, "GEN2_READ_FILTER", "Gen2 read filter");
        public static final SettingGroup GEN2_READ_MEMORY = new SettingGroupImpl(0x21004L, "GEN2_READ_MEMORY", "Gen2 memory to read");
        public static final SettingGroup GEN2_WRITE_TAGS = new SettingGroupImpl(0x21005L, "GEN2_WRITE_TAGS", "Gen2 tag writing");
        public static final SettingGroup GEN2_WRITE_FILTER = new SettingGroupImpl(0x21006L, "GEN2_WRITE_FILTER", "Gen2 write filter");

        private SettingGroups() {
        }
    }

    public static final class Settings {
        public static final Setting READ_POWER = new SettingImpl(0x31001L, "READ_POWER", "Read power (dBm)", Constants.Types.INTEGER);
        public static final Setting WRITE_POWER = new SettingImpl(0x31002L, "WRITE_POWER", "Write power (dBm)", Constants.Types.INTEGER);
        public static final Setting REGION = new SettingImpl(0x31003L, "REGION", "Region",
                new SettingImpl.TypeImpl("Region", RfidRegion.class));
        public static final Setting DUPLICATE_TAG_REPORTING = new SettingImpl(0x31004L, "DUPLICATE_TAG_REPORTING", "Report duplicate tags", Constants.Types.BOOLEAN);
        public static final Setting GEN2_SESSION = new SettingImpl(0x31005L, "GEN2_SESSION", "Session", Constants.Types.INTEGER);
        public static final Setting GEN2_QUERY_TARGET = new SettingImpl(0x31006L, "GEN2_QUERY_TARGET", "Query target",
                new SettingImpl.TypeImpl("Query target", Gen2QueryTarget.class));
        public static final Setting GEN2_READ_SENSITIVITY = new SettingImpl(0x31007L, "GEN2_READ_SENSITIVITY", "Read sensitivity",
                new SettingImpl.TypeImpl("Read sensitivity", Gen2ReadSensitivity.class));
        public static final Setting GEN2_POP_SIZE = new SettingImpl(0x31008L, "GEN2_POP_SIZE", "Tag population",
                new SettingImpl.TypeImpl("Tag population", RfidTagPopulationSize.class));
        public static final Setting GEN2_READ_BANK = new SettingImpl(0x31009L, "GEN2_READ_BANK", "Memory bank to read",
                new SettingImpl.TypeImpl("Memory bank", Gen2MemoryBank.class));
        public static final Setting GEN2_BANK = new SettingImpl(0x3100AL, "GEN2_BANK", "Memory bank",
                new SettingImpl.TypeImpl("Memory bank", Gen2MemoryBank.class));
        public static final Setting MASK = new SettingImpl(0x3100BL, "MASK", "Mask", Constants.Types.STRING);
        public static final Setting MASK_OFFSET = new SettingImpl(0x3100CL, "MASK_OFFSET", "Mask bit offset", Constants.Types.INTEGER);
        public static final Setting WORD_ADDRESS = new SettingImpl(0x3100DL, "WORD_ADDRESS", "Word address", Constants.Types.INTEGER);
        public static final Setting WORDS = new SettingImpl(0x3100EL, "WORDS", "Words (hex)", Constants.Types.STRING);
        public static final Setting WRITE_COMMAND = new SettingImpl(0x3100FL, "WRITE_COMMAND", "Write",
                new SettingImpl.TypeImpl("Command", Void.class));

        private Settings() {
        }
    }
}
