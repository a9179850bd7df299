package com.miveren.qixin.subapps;

import static com.miveren.qixin.TestSupport.await;
import static com.miveren.qixin.TestSupport.tryLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.miveren.partycloud.activity.PCMainActivity;
import com.miveren.qixin.R;
import com.miveren.qixin.TestSupport;
import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.StorageTestSupport;
import com.miveren.qixin.storage.db.manager.MySubAppDBManager;
import com.miveren.qixin.subapps.TODO.adapter.CalendarPagerAdapter;
import com.miveren.qixin.subapps.TODO.db.MissionDBManager;
import com.miveren.qixin.subapps.TODO.db.MissionEntity;
import com.miveren.qixin.subapps.TODO.service.TODOAlarmService;
import com.miveren.qixin.subapps.TODO.ui.MissionCreateActivity;
import com.miveren.qixin.subapps.TODO.ui.MissionDetailActivity;
import com.miveren.qixin.subapps.TODO.ui.TODOCreateActivity;
import com.miveren.qixin.subapps.TODO.ui.TODOMainActivity;
import com.miveren.qixin.subapps.TODO.ui.TODOMainActivityV2;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.qixin.subapps.api.model.SubAppJumpModel;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

import stubs.backend.BackendServer;

/**
 * Sub-app registration and launch, and the TODO sub-app, from the app's own entry points as a
 * logged-in user (zhangsan = u1001) against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SubApplicationsTest {

    /**
     * Started once for the class, so its received-action log builds up across tests.
     */
    private static BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final RuixinAccountManager account = RuixinInstance.getInstance().getRuixinAccountManager();

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.startAndPointApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void login() {
        // Resetting before login makes login write into new managers in this test's data
        // directory.
        StorageTestSupport.resetSingletons(MySubAppDBManager.class, MissionDBManager.class);
        assertEquals("success", tryLogin("zhangsan", "123456").get());
    }

    @After
    public void logout() {
        TestSupport.logout();
    }

    @Test
    public void serviceTabListsItsGroupsSubAppsAndATapOpensOne() {
        PCMainActivity main = Robolectric.setupActivity(PCMainActivity.class);
        ListView list = main.findViewById(R.id.subapp_list_view);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("待办", list.getAdapter().getItem(0));
        assertEquals("system:TODO", MySubAppDBManager.getInstance(app).queryByGroupId("u1001", "service").get(0).getSubAppId());

        shadowOf(list).performItemClick(0);
        assertEquals(TODOMainActivityV2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SubApplicationManager.getInstance().isAppRegisted("system:TODO", app));
    }

    @Test
    public void aSharedLinkOpensTheSubAppWithItsEntityIdAndRemark() {
        SubApplicationManager manager = SubApplicationManager.getInstance();
        assertTrue(manager.enterSubApplication(new SubAppJumpModel("system:TODO", "t1", "1", null), app));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(MissionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("t1", detail.getStringExtra("task_mission_id"));

        manager.enterSubApplication(new SubAppJumpModel("system:TODO", "", "1",
                "{\"operation\":\"create_new\",\"task_type\":\"work\",\"view_source\":\"all\",\"shareTitle\":\"周报\"}"), app);
        Intent create = shadowOf(app).getNextStartedActivity();
        assertEquals(MissionCreateActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("周报", create.getStringExtra("title"));
        assertEquals("work", create.getStringExtra("task_type"));

        manager.enterSubApplication(new SubAppJumpModel("system:TODO", "", "1", "周报"), app);
        assertEquals(TODOMainActivityV2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        manager.enterSubApplication(new SubAppJumpModel("system:TODO", "", "1", "{\"operation\":\"delete\"}"), app);
        // The return value is not checked here; only the lack of a started activity is.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(!manager.enterSubApplication(new SubAppJumpModel("system:none", "x", null, null), app));
    }

    @Test
    public void missionsAreCreatedUpdatedCompletedDeletedAndListedAndKeptInTheDb() {
        MissionDBManager db = MissionDBManager.getInstance(app);
        ActivityController<MissionCreateActivity> create = Robolectric.buildActivity(MissionCreateActivity.class,
                new Intent(app, MissionCreateActivity.class).putExtra("title", "写周报").putExtra("task_type", "work")).setup();
        // Saving finishes the create screen. Its result intent carries the new task id, which is
        // used to look the mission up locally.
        create.get().findViewById(R.id.mission_create_btn).performClick();
        await(() -> create.get().isFinishing());
        String taskId = shadowOf(create.get()).getResultIntent().getStringExtra("task_mission_id");
        MissionEntity created = db.queryMission("u1001", taskId);
        assertTrue(created.isIs_creator() && created.isIs_executor());
        assertEquals("work", created.getTask_type_alias());
        // a type and a level sent on creation come back in the list
        MissionEntity meeting = new MissionEntity();
        meeting.setSubject("开会");
        meeting.setTask_type_alias("meeting");
        meeting.setMajor_alias("important");
        String meetingId = RuixinInstance.getInstance().getRestfulApi().getMissionApi().createMission("u1001", meeting)
                .getResultData().getString("task_id");

        TODOMainActivityV2 list = Robolectric.setupActivity(TODOMainActivityV2.class);
        ListView missions = list.findViewById(R.id.todo_v2_list);
        // The list's three rows include both missions made in this test. Waiting for that count
        // also waits for the local rows to be written.
        await(() -> missions.getAdapter().getCount() == 3);
        assertEquals("meeting important", db.queryMission("u1001", meetingId).getTask_type_alias() + " "
                + db.queryMission("u1001", meetingId).getMajor_alias());
        assertEquals("写周报", missions.getAdapter().getItem(0));

        MissionDetailActivity detail = Robolectric.buildActivity(MissionDetailActivity.class,
                new Intent(app, MissionDetailActivity.class).putExtra("task_mission_id", taskId)).setup().get();
        ((EditText) detail.findViewById(R.id.mission_detail_subject_et)).setText("写周报并发出");
        // Snapshot of how many task get requests the server has seen. If 2 came before the save,
        // the wait ends at 3, which shows the screen fetched the mission again after saving.
        int gets = gets();
        detail.findViewById(R.id.mission_detail_save_btn).performClick();
        await(() -> gets() > gets);
        detail.findViewById(R.id.mission_detail_complete_btn).performClick();
        // The state and the completion flag are stored separately, so each is awaited.
        await(() -> "STATE_COMPLETED".equals(db.queryMission("u1001", taskId).getTask_state()));
        await(() -> "STATE_COMPLETED".equals(db.queryMission("u1001", taskId).getIs_complete()));
        AtomicReference<MissionEntity> onServer = new AtomicReference<>();
        // Reads the server's copy, so the edited subject is checked at the source and not only
        // locally. onError does nothing, so a failed call leaves the reference empty and the wait
        // below never succeeds.
        RuixinInstance.getInstance().getRestfulApi().getMissionApi().getMissionDetail("u1001", taskId, new IResultCallback<MissionEntity>() {
            @Override
            public void onResult(MissionEntity result) {
                onServer.set(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
        await(() -> onServer.get() != null);
        assertEquals("写周报并发出", onServer.get().getSubject());
        detail.findViewById(R.id.mission_detail_delete_btn).performClick();
        await(detail::isFinishing);
        assertNull(db.queryMission("u1001", taskId));
        // Deletion is checked both locally and by the delete action reaching the server.
        assertTrue(server.state().receivedActions().contains("ruixin.task.delete"));
    }

    @Test
    public void aReminderAlarmFiresPostsItsNotificationWhichOpensTheTodoScreen() throws Exception {
        TODOCreateActivity create = Robolectric.setupActivity(TODOCreateActivity.class);
        ((EditText) create.findViewById(R.id.todo_create_title_et)).setText("交材料");
        RecyclerView reminders = create.findViewById(R.id.todo_create_remind_list);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 2; i++) {
            reminders.findViewHolderForAdapterPosition(reminders.getAdapter().getItemCount() - 1).itemView.performClick();
            AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
            find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(tomorrow.get(Calendar.YEAR),
                    tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
            picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
            // Idling 100 ms lets the dialog close and the list update before the next tap reads
            // the last row again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // the same time twice is refused
        assertEquals("提醒时间重复", ShadowToast.getTextOfLatestToast());
        assertEquals(2, reminders.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, create.findViewById(R.id.todo_create_done_btn).getVisibility());
        create.findViewById(R.id.todo_create_done_btn).performClick();

        // Robolectric records a started service without running it, so the service is built and
        // given a start command by hand.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(TODOAlarmService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(TODOAlarmService.class, service).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Sending the alarm's PendingIntent fires it as the system would. Idling then delivers
        // what it posts.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("channel_voice_shock"));
        Notification notification = shadowOf(nm).getAllNotifications().stream()
                .filter(n -> "channel_voice_shock".equals(n.getChannelId())).findFirst().get();
        assertEquals("交材料", shadowOf(notification).getContentText());
        // The content intent's saved intent shows which screen a tap on the notification would
        // open.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TODOMainActivity.class.getName(), open.getComponent().getClassName());
        TODOMainActivity main = Robolectric.buildActivity(TODOMainActivity.class, open).setup().get();
        assertEquals("交材料", ((ListView) main.findViewById(R.id.todo_schedule_list)).getAdapter().getItem(0));
    }

    @Test
    public void calendarPagesAndTheRepeatSingleAndDynamicLists() {
        TODOMainActivity main = Robolectric.setupActivity(TODOMainActivity.class);
        ViewPager pager = main.findViewById(R.id.todo_calendar_pager);
        assertEquals(500, pager.getCurrentItem());
        GridView days = ((CalendarPagerAdapter) pager.getAdapter()).currentFragment.getView().findViewById(R.id.todo_calendar_grid);
        shadowOf(days).performItemClick(15);
        String day = ((TextView) main.findViewById(R.id.todo_choose_day_tv)).getText().toString();
        assertTrue(day.matches("\\d{4}-\\d{2}-\\d{2}"));
        shadowOf(days).performItemClick(41);
        assertEquals(501, pager.getCurrentItem());

        MissionCreateActivity create = Robolectric.setupActivity(MissionCreateActivity.class);
        GridView week = create.findViewById(R.id.mission_repeat_grid);
        // Tapping the first week cell, 一, turns its text to the blue level color.
        shadowOf(week).performItemClick(0);
        TextView monday = (TextView) week.getAdapter().getView(0, null, week);
        assertEquals("一", monday.getText().toString());
        assertEquals(app.getColor(R.color.shape_mission_level_blue), monday.getCurrentTextColor());
        ListView singles = create.findViewById(R.id.mission_single_alert_list);
        // The single-alert list offers four choices.
        assertEquals(4, singles.getAdapter().getCount());

        MissionDetailActivity detail = Robolectric.buildActivity(MissionDetailActivity.class,
                new Intent(app, MissionDetailActivity.class).putExtra("task_mission_id", "t1")).setup().get();
        ListView dynamic = detail.findViewById(R.id.mission_detail_dynamic_list);
        // The dynamic list for mission t1 loads from the server, so the test waits for its one
        // entry. That entry's time view is hidden.
        await(() -> dynamic.getAdapter().getCount() == 1);
        View row = dynamic.getAdapter().getView(0, null, dynamic);
        assertEquals(View.GONE, row.findViewById(R.id.tv_time).getVisibility());
    }

    /**
     * Counts how many received actions are task get requests. The mission test uses this count to
     * detect a fetch made after saving.
     */
    private static int gets() {
        return (int) server.state().receivedActions().stream().filter("ruixin.task.get"::equals).count();
    }

    /**
     * A depth-first search in which the given view counts first and each child subtree is searched
     * in order. It returns the first match, or null if none is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
