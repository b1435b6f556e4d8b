/*
 * Stand-in for com.qq.gdt.action.ActionUtils of the GDT (Tencent Guangdiantong) user-action SDK:
 * shortcuts that build the parameters of a standard action and hand it to GDTAction.logAction,
 * which in this stand-in only logs it.
 */
package com.qq.gdt.action;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionUtils {

    public static void onRegister(String method, boolean isSuccess) {
        JSONObject param = new JSONObject();
        try {
            param.put("method", method);
            param.put("is_success", isSuccess);
        } catch (JSONException e) {
            // put only throws for a null key or a non-finite number, neither of which occurs here.
            throw new IllegalStateException(e);
        }
        GDTAction.logAction("REGISTER", param);
    }
}
