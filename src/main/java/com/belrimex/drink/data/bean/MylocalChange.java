package com.belrimex.drink.data.bean;

/**
 * An address row of the address picker; same keys as Mylocal, but the last one is "able"
 * (the address can be served) instead of status.
 */
public class MylocalChange extends Mylocal {

    public MylocalChange(String caId, String fId, String eId, String arId, String aName,
                         String district, String road, String street, String address,
                         String contacter, String lng, String lat, String order, String tel,
                         String able) {
        super(caId, fId, eId, arId, aName, district, road, street, address, contacter, lng, lat,
                order, tel, able);
    }
}
