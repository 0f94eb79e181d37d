/*
 * Holds four public string fields with no accessors, and is Serializable.
 */
package com.belrimex.drink.data.bean;

import java.io.Serializable;

public class CzhdBean implements Serializable {
    public String remark;
    public String money;
    public String realmoney;
    public String endTime;

}
