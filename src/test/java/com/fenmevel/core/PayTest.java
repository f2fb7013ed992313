/*
 * Drives YLAPI.pay under Robolectric against StandInServer and follows what comes after it. The
 * pay dialog fragment loads a cashier URL that carries the order as out_trade_no, and the order is
 * saved as pending in YLSharePreferences. When the test sets the order's status on the server
 * side, the SDK sends a mediaReport for it and removes it from the pending list. All helpers share
 * one YLTestHost, whose static state tearDown clears. pay must come before cashierOrder, and
 * markPaid needs the order that cashierOrder returns.
 */
package com.fenmevel.core;

import android.app.Dialog;
import android.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenmevel.core.common.ActionContainerSet;
import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.service.BaseService;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YLSharePreferences;
import com.fenmevel.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay: YLAPI.pay, the cashier page, polling the order after the page closes, the report when paid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * The activity of this host holds the pay dialog, and its events list collects the results the
     * game receives, such as "pay -152".
     */
    private final YLTestHost host = new YLTestHost();

    @After
    public void tearDown() throws Exception {
        // reset is static, so YLTestHost keeps state across instances; clearing it after each test
        // keeps one test's login and pending orders out of the next.
        YLTestHost.reset();
    }

    private void pay(String money) {
        YLPayParams params = new YLPayParams();
        params.setMoney(money);
        params.setProductid("gem60");
        params.setProductname("60钻石");
        params.setRoleid("r1");
        params.setSid("s1");
        // Clearing Utils.lastClickTime before every call lets two pay calls in one test both go
        // through, the same way login() does it in YLLoginTest.
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
        YLAPI.getInstance().pay(host.activity, params);
    }

    private DialogFragment payPage() {
        // The page is found by its fragment tag, so this returns null when no pay page was added,
        // which the zero-amount case asserts.
        return (DialogFragment) host.activity.getFragmentManager().findFragmentByTag("YLPayDialogFragment");
    }

    /** The order of the cashier page the pay page shows. */
    private String cashierOrder() {
        // The checks run in this order so getDialog is only called once the fragment exists, and
        // isShowing only once it has a Dialog.
        YLTestHost.waitFor(() -> payPage() != null && payPage().getDialog() != null && payPage().getDialog().isShowing());
        Dialog page = payPage().getDialog();
        assertEquals("充值", ((TextView) host.view(page, "gr_title_bar_title")).getText().toString());
        // The loaded URL is BASE_URL + "/cashier?out_trade_no=" + order, so whatever follows that
        // prefix is returned as the order id.
        String url = shadowOf((WebView) host.view(page, "yl_pay_webview")).getLastLoadedUrl();
        String prefix = StandInServer.BASE_URL + "/cashier?out_trade_no=";
        assertTrue(url, url.startsWith(prefix));
        return url.substring(prefix.length());
    }

    /** The stand-in never takes money: the test marks its order paid. */
    private static void markPaid(String order) {
        Map<String, Object> orders = ReflectionHelpers.getStaticField(StandInServer.class, "orders");
        // Status 1 is the value these tests use to mean paid; it is set on the order object in
        // StandInServer's private static orders map.
        ReflectionHelpers.setField(orders.get(order), "status", 1);
    }

    /** Runs the main looper for the given real time (the pay polling runs on a java.util.Timer). */
    private static void idleFor(long millis) throws InterruptedException {
        // The loop is bounded by wall-clock time rather than looper time, because the Timer thread
        // runs in real time. Each pass runs 50 ms of looper work and then sleeps 40 ms so the
        // Timer can fire.
        for (long start = System.currentTimeMillis(); System.currentTimeMillis() - start < millis; ) {
            YLTestHost.idle(50);
            Thread.sleep(40);
        }
    }

    private boolean reported(String order) {
        // This is a substring match on the extension JSON text, so the order must appear exactly
        // as "order":"<id>" in a recorded mediaReport request.
        return StandInServer.reports.stream().anyMatch(r -> "mediaReport".equals(r.get("act"))
                && r.get("extension") != null && r.get("extension").contains("\"order\":\"" + order + "\""));
    }

    @Test
    public void paidOrderIsReportedAndDroppedAfterTheCashierCloses() throws Exception {
        host.loggedIn();
        pay("6");
        String order = cashierOrder();
        // The order is saved as pending as soon as the cashier page opens, before any payment is
        // made.
        assertEquals(List.of(order), YLSharePreferences.getPayOrder(host.activity));

        markPaid(order);
        // The right title-bar button closes the page, which gives the game pay -152. Because the
        // order is already marked paid, the next poll reports it and drops it from the saved list.
        host.view(payPage().getDialog(), "gr_title_bar_button_right").performClick();
        YLTestHost.waitFor(() -> host.events.contains("pay -152"));
        YLTestHost.waitFor(() -> reported(order));
        YLTestHost.waitFor(() -> YLSharePreferences.getPayOrder(host.activity).isEmpty());
    }

    @Test
    public void packageDetailWithoutAPayDomainPaysAtTheBuiltInOne() {
        // A package detail that has only an sdk domain and no pay domain makes getPayUrl fall back
        // to BaseService.PAY_DOMAIN.
        YLManager.getInstance().setPackageDetailBean(Utils.fromJson("{\"domain\":{\"sdk\":\"" + StandInServer.BASE_URL + "\"}}", PackageDetailBean.class));
        assertEquals(BaseService.PAY_DOMAIN, YLManager.getInstance().getPayUrl());
    }

    @Test
    public void cashierLeftWithTheBackKeyLeavesThePageSet() throws Exception {
        host.loggedIn();
        pay("6");
        cashierOrder();
        DialogFragment page = payPage();
        page.getDialog().onBackPressed();
        YLTestHost.waitFor(() -> host.events.contains("pay -152"));
        // Pages are kept in ActionContainerSet's private actionContainers map. Leaving with the
        // back key must take this page out of that map as well as close it.
        Map<String, Object> pages = ReflectionHelpers.getField(ActionContainerSet.get(), "actionContainers");
        assertFalse(pages.containsValue(page));
    }

    @Test
    public void unpaidOrderStaysPendingAndIsPolledAgainTenSecondsLater() throws Exception {
        host.loggedIn();
        pay("0");
        // An amount of "0" is refused before anything is created: a toast shows, no pay page
        // exists and no order is saved.
        YLTestHost.waitFor(() -> "充值金额错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(payPage());
        assertTrue(YLSharePreferences.getPayOrder(host.activity).isEmpty());

        pay("6");
        String order = cashierOrder();
        WebView cashier = host.view(payPage().getDialog(), "yl_pay_webview");
        // This fakes a load failure (code -2, failing URL BASE_URL) so the page shows its error
        // layout. Closing then goes through the left button.
        shadowOf(cashier).getWebViewClient().onReceivedError(cashier, -2, "net::ERR", StandInServer.BASE_URL);
        assertEquals(View.VISIBLE, host.view(payPage().getDialog(), "gr_game_error_layout").getVisibility());
        host.view(payPage().getDialog(), "gr_title_bar_button_left").performClick();
        YLTestHost.waitFor(() -> host.events.contains("pay -152"));
        // For two seconds after the close, the unpaid order is neither reported nor dropped.
        idleFor(2000);
        assertFalse(reported(order));
        assertEquals(List.of(order), YLSharePreferences.getPayOrder(host.activity));

        markPaid(order);
        long paidAt = System.currentTimeMillis();
        // This waits up to 20 s of real time for the report. The later check that more than 5 s
        // passed shows the paid order was found by a later poll, not at the moment it was marked.
        while (!reported(order) && System.currentTimeMillis() - paidAt < 20000) {
            idleFor(100);
        }
        assertTrue(reported(order));
        assertTrue(System.currentTimeMillis() - paidAt > 5000);
        YLTestHost.waitFor(() -> YLSharePreferences.getPayOrder(host.activity).isEmpty());
    }
}
