/*
 * Builds a JSON request body for each to-do task operation and sends it as a POST through the
 * injected HTTP core, tagging each request with its own action name. Create, delete, update and
 * status-change calls hand the response from post() straight back to the caller. The list and
 * detail calls instead pass a callback to post() and convert the reply into MissionEntity objects
 * before passing it on. The HTTP core given to the constructor is the only shared state, and every
 * method serializes its JSONObject to a string for the request data.
 */
package com.miveren.qixin.subapps.TODO.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.qixin.subapps.TODO.db.MissionEntity;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.List;

public class MissionApi implements IMissionApi {

    /**
     * Each method starts its request with requestCreate() on this object, so it must be set before
     * any method is called.
     */
    private RuixinHttpCore mProtocol;

    public MissionApi(RuixinHttpCore core) {
        mProtocol = core;
    }

    /**
     * 创建TODO
     *
     * @param entity 待办事项
     * @return
     */
    @Override
    public RuixinResponse createMission(String jid, MissionEntity entity) {
        // Every entity field is sent, including stime and etime when they are zero, which
        // updateMission leaves out. Some wire keys differ from the getters: "type" comes from the
        // task type alias and "task_level" from the major alias.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", jid);
        jsonObject.put("subject", entity.getSubject());//主题
        jsonObject.put("type", entity.getTask_type_alias());//类型
        jsonObject.put("view_source", entity.getView_source());//查看权限
        jsonObject.put("execute_members", entity.getExecute_members());//执行者
        jsonObject.put("is_allday", entity.getIs_allday());//是否是全天
        jsonObject.put("stime", entity.getStime());//开始时间
        jsonObject.put("etime", entity.getEtime());//结束时间
        jsonObject.put("task_level", entity.getMajor_alias());//重要程度
        jsonObject.put("cc_members", entity.getCc_members());//抄送人
        jsonObject.put("remind", entity.getRemind());//提醒
        String data = jsonObject.toJSONString();

        // This version of post() takes no callback, and its response is returned to the caller
        // without being checked.
        return mProtocol.requestCreate()
                .withAction("ruixin.task.insert")
                .withRequest_data(data)
                .build()
                .post();
    }

    /**
     * 删除TODO
     *
     * @param user_id  当前用户
     * @param entityId TODO编号
     * @return
     */
    @Override
    public RuixinResponse deleteMission(String user_id, String entityId) {
        // Only the user and the task id are sent; the server chooses the task by task_id.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", user_id);
        jsonObject.put("task_id", entityId);
        String data = jsonObject.toJSONString();
        return mProtocol.requestCreate()
                .withAction("ruixin.task.delete")
                .withRequest_data(data)
                .build()
                .post();
    }

    /**
     * 更新TODO
     *
     * @param entity TODO
     * @return
     */
    @Override
    public RuixinResponse updateMission(String user_id, MissionEntity entity) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", user_id);
        // task_id tells the server which existing task to overwrite. The remaining keys mirror
        // createMission.
        jsonObject.put("task_id", entity.getTask_id());//id
        jsonObject.put("subject", entity.getSubject());//主题
        jsonObject.put("type", entity.getTask_type_alias());//类型
        jsonObject.put("view_source", entity.getView_source());//查看权限
        jsonObject.put("execute_members", entity.getExecute_members());//执行者
        jsonObject.put("is_allday", entity.getIs_allday());//是否是全天
        // A zero time counts as unset, so its key is left out of the request. For example, stime 0
        // with etime 5000 sends only "etime": 5000.
        if (entity.getStime() != 0) {
            jsonObject.put("stime", entity.getStime());//开始时间
        }
        if (entity.getEtime() != 0) {
            jsonObject.put("etime", entity.getEtime());//结束时间
        }
        jsonObject.put("task_level", entity.getMajor_alias());//重要程度
        jsonObject.put("cc_members", entity.getCc_members());//抄送人
        jsonObject.put("remind", entity.getRemind());//提醒
        String data = jsonObject.toJSONString();
        return mProtocol.requestCreate()
                .withAction("ruixin.task.update")
                .withRequest_data(data)
                .build()
                .post();
    }

    /**
     * 更新TODO完成状态
     *
     * @param entity TODO
     * @return
     */
    @Override
    public RuixinResponse updateMissionStatus(String user_id, MissionEntity entity) {
        // Sends the opposite of the entity's current state rather than a chosen target state, so
        // each call toggles completion.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", user_id);
        jsonObject.put("task_id", entity.getTask_id());//id
        // As creator, the user flips the task-wide task_state: STATE_UNDONE becomes
        // STATE_COMPLETED and STATE_COMPLETED becomes STATE_UNDONE. Any other value adds no
        // task_state key.
        if (entity.isIs_creator()) {
            if ("STATE_UNDONE".equals(entity.getTask_state())) {
                jsonObject.put("task_state", "STATE_COMPLETED");
            } else if ("STATE_COMPLETED".equals(entity.getTask_state())) {
                jsonObject.put("task_state", "STATE_UNDONE");
            }
        }
        // As executor, the user flips their own member_state, read from getIs_complete(). This
        // check is independent of the creator check. A user who is both sends both keys, and a
        // user who is neither sends only user_id and task_id.
        if (entity.isIs_executor()) {
            if ("STATE_UNDONE".equals(entity.getIs_complete())) {
                jsonObject.put("member_state", "STATE_COMPLETED");
            } else if ("STATE_COMPLETED".equals(entity.getIs_complete())) {
                jsonObject.put("member_state", "STATE_UNDONE");
            }
        }
        String data = jsonObject.toJSONString();
        return mProtocol.requestCreate()
                .withAction("ruixin.task.updateComplete")
                .withRequest_data(data)
                .build()
                .post();
    }

    /**
     * Asks for tasks in every state as page 1 with 999 per page, so a single request is made and
     * no further pages are fetched.
     */
    @Override
    public void getMissionList(String user_id, IResultCallback<List<MissionEntity>> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", user_id);
        jsonObject.put("state", "STATE_ALL");
        jsonObject.put("page", 1);
        jsonObject.put("perpage", 999);
        String data = jsonObject.toJSONString();
        mProtocol.requestCreate()
                .withAction("ruixin.task.getList")
                .withRequest_data(data)
                .build()
                .post(new IResultCallback<RuixinResponse>() {
                    @Override
                    public void onResult(RuixinResponse result) {
                        // On success, the "items" array inside the result data is parsed into
                        // MissionEntity objects. Any parse exception is reported through onError
                        // with code -1 and the exception's message.
                        if (result.isSuccess()) {
                            try {
                                List<MissionEntity> items = JSON.parseArray(result.getResultData().getString("items"), MissionEntity.class);
                                callback.onResult(items);
                            } catch (Exception e) {
                                if (callback != null) {
                                    callback.onError(-1, "解析数据出错:  " + e.getMessage());
                                }
                            }
                        } else {
                            // For a failed reply, the server's error code string is converted to
                            // an int and passed on together with the server's message.
                            callback.onError(Integer.parseInt(result.getErrCode()), result.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Errors raised by the HTTP layer before a response exists are forwarded
                        // unchanged.
                        callback.onError(errorCode, errorMsg);
                    }
                });
    }

    /**
     * 获取TODO的详细信息
     *
     * @param user_id
     * @param mission_id
     * @param callback
     */
    @Override
    public void getMissionDetail(String user_id, String mission_id, IResultCallback<MissionEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("task_id", mission_id);
        jsonObject.put("user_id", user_id);
        String data = jsonObject.toJSONString();
        mProtocol.requestCreate()
                .withAction("ruixin.task.get")
                .withRequest_data(data)
                .build()
                .post(new IResultCallback<RuixinResponse>() {
                    @Override
                    public void onResult(RuixinResponse result) {
                        if (result.isSuccess()) {
                            try {
                                // Unlike the list call, the whole result data string is parsed as
                                // one MissionEntity, with no "items" key involved.
                                MissionEntity items = JSON.parseObject(result.getResultDataString(), MissionEntity.class);
                                callback.onResult(items);
                            } catch (Exception e) {
                                if (callback != null) {
                                    callback.onError(-1, "解析数据出错:  " + e.getMessage());
                                }
                            }
                        } else {
                            callback.onError(Integer.parseInt(result.getErrCode()), result.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        callback.onError(errorCode, errorMsg);
                    }
                });
    }
}
