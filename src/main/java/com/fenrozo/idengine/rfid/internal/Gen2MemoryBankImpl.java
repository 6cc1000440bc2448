/*
 * Describes one Gen2 memory bank: CustomizableImpl keeps the id, name, description and help text,
 * and this class adds only an immutable bank number.
 */
package com.fenrozo.idengine.rfid.internal;

import com.fenrozo.idengine.internal.CustomizableImpl;
import com.fenrozo.idengine.rfid.api.Gen2MemoryBank;

public class Gen2MemoryBankImpl extends CustomizableImpl implements Gen2MemoryBank
{
    private static final long serialVersionUID = 1L; 

    public Gen2MemoryBankImpl(long id, int bankId, String name, String description)
    {
        // The description doubles as the help text.
        this(id, bankId, name, description, description);
    }

    public Gen2MemoryBankImpl(long id, int bankId, String name, String description, String helpText)
    {
        super(id, name, description, helpText);
        this.bankId = bankId;
    }

    private final int bankId;
    
    @Override
    public int getBankId()
    {
        return bankId;
    }

}
