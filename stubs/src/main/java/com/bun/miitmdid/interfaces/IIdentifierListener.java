/*
 * Stand-in for com.bun.miitmdid.interfaces.IIdentifierListener of the MSA OAID SDK: the callback
 * that receives whether the device supports OAID and, if so, the supplier of the ids.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
