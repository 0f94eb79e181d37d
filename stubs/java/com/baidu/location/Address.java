// Stands in for the Baidu Location SDK's com.baidu.location.Address (address of a fix; all null when
// the address was not asked for).
package com.baidu.location;

public class Address {
    public String address;
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNumber;
}
