/*
 * Stand-in for com.bun.miitmdid.interfaces.IdSupplier of the MSA (China Mobile Security Alliance)
 * OAID SDK: the object that hands out the device's OAID. Only the member the project calls.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();
}
