/*
 * Covers the log-reporting path from end to end. It checks crash capture by the default
 * uncaught-exception handler, upload of a stored crash at the next start, lifecycle and event
 * reports, the order request and the pay report that depends on it, and login and pay error logs.
 * Each test starts a SdkServer, points the ELTATOR_API meta-data and BaseService's static order
 * URL at it, and restores the URL afterwards. Reports are read back from Robolectric's log under
 * the LogReportSDK tag, and failures under the eltator tag.
 */
package com.eltator.logreport;

import static com.eltator.mobile.GameScreen.allowPermissions;
import static com.eltator.mobile.GameScreen.launch;
import static com.eltator.mobile.GameScreen.setMetaData;
import static com.eltator.mobile.GameScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.net.service.BaseService;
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
    private final String orderUrl = BaseService.SY_TOUTIAO_GET_ORDER;
    private SdkServer server;

    @Before
    public void startServer() throws Exception {
        server = new SdkServer();
        setMetaData("ELTATOR_API", server.getApi());
        // This static is shared by every test, so it is pointed at this server here and restored
        // in stopServer.
        BaseService.SY_TOUTIAO_GET_ORDER = server.getApi() + SdkServer.ORDER_PATH;
    }

    @After
    public void stopServer() {
        server.stop();
        BaseService.SY_TOUTIAO_GET_ORDER = orderUrl;
    }

    @Test
    public void aCrashIsPostedAtTheNextStartAndThenDeleted() {
        crash();
        // Read right after the crash so it can be matched against the error_time that the upload
        // carries.
        String time = (String) SPUtils.get(app, "ERRORLOGTIME", "");

        allowPermissions(launch().get());
        // The stored crash text becoming empty marks the moment the upload finished and the record
        // was deleted.
        waitFor(() -> TwCrashHandlerInfoUtils.getCrashHandlerInfo(app).isEmpty());

        Map<String, String> log = server.getErrorLogs().get(0);
        assertEquals("3", log.get("type"));
        assertEquals(time, log.get("error_time"));
        // The message holds the exception's class and text, as passed in by crash().
        assertTrue(log.get("msg").contains("java.lang.IllegalStateException: boom"));
    }

    @Test
    public void aCrashThatCannotBeSentStaysForTheNextStart() {
        // Stopped before the crash and the launch, so the upload at start fails.
        server.stop();
        crash();

        allowPermissions(launch().get());
        // This eltator log line marks the failed attempt; only after it can the test check that
        // the crash text was kept.
        waitFor(() -> ShadowLog.getLogsForTag("eltator").stream().anyMatch(log -> log.msg.startsWith("initLogReport, on error")));

        assertTrue(TwCrashHandlerInfoUtils.getCrashHandlerInfo(app).contains("boom"));
    }

    @Test
    public void lifecycleCallsAndTheExitResultReachTheReportingChannel() {
        ActivityController<EltatorH5GameActivity> controller = launch();
        allowPermissions(controller.get());

        // Pausing and then resuming is expected to give the onPauseReport and onResumeReport
        // entries.
        controller.pause().resume();
        // The back key is expected to lead to the onExitResult entry.
        controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        LogReportUtils.getDefault().onEventReport("level_up");

        List<String> reports = reports();
        // containsAll ignores order and extra entries; the list is passed as the assert message so
        // a failure shows what was logged.
        assertTrue(reports.toString(), reports.containsAll(List.of("initLogReport", "onPauseReport", "onResumeReport", "onExitResult", "onEventReport level_up")));
    }

    @Test
    public void anOrderFromTheServerLeadsToTheOrderReportAndThenAPayReport() {
        allowPermissions(launch().get());
        TWPayParams order = new TWPayParams();
        order.setPrice(6);
        order.setProductId("gems-60");

        // The order request is asynchronous, so the test waits for onOrderReport before it reports
        // the payment.
        LogReportUtils.getDefault().getVirtualOrder(order, app);
        waitFor(() -> reports().contains("onOrderReport"));
        LogReportUtils.getDefault().onPayReport(order, "alipay", false);

        // A price of 6 reaches the server as the string "6".
        assertEquals("6", server.getOrders().get(0).get("price"));
        assertEquals("gems-60", server.getOrders().get(0).get("productid"));
        assertTrue(reports().contains("onPayReport alipay"));
    }

    @Test
    public void withoutAnOrderAPayReportIsDropped() {
        allowPermissions(launch().get());
        // Stopped after the launch, so it is the order request that meets a down server.
        server.stop();
        TWPayParams order = new TWPayParams();
        order.setPrice(6);

        LogReportUtils.getDefault().getVirtualOrder(order, app);
        waitFor(() -> ShadowLog.getLogsForTag("eltator").stream().anyMatch(log -> log.msg.startsWith("getVirtualOrder, on error")));
        // With no order obtained, this pay report is expected to leave no log entry.
        LogReportUtils.getDefault().onPayReport(order, "alipay", false);

        assertFalse(reports().contains("onOrderReport"));
        assertFalse(reports().contains("onPayReport alipay"));
    }

    @Test
    public void loginAndPayErrorsReachTheServerAsTypeOneAndTypeTwo() {
        allowPermissions(launch().get());

        LogReportUtils.getDefault().onLoginErrorReport("bad token", "2", "token expired");
        // Each error is awaited before the next is sent, so log 0 is the login error and log 1 the
        // pay error.
        waitFor(() -> server.getErrorLogs().size() == 1);
        LogReportUtils.getDefault().doPayErrorReport("refused", "order-9", "card declined");
        waitFor(() -> server.getErrorLogs().size() == 2);

        Map<String, String> login = server.getErrorLogs().get(0);
        // Login errors are expected as type 1 with errortype; pay errors as type 2 with orderid in
        // that place.
        assertEquals(List.of("1", "bad token", "2", "token expired"),
                List.of(login.get("type"), login.get("msg"), login.get("errortype"), login.get("error_message")));
        Map<String, String> pay = server.getErrorLogs().get(1);
        assertEquals(List.of("2", "refused", "order-9", "card declined"),
                List.of(pay.get("type"), pay.get("msg"), pay.get("orderid"), pay.get("error_message")));
    }

    private static List<String> reports() {
        // Keeps only the message of each entry under the LogReportSDK tag, in logging order.
        return ShadowLog.getLogsForTag("LogReportSDK").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private void crash() {
        // Calls the installed default handler directly instead of throwing, so the crash is
        // recorded without ending the test thread; the assert then confirms the text was stored.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(TwCrashHandlerInfoUtils.getCrashHandlerInfo(app).contains("boom"));
    }
}
