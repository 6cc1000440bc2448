package com.welvavex.common.model;

import java.io.Serializable;

/**
 * A postal address as the program stores it: a local id (negative), the server's id once the
 * server knows it, six address lines, city, county, state and post code.
 */
public class Address implements Serializable {

    private static final long serialVersionUID = -1;

    protected Long id;
    protected Long serverId;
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

    public Address() {
    }

    public Address(Long id, Long serverId, String address1, String address2, String address3, String address4,
                   String address5, String address6, String city, String county, String state, String postCode) {
        this.id = id;
        this.serverId = serverId;
        this.address1 = address1;
        this.address2 = address2;
        this.address3 = address3;
        this.address4 = address4;
        this.address5 = address5;
        this.address6 = address6;
        this.city = city;
        this.county = county;
        this.state = state;
        this.postCode = postCode;
    }

    public long getId() {
        return id;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddress3() {
        return address3;
    }

    public String getAddress4() {
        return address4;
    }

    public String getAddress5() {
        return address5;
    }

    public String getAddress6() {
        return address6;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getState() {
        return state;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public void setAddress4(String address4) {
        this.address4 = address4;
    }

    public void setAddress5(String address5) {
        this.address5 = address5;
    }

    public void setAddress6(String address6) {
        this.address6 = address6;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }
}
