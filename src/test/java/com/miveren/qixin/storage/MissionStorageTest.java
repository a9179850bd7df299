/*
 * Feeds missions for one user into MissionDBManager and checks how the creator, executor and
 * carbon-copy flags come out of admin_id and the JSON member lists. It also checks that a later
 * partial record merges into the stored one and that a mission with no creator is stored with the
 * rest of its batch. Finally, deleting by user must empty both query forms.
 */
package com.miveren.qixin.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.miveren.qixin.subapps.TODO.db.MissionDBManager;
import com.miveren.qixin.subapps.TODO.db.MissionEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** TODO missions and members (MissionDBManager). */
@RunWith(RobolectricTestRunner.class)
public class MissionStorageTest {

    @Before
    public void setUp() {
        StorageTestSupport.resetStorage();
    }

    @After
    public void tearDown() {
        StorageTestSupport.resetStorage();
    }

    /**
     * Member lists are JSON array strings of login_id entries, with is_complete on executor
     * entries, and admin_id names the creator.
     */
    private static MissionEntity mission(String taskId, String admin, String executors, String cc, long ctime) {
        MissionEntity mission = new MissionEntity();
        mission.setTask_id(taskId);
        mission.setSubject("Task " + taskId);
        mission.setAdmin_id(admin);
        mission.setExecute_members(executors);
        mission.setCc_members(cc);
        mission.setTask_state("STATE_UNDONE");
        mission.setCtime(ctime);
        return mission;
    }

    @Test
    public void rolesComeFromTheMemberListsAndMissionsAreMerged() {
        MissionDBManager manager = MissionDBManager.getInstance(RuntimeEnvironment.getApplication());
        manager.insertMissions("alice", Arrays.asList(
                mission("t1", "alice", "[{\"login_id\":\"bob\",\"is_complete\":\"STATE_UNDONE\"}]", "[]", 10),
                mission("t2", "bob", "[{\"login_id\":\"alice\",\"is_complete\":\"STATE_COMPLETED\"}]", "[]", 20),
                mission("t3", "bob", "[]", "[{\"login_id\":\"alice\"}]", 30)));

        // The user is an executor of t2 but not its creator, and t2's is_complete comes from the
        // user's entry in the executor list.
        MissionEntity t2 = manager.queryMission("alice", "t2");
        assertTrue(t2.getIs_executor());
        assertFalse(t2.getIs_creator());
        assertEquals("STATE_COMPLETED", t2.getIs_complete());
        // Role queries pick missions by the stored flags: the user created t1 and is copied on t3.
        // Only the first finished mission, t2, is checked.
        assertEquals("t1", manager.queryMissions("alice", MissionDBManager.QueryType.CREATOR).get(0).getTask_id());
        assertEquals("t3", manager.queryMissions("alice", MissionDBManager.QueryType.CARBON_COPY).get(0).getTask_id());
        List<MissionEntity> finished = manager.queryMissions("alice", MissionDBManager.QueryType.MISSION_STATUS_FINISHED);
        assertEquals(Arrays.asList("t2"), Arrays.asList(finished.get(0).getTask_id()));

        // a partial update keeps the stored subject
        MissionEntity update = mission("t1", "alice", null, null, 10);
        update.setSubject(null);
        update.setTask_state("STATE_COMPLETED");
        manager.insertMissions("alice", Arrays.asList(update));
        MissionEntity t1 = manager.queryMission("alice", "t1");
        assertEquals("Task t1", t1.getSubject());
        assertEquals("STATE_COMPLETED", t1.getTask_state());

        // a mission without a creator does not stop its batch
        manager.insertMissions("alice", Arrays.asList(
                mission("t4", null, "[{\"login_id\":\"alice\",\"is_complete\":\"STATE_UNDONE\"}]", "[]", 40),
                mission("t5", "alice", "[]", "[]", 50)));
        // t4, with a null admin, is stored with creator false and with executor true from its
        // list, and t5 after it in the same batch is stored too.
        assertFalse(manager.queryMission("alice", "t4").getIs_creator());
        assertTrue(manager.queryMission("alice", "t4").getIs_executor());
        assertTrue(manager.queryMission("alice", "t5").getIs_creator());

        // deleteMissions clears all of the user's missions, so both the single query and the list
        // query come back empty.
        manager.deleteMissions("alice");
        assertNull(manager.queryMission("alice", "t1"));
        assertTrue(manager.queryMissions("alice").isEmpty());
    }
}
