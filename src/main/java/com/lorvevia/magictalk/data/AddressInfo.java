/*
 * Read-only holder for name, phone and address strings; it has getters only and no setters.
 */
package com.lorvevia.magictalk.data;

public class AddressInfo {
    private String name;
    private String phone;
    private String address;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
