/*
 * Declares one callback-based request whose result arrives as a String.
 */
package com.miveren.qixin.service.network.httpapi.interfaces;

import com.miveren.rfutils.utils.interfaces.IResultCallback;

public interface IFootSteps {

    public void getMineFootSteps(IResultCallback<String> callback);

}
