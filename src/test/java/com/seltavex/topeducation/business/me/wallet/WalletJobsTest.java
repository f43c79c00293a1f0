/*
 * Robolectric tests for the wallet, its bills and withdrawals, paying to join a circle, the
 * purchase list and buying a single resource, all against LocalBackend. Fixtures are made through
 * the app's ApiService with blocking calls: paidCircle and paidFile as the owner, and bought as a
 * buyer, with an order reported paid straight to the backend. Who the API acts for follows
 * LocalBackend.signIn, so the order of sign-ins in a test decides whose data each later call and
 * screen sees. Tests without a shadow run the real PayTask and expect a failed or cancelled
 * payment. Tests that add PaidPayTask through @Config go through a payment that succeeds.
 */
package com.seltavex.topeducation.business.me.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.seltavex.topeducation.Ui.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.seltavex.topeducation.LocalBackend;
import com.seltavex.topeducation.MainActivity;
import com.seltavex.topeducation.R;
import com.seltavex.topeducation.app.App;
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity;
import com.seltavex.topeducation.business.communitycircle.CommunityCircleDetailActivity;
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle;
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircleAddResEntity;
import com.seltavex.topeducation.business.communitycircle.bean.ParamCirclePublish;
import com.seltavex.topeducation.business.communitycircle.bean.ParamOrderEntity;
import com.seltavex.topeducation.business.communitycircle.order.JoinCirclePayActivity;
import com.seltavex.topeducation.business.communitycircle.order.PaySuccessActivity;
import com.seltavex.topeducation.business.communitycircle.video.ResPlaceOrderActivity;
import com.seltavex.topeducation.business.filebrower.FileBrowseActivity;
import com.seltavex.topeducation.business.me.bean.ParamWalletEntity;
import com.seltavex.topeducation.business.me.bean.ResBuyEntity;
import com.seltavex.topeducation.business.me.wallet.fragment.BuyResFragment;
import com.seltavex.topeducation.net.ApiService;
import com.seltavex.topeducation.net.HttpUtil;
import com.seltavex.topeducation.utils.SpUpdateUtil;
import com.seltavex.topeducation.utils.SpUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** W1-W5: the wallet, its bills and withdrawals, paying to join a circle, purchases, buying a resource. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * Stands in for the payment service in the paid-path tests alone: the SDK answers 9000 and the
     * service's notice of the paid order reaches the backend.
     */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * An empty constructor, so constructing the shadowed PayTask with an activity does
         * nothing.
         */
        @Implementation
        protected void __constructor__(Activity activity) {
        }

        /**
         * Takes the order number from the order string: the text after "out_trade_no=" up to the
         * next '&'. For example, "a=1&out_trade_no=X12&b=2" gives "X12". If the key is missing,
         * the test fails with the whole order string as the message. The backend is told the order
         * is paid before the result returns, so the app finds it paid when it reacts. Only
         * resultStatus is returned.
         */
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            Matcher m = Pattern.compile("out_trade_no=([^&]+)").matcher(orderInfo);
            assertTrue(orderInfo, m.find());
            LocalBackend.start().payNotice(m.group(1));
            Map<String, String> r = new HashMap<>();
            r.put("resultStatus", "9000");
            return r;
        }
    }

    /**
     * Set in setup, after App.initAPP, and used by every fixture helper and server check.
     */
    private ApiService api;

    @Before
    public void consentedAndBackend() {
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        LocalBackend.start();
        api = HttpUtil.getInstance().getApiService();
    }

    /** A paid circle created through the app's API by the signed-in owner. */
    private String paidCircle(String owner, double amount) {
        // A paid circle with payMode 1, named "付费圈" plus the owner id; W1 and W5 match on that
        // name. Returns the new group id from the result.
        ParamCirclePublish p = new ParamCirclePublish();
        p.setUid(owner);
        p.setGroupName("付费圈" + owner);
        p.setHasPay(true);
        p.setPayAmount(amount);
        p.setPayMode(1);
        return api.createMyGroup(p).blockingFirst().getResult();
    }

    /** A paid file of the signed-in owner's circle. */
    private String paidFile(String owner, String groupId, double amount) {
        // A paid resource of type 2 in the given circle. Its id comes back as a string that W5
        // parses as an int, so it must be numeric.
        ParamCircleAddResEntity r = new ParamCircleAddResEntity();
        r.setUid(owner);
        r.setGroupId(groupId);
        r.setResName("讲义" + owner);
        r.setResType(2);
        r.setHasPay(true);
        r.setPayAmount(amount);
        return api.addResDirs(r).blockingFirst().getResult();
    }

    /** An order of the signed-in buyer, paid as the payment service would tell the backend. */
    private void bought(String buyer, String goodsId, int goodsType) {
        // Submits an order as the buyer and reports its order number paid straight to the backend,
        // without the payment SDK. goodsType is 0 for a circle in sellerWithASale and 3 for a file
        // in W4.
        ParamOrderEntity o = new ParamOrderEntity();
        o.setUid(buyer);
        o.setGoodsId(goodsId);
        o.setGoodsType(goodsType);
        LocalBackend.start().payNotice(api.submitOrder(o).blockingFirst().getResult().getOrderNo());
    }

    /**
     * The circle as seen by uid; the join tests read its hasJoin and hasBuy flags.
     */
    private CircleGroupEntity groupInfo(String groupId, String uid) {
        ParamCircle p = new ParamCircle();
        p.setGroupId(groupId);
        p.setUid(uid);
        return api.getGroupInfo(p).blockingFirst().getResult();
    }

    /** The signed-in user's wallet, reached from the Mine tab. */
    private static MyWalletActivity wallet(String phone) {
        // Signs in, opens MainActivity and goes Mine tab → wallet row, returning the wallet page
        // that opens.
        LocalBackend.signIn(phone);
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.rl_mine);
        tap(main, R.id.rl_wallet);
        return follow(MyWalletActivity.class);
    }

    /** Taps pay on JoinCirclePayActivity and confirms the risk dialog. */
    private JoinCirclePayActivity payToJoin(String groupId) {
        // Opens the pay page for the circle and waits until its entity has loaded, so price and
        // pay act on real data. Pay is tapped and the risk dialog confirmed through btn_clear, and
        // the page is returned still open; what follows depends on PayTask being shadowed or not.
        JoinCirclePayActivity pay = open(JoinCirclePayActivity.class,
                new Intent(App.getInstance(), JoinCirclePayActivity.class).putExtra("groupId", groupId));
        LocalBackend.waitFor(() -> pay.getEntity() != null);
        tap(pay, R.id.tv_pay_circle);
        Dialog risk = dialog();
        tap(risk, R.id.btn_clear);
        return pay;
    }

    /** A seller whose paid circle (amount) someone bought; the seller is signed in at the end. */
    private String sellerWithASale(String sellerPhone, String buyerPhone, double amount) {
        // The order matters: the seller signs in to create the circle, the buyer signs in so
        // bought records the buyer's purchase, then the seller signs in again so the wallet
        // screens show the seller's balance. Returns the seller's uid.
        String seller = LocalBackend.signIn(sellerPhone);
        String groupId = paidCircle(seller, amount);
        bought(LocalBackend.signIn(buyerPhone), groupId, 0);
        LocalBackend.signIn(sellerPhone);
        return seller;
    }

    /** The list under root once it holds n rows (header included, empty view not). */
    private static RecyclerView rows(View root, int n) {
        // Waits until the adapter is a BaseQuickAdapter and count(rv) plus its header count
        // reaches n. For example, n = 3 is met by three counted rows, or by two rows and one
        // header.
        RecyclerView rv = root.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> rv.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter
                && count(rv) + ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount() >= n);
        settle();
        return rv;
    }

    private static String rowText(RecyclerView rv, int pos, int id) {
        return text(row(rv, pos), id);
    }

    @Test
    public void W1_walletShowsTheBalanceAndTheBillsOfASale() {
        // One sale of 18.0 gives a balance of "18.0" and exactly one bill crediting "+￥18.0". Its
        // detail names the sold circle.
        sellerWithASale("13860000101", "13860000102", 18.0);
        MyWalletActivity wallet = wallet("13860000101");
        LocalBackend.waitFor(() -> "18.0".equals(text(wallet, R.id.tv_wallet)));

        tap(wallet, R.id.tv_right_title);
        MyBillActivity bills = follow(wallet, MyBillActivity.class);
        RecyclerView rv = rows(bills.findViewById(R.id.container), 1);
        assertEquals(1, count(rv));
        assertEquals("+￥18.0", rowText(rv, 0, R.id.tv_recharge_amount));
        tap(row(rv, 0));
        BillDetailActivity detail = follow(bills, BillDetailActivity.class);
        assertTrue(text(detail, R.id.tv_res_name).contains("付费圈"));
        assertEquals("+￥18.0", text(detail, R.id.tv_bill_price));
    }

    @Test
    public void W2_withdrawalTakesAServerAmountOnceADayWithinTheBalance() {
        sellerWithASale("13860000201", "13860000202", 18.0);
        MyWalletActivity wallet = wallet("13860000201");
        LocalBackend.waitFor(() -> "18.0".equals(text(wallet, R.id.tv_wallet)));
        tap(wallet, R.id.tv_order_pay);
        MyRechargeActivity draw = follow(wallet, MyRechargeActivity.class);
        // Waits for the balance and for the page's preset amount of 10.0 before any choice is
        // made. The comparison is exact, which holds because 10.0 is exact as a double.
        LocalBackend.waitFor(() -> "18.0".equals(text(draw, R.id.tv_wallet)) && draw.getAmount() == 10.0);
        RecyclerView amounts = rows(draw.getWindow().getDecorView(), 3);

        // Choosing 50 against a balance of 18 is refused on the spot, so the toast is read without
        // waiting.
        tap(row(amounts, 1)); // 50 > 18
        tap(draw, R.id.tv_order_pay);
        assertEquals("您的余额不足", toast());

        tap(row(amounts, 0)); // 10
        tap(draw, R.id.tv_order_pay);
        // the wallet reloads at once: the new balance, and a second withdrawal today is refused
        LocalBackend.waitFor(() -> "8.0".equals(text(draw, R.id.tv_wallet)));
        tap(draw, R.id.tv_order_pay);
        assertEquals("每天仅可提现一次", toast());
        tap(draw, R.id.tv_right_title);
        RechargeListActivity records = follow(draw, RechargeListActivity.class);
        RecyclerView rv = rows(records.findViewById(R.id.container), 1);
        assertEquals(1, count(rv));
        assertEquals("提现10.0元", rowText(rv, 0, R.id.tv_recharge_amount));
        // Exactly one record exists, for the accepted withdrawal; the refused 50 and the refused
        // second try left none.
        tap(row(rv, 0)); // a new withdrawal is pending (status 0)
        assertEquals("提现成功，处理中\n预计24小时到账", text(follow(records, RechargeDetailActivity.class), R.id.tv_recharge_status));
    }

    @Test
    public void W2_aWithdrawalTheServerRefusesSaysWhy() {
        // Another withdrawal of 5.0 goes through the API while the page still shows 18.0. The
        // page's own tap is then turned down by the server, so the toast is awaited rather than
        // read at once.
        String seller = sellerWithASale("13860000203", "13860000204", 18.0);
        MyWalletActivity wallet = wallet("13860000203");
        LocalBackend.waitFor(() -> "18.0".equals(text(wallet, R.id.tv_wallet)));
        tap(wallet, R.id.tv_order_pay);
        MyRechargeActivity draw = follow(wallet, MyRechargeActivity.class);
        LocalBackend.waitFor(() -> "18.0".equals(text(draw, R.id.tv_wallet)) && draw.getAmount() == 10.0);
        // meanwhile the same user withdraws on another phone
        ParamWalletEntity other = new ParamWalletEntity();
        other.setUid(seller);
        other.setAmount(5.0);
        api.withdrawal(other).blockingFirst();
        tap(draw, R.id.tv_order_pay);
        LocalBackend.waitFor(() -> "每天仅可提现一次".equals(toast()));
    }

    @Test
    public void W3_payingToJoinIsUnpaidHereAndLeavesTheUserOutside() {
        // The real PayTask runs here. Either a failure or a cancel toast is accepted, the page
        // stays open, and the server shows the user neither joined nor buying.
        String owner = LocalBackend.signIn("13860000301");
        String groupId = paidCircle(owner, 6.0);
        String user = LocalBackend.signIn("13860000302");

        JoinCirclePayActivity pay = payToJoin(groupId);
        assertEquals("￥6.0", text(pay, R.id.tv_join_price));
        LocalBackend.waitFor(() -> "支付失败".equals(toast()) || "取消支付".equals(toast()));
        assertFalse(pay.isFinishing());
        CircleGroupEntity g = groupInfo(groupId, user);
        assertFalse(g.isHasJoin());
        assertFalse(g.isHasBuy());
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void W3_aPaidJoinKeepsTheMembershipAndShowsTheSuccessPage() {
        // With the shadow, payment succeeds: the pay page finishes, toasts 支付成功 and starts
        // PaySuccessActivity with type 5. The server shows the user as both joined and buying.
        String owner = LocalBackend.signIn("13860000311");
        String groupId = paidCircle(owner, 6.0);
        String user = LocalBackend.signIn("13860000312");

        JoinCirclePayActivity pay = payToJoin(groupId);
        LocalBackend.waitFor(pay::isFinishing);
        assertEquals("支付成功", toast());
        Intent success = shadowOf(pay).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(5, success.getIntExtra("type", 0));
        CircleGroupEntity g = groupInfo(groupId, user);
        assertTrue(g.isHasJoin());
        assertTrue(g.isHasBuy());
    }

    @Test
    public void W4_purchasesListWhatWasBoughtAndOpenIt() {
        // The file costs 6.0 in a circle priced 1.0. The buyer's sign-in is the last one, so the
        // Mine tab below is the buyer's.
        String owner = LocalBackend.signIn("13860000401");
        String fileId = paidFile(owner, paidCircle(owner, 1.0), 6.0);
        bought(LocalBackend.signIn("13860000402"), fileId, 3);

        MainActivity main = open(MainActivity.class);
        tap(main, R.id.rl_mine);
        tap(main, R.id.rl_buy_res);
        com.seltavex.topeducation.business.home.MinePageActivity host = follow(com.seltavex.topeducation.business.home.MinePageActivity.class);
        // The purchase page opens on a tab with nothing bought, so its empty text is awaited
        // before switching tabs.
        LocalBackend.waitFor(() -> withText(host.findViewById(R.id.container), "暂无数据") != null); // no article bought
        tap(withText(host.findViewById(R.id.ll_tabs), "文件"));
        // The 文件 tab swaps a BuyResFragment into the container; its type must be "3", the same
        // type the file order used.
        BuyResFragment files = (BuyResFragment) host.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("3", files.getType());
        RecyclerView rv = rows(files.requireView(), 1);
        assertEquals(1, count(rv));
        tap(row(rv, 0));
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(FileBrowseActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void W5_buyingAResourceIsUnpaidHereAndRecordsNoPurchase() {
        // Opens the order page for the file with type 3 and checks that price and circle name come
        // from the server.
        String owner = LocalBackend.signIn("13860000501");
        String fileId = paidFile(owner, paidCircle(owner, 1.0), 6.0);
        String buyer = LocalBackend.signIn("13860000502");

        ResPlaceOrderActivity order = open(ResPlaceOrderActivity.class,
                new Intent(App.getInstance(), ResPlaceOrderActivity.class).putExtra("resId", fileId).putExtra("type", 3));
        LocalBackend.waitFor(() -> order.getEntity() != null);
        assertEquals("￥6.0", text(order, R.id.tv_price));
        assertEquals("付费圈" + owner, text(order, R.id.tv_groupName));
        tap(order, R.id.tv_order_pay);
        LocalBackend.waitFor(() -> "支付失败".equals(toast()) || "取消支付".equals(toast()));
        assertFalse(order.isFinishing());
        // The failed payment must leave the buyer's type-3 purchase list empty on the server.
        assertTrue(api.myPurchase(purchases(buyer)).blockingFirst().getResult().isEmpty());
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void W5_aPaidResourceIsRecordedAndOpened() {
        // Same setup as the unpaid case, but payment succeeds through the shadow.
        String owner = LocalBackend.signIn("13860000511");
        String fileId = paidFile(owner, paidCircle(owner, 1.0), 6.0);
        String buyer = LocalBackend.signIn("13860000512");

        ResPlaceOrderActivity order = open(ResPlaceOrderActivity.class,
                new Intent(App.getInstance(), ResPlaceOrderActivity.class).putExtra("resId", fileId).putExtra("type", 3));
        LocalBackend.waitFor(() -> order.getEntity() != null);
        tap(order, R.id.tv_order_pay);
        LocalBackend.waitFor(order::isFinishing);
        PaySuccessActivity success = follow(order, PaySuccessActivity.class);
        // Advances the main looper's clock by three seconds, running delayed posts in that span.
        // The success page's start of the file browser is among them and is checked next.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(FileBrowseActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        java.util.List<ResBuyEntity> bought = api.myPurchase(purchases(buyer)).blockingFirst().getResult();
        assertEquals(1, bought.size());
        // Exactly one purchase is recorded, and its bizId equals the file id parsed from the
        // string paidFile returned.
        assertEquals(Integer.parseInt(fileId), bought.get(0).getBizId());
    }

    /**
     * Query for uid's purchases with bizType 3, the same type the file orders in these tests use.
     */
    private static com.seltavex.topeducation.business.me.bean.ParamWalletEntity purchases(String uid) {
        com.seltavex.topeducation.business.me.bean.ParamWalletEntity p = new com.seltavex.topeducation.business.me.bean.ParamWalletEntity();
        p.setUid(uid);
        p.setBizType(3);
        return p;
    }
}
