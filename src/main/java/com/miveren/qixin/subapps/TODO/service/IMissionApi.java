package com.miveren.qixin.subapps.TODO.service;

import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.subapps.TODO.db.MissionEntity;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.List;

/**
 * The TODO (mission) server calls.
 */
public interface IMissionApi {

    /**
     * A successful createMission response carries the new mission's task_id in its result data,
     * and the create screen reads it from there.
     */
    RuixinResponse createMission(String jid, MissionEntity entity);

    RuixinResponse deleteMission(String user_id, String entityId);

    RuixinResponse updateMission(String user_id, MissionEntity entity);

    RuixinResponse updateMissionStatus(String user_id, MissionEntity entity);

    void getMissionList(String user_id, IResultCallback<List<MissionEntity>> callback);

    void getMissionDetail(String user_id, String mission_id, IResultCallback<MissionEntity> callback);
}
