package com.eltator.logreport;

import static com.eltator.mobile.GameScreen.allowPermissions;
import static com.eltator.mobile.GameScreen.launch;
import static com.eltator.mobile.GameScreen.setMetaData;
import static com.eltator.mobile.GameScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;

import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwCrashHandlerInfoUtils;
import com.eltator.mobile.EltatorH5GameActivity;
import com.eltator.sdkserver.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LogReportUtilsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private SdkServer server;

    @Before
    public void startServer() throws Exception {
        server = new SdkServer();
        setMetaData("ELTATOR_API", server.getApi());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aCrashIsPostedAtTheNextStartAndThenDeleted() {
        crash();
        String time = (String) SPUtils.get(app, "ERRORLOGTIME", "");

        allowPermissions(launch().get());
        waitFor(() -> TwCrashHandlerInfoUtils.getCrashHandlerInfo(app).isEmpty());

        Map<String, String> log = server.getErrorLogs().get(0);
        assertEquals("3", log.get("type"));
        assertEquals(time, log.get("error_time"));
        assertTrue(log.get("msg").contains("java.lang.IllegalStateException: boom"));
    }

    @Test
    public void aCrashThatCannotBeSentStaysForTheNextStart() {
        server.stop();
        crash();

        allowPermissions(launch().get());
        waitFor(() -> ShadowLog.getLogsForTag("eltator").stream().anyMatch(log -> log.msg.startsWith("initLogReport, on error")));

        assertTrue(TwCrashHandlerInfoUtils.getCrashHandlerInfo(app).contains("boom"));
    }

    @Test
    public void lifecycleCallsAndTheExitResultReachTheReportingChannel() {
        ActivityController<EltatorH5GameActivity> controller = launch();
        allowPermissions(controller.get());

        controller.pause().resume();
        controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        List<String> reports = ShadowLog.getLogsForTag("LogReportSDK").stream().map(log -> log.msg).collect(Collectors.toList());
        assertTrue(reports.toString(), reports.containsAll(List.of("initLogReport", "onPauseReport", "onResumeReport", "onExitResult")));
    }

    private void crash() {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(TwCrashHandlerInfoUtils.getCrashHandlerInfo(app).contains("boom"));
    }
}
