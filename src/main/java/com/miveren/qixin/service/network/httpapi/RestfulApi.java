/*
 * Lazily builds a single holder of the server API objects. Its constructor makes one
 * RuixinHttpCore from HttpReuqestUtils.initOkHttpClient(), then builds each API over that same
 * core, so they all share its state. The getters only hand back these instances, which never
 * change after construction.
 */
package com.miveren.qixin.service.network.httpapi;

import com.miveren.qixin.service.im.engine.interfaces.group.IRuixinGroupApi;
import com.miveren.qixin.service.network.HttpReuqestUtils;
import com.miveren.qixin.service.network.httpapi.interfaces.IAuth;
import com.miveren.qixin.service.network.httpapi.interfaces.IContact;
import com.miveren.qixin.service.network.httpapi.interfaces.ICustom;
import com.miveren.qixin.service.network.httpapi.interfaces.IFootSteps;
import com.miveren.qixin.service.network.httpapi.interfaces.IHomePageCustomApi;
import com.miveren.qixin.service.network.httpapi.interfaces.IMDM;
import com.miveren.qixin.service.network.httpapi.interfaces.IPubSubApi;
import com.miveren.qixin.service.network.httpapi.interfaces.IVOIP;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.qixin.subapps.TODO.service.IMissionApi;
import com.miveren.qixin.subapps.TODO.service.MissionApi;

/**
 * Creates one implementation of each server contract over one shared RuixinHttpCore (and so one
 * login token) and hands them out.
 */
public class RestfulApi {
    /**
     * volatile makes the double-checked lock in getInstance sound; without it, another thread
     * could see the reference before the constructor's writes are visible.
     */
    private static volatile RestfulApi instance;

    private final RuixinHttpCore httpCore;
    private final IAuth authApi;
    private final IContact contactApi;
    private final IMDM mdmApi;
    private final IFootSteps footStepsApi;
    private final IHomePageCustomApi homePageCustomApi;
    private final ICustom customApi;
    private final IPubSubApi pubSubApi;
    private final IVOIP voipApi;
    private final IMissionApi missionApi;
    private final IRuixinGroupApi groupApi;

    private RestfulApi() {
        // The core must exist before any API, since each API constructor takes it.
        httpCore = new RuixinHttpCore(HttpReuqestUtils.initOkHttpClient());
        authApi = new AuthApi(httpCore);
        contactApi = new ContactApi(httpCore);
        mdmApi = new MdmApi(httpCore);
        footStepsApi = new FootStepsApi(httpCore);
        homePageCustomApi = new HomePageCustomApi(httpCore);
        customApi = new CustomApi(httpCore);
        pubSubApi = new PubSubApi(httpCore);
        voipApi = new VOIPApi(httpCore);
        missionApi = new MissionApi(httpCore);
        groupApi = new GroupApi(httpCore);
    }

    public static RestfulApi getInstance() {
        // The unsynchronised first test keeps later calls lock-free. The second test inside the
        // lock stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (RestfulApi.class) {
                if (instance == null) {
                    instance = new RestfulApi();
                }
            }
        }
        return instance;
    }

    /**
     * Exposes the shared core itself, so anything done through it affects every API built on it.
     */
    public RuixinHttpCore getHttpCore() {
        return httpCore;
    }

    public IAuth getAuthApi() {
        return authApi;
    }

    public IContact getContactApi() {
        return contactApi;
    }

    public IMDM getMdmApi() {
        return mdmApi;
    }

    public IFootSteps getFootStepManager() {
        return footStepsApi;
    }

    public IHomePageCustomApi getHomePageCustomApi() {
        return homePageCustomApi;
    }

    public ICustom getCustomApi() {
        return customApi;
    }

    public IPubSubApi getPubSubApi() {
        return pubSubApi;
    }

    public IVOIP getVoipApi() {
        return voipApi;
    }

    public IMissionApi getMissionApi() {
        return missionApi;
    }

    public IRuixinGroupApi getGroupManager() {
        return groupApi;
    }
}
