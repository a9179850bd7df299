/*
 * Requests the current user's footprints asynchronously and passes the answer's data on as text.
 */
package com.miveren.qixin.service.network.httpapi;

import com.miveren.qixin.service.network.httpapi.interfaces.IFootSteps;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

/**
 * The current user's footprints, as the JSON text {"data": [...]} the server answers.
 */
public class FootStepsApi extends RuixinBaseApi implements IFootSteps {

    FootStepsApi(RuixinHttpCore httpCore) {
        super(httpCore);
    }

    @Override
    public void getMineFootSteps(IResultCallback<String> callback) {
        // data() with no pairs sends an empty JSON object. The parser runs only on success, so a
        // refused request reaches onError instead.
        call(null, "ruixin.footstep.content.mine", data(), callback, RuixinResponse::getResultDataString);
    }
}
