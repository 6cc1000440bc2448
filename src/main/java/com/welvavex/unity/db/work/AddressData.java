/*
 * Address record that adds a domain item status and saves or updates itself through AddressTable.
 * Reads of the local id and the server id, and the full constructor, first pass both values to
 * AbstractIdentityModel.assertIds.
 */
package com.welvavex.unity.db.work;

import com.welvavex.common.model.Address;
import com.welvavex.common.model.common.AbstractIdentityModel;
import com.welvavex.unity.db.work.sql.AddressTable;
import com.welvavex.unity.json.work.AddressJson;

public class AddressData extends Address {

    private static final long serialVersionUID = -1;
    protected BaseDomainItem.Status status;

    public AddressData() {
    }

    public BaseDomainItem.Status getStatus() {
        return status;
    }

    /**
     * Inserts this address, then returns getId, so the id check runs after the insert.
     */
    public long save() {
        AddressTable.instance.insertItem(this);
        return getId();
    }

    public void setStatus(BaseDomainItem.Status status) {
        this.status = status;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long update() {
        // Updates the row whose id column equals this object's local id, writing the values
        // AddressTable builds with its true flag.
        AddressTable.instance.updateOne(false, "id = ?", new String[]{String.valueOf(id)}, AddressTable.instance.toContentValues(this, true));
        return getId();
    }

    @Override
    public long getId() {
        AbstractIdentityModel.assertIds(id, serverId);
        return super.getId();
    }

    @Override
    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public Long getServerId() {
        AbstractIdentityModel.assertIds(id, serverId);
        return super.getServerId();
    }


    @Override
    public String toString() {
        return String.valueOf(id);
    }

    /**
     * The JSON's id becomes the server id and the id argument the local id; the status is
     * COMPLETE, passed to the full constructor and assigned again here.
     */
    public AddressData(AddressJson address, long id) {
        this(id, address.getId(), address.getAddress1(), address.getAddress2(), address.getAddress3(), address.getAddress4(),
                address.getAddress5(), address.getAddress6(), address.getCity(), address.getCounty(), address.getState(),
                address.getPostCode(), BaseDomainItem.Status.COMPLETE);
        this.status = BaseDomainItem.Status.COMPLETE;
    }

    public AddressData(Long id, Long serverId, String address1, String address2, String address3, String address4, String address5, String address6, String city, String county,
                       String state, String postCode, BaseDomainItem.Status status) {
        super(id, serverId, address1, address2, address3, address4, address5, address6, city, county, state, postCode);
        this.status = status;
        AbstractIdentityModel.assertIds(id, serverId);
    }

}
