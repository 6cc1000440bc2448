package com.welvavex.unity.json.work;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.unity.db.work.AddressData;
import com.welvavex.unity.json.JsonObject;

/**
 * The address of a work order as the server sends and receives it. Its id is the server's id,
 * or, for an address the server does not know yet, the local (negative) id that the push
 * response maps to a server id.
 */
@JsonIgnoreProperties(value = {"valid", "jsonDataType"}, ignoreUnknown = true)
public class AddressJson extends JsonObject {

    private static final long serialVersionUID = -1L;

    private Long id = -1L;
    private String address1;
    private String address2;
    private String address3;
    private String address4;
    private String address5;
    private String address6;
    private String city;
    private String county;
    private String state;
    private String postCode;

    public AddressJson() {
    }

    public AddressJson(AddressData address) {
        this.id = address.getServerId() != null ? address.getServerId() : address.getId();
        this.address1 = address.getAddress1();
        this.address2 = address.getAddress2();
        this.address3 = address.getAddress3();
        this.address4 = address.getAddress4();
        this.address5 = address.getAddress5();
        this.address6 = address.getAddress6();
        this.city = address.getCity();
        this.county = address.getCounty();
        this.state = address.getState();
        this.postCode = address.getPostCode();
    }

    @Override
    public IJsonObject.JsonDataType getJsonDataType() {
        return IJsonObject.JsonDataType.UNKNOWN;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getAddress1() { return address1; }
    public void setAddress1(String address1) { this.address1 = address1; }
    public String getAddress2() { return address2; }
    public void setAddress2(String address2) { this.address2 = address2; }
    public String getAddress3() { return address3; }
    public void setAddress3(String address3) { this.address3 = address3; }
    public String getAddress4() { return address4; }
    public void setAddress4(String address4) { this.address4 = address4; }
    public String getAddress5() { return address5; }
    public void setAddress5(String address5) { this.address5 = address5; }
    public String getAddress6() { return address6; }
    public void setAddress6(String address6) { this.address6 = address6; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCounty() { return county; }
    public void setCounty(String county) { this.county = county; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getPostCode() { return postCode; }
    public void setPostCode(String postCode) { this.postCode = postCode; }
}
