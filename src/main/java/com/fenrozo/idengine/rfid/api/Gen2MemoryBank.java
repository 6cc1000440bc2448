package com.fenrozo.idengine.rfid.api;

import com.fenrozo.idengine.api.Customizable;

/** A Gen2 memory bank: 0 reserved, 1 EPC, 2 TID, 3 user. */
public interface Gen2MemoryBank extends Customizable {

    int getBankId();
}
