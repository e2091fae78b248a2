/*
 * Exercises the wallet, billing and upload client layers directly against the test server, with no
 * screens. Each test starts a fresh server and signs in one account whose jewels start at 1000 in
 * these assertions. Chat pay checks the deduction, that a repeat pay does not charge again, and
 * the low-balance refusal. A charge order must leave a waiting record with no credit. A Play
 * purchase whose ack is refused is retried without crediting, and an uploaded file must come back
 * byte for byte.
 */
package server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static server.ServerTests.waitFor;

import androidx.activity.ComponentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.brirovio.dd.data.model.BillingPurchase;
import com.brirovio.dd.data.model.ChargeRecord;
import com.brirovio.dd.data.model.FileUploadToken;
import com.brirovio.dd.data.model.SimpleUserInfo;
import com.brirovio.dd.data.model.manager.BillingPurchaseManager;
import com.brirovio.dd.data.repository.BillingPurchaseRepo;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.loader.FileUploader;
import com.brirovio.dd.vm.FileUploadViewModel;
import com.brirovio.dd.vm.UserViewModel;
import com.brirovio.dd.vm.WalletViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** Chat pay and a charge order through WalletViewModel; a Play purchase through BillingPurchaseManager; an upload through FileUploader. */
@RunWith(RobolectricTestRunner.class)
public class WalletEndpointsTest {
    private Server server;
    /**
     * The signed-in account shared by each test; its fields are the server's live state, so
     * balances are read from it directly.
     */
    private Accounts.Account me;

    @Before
    public void setUp() throws Exception {
        server = ServerTests.start();
        me = ServerTests.signIn(server, "+8613800000002");
    }

    @After
    public void tearDown() throws Exception {
        ServerTests.tearDown(server);
    }

    /**
     * Sets the chat price before create() registers the account with the server.
     */
    private Accounts.Account peer(String tel, int chatPrice) {
        Accounts.Account peer = server.accounts.newAccount(tel);
        peer.chatPrice = chatPrice;
        server.accounts.create(peer);
        return peer;
    }

    @Test
    public void chatPaySpendsThePriceOnceAndOpensTheChat() throws Exception {
        // peer costs 300, within the 1000 starting balance; dear costs 5000, beyond it.
        Accounts.Account peer = peer("+8613800000003", 300);
        Accounts.Account dear = peer("+8613800000004", 5000);
        WalletViewModel wallet = new WalletViewModel();
        UserViewModel users = new UserViewModel();
        assertTrue(!ServerTests.await(users.getSimpleUserInfo(peer.uid)).getData().isChatSubscribe());

        ApiResponse<SimpleUserInfo> paid = ServerTests.await(wallet.chatPay2(peer.uid));
        assertTrue(paid.isSuccess());
        assertTrue(paid.getData().isChatSubscribe());
        assertTrue(ServerTests.await(users.getSimpleUserInfo(peer.uid)).getData().isChatSubscribe());
        // 1000 - 300 = 700, and the peer receives the same 300 as beans.
        assertEquals(700, ServerTests.await(users.getAccount()).getData().getJewel());
        assertEquals(300, peer.bean);
        // A second pay to the same peer succeeds but charges nothing: the balance stays 700.
        assertTrue(ServerTests.await(wallet.chatPay2(peer.uid)).isSuccess());
        assertEquals(700, me.jewel);
        // The one charge of 300 jewels shows up as 300 experience.
        assertEquals(300, ServerTests.await(users.getLevel()).getData().getCurrentExp());

        // 5000 > 700, so the server answers F_BALANCE, takes nothing and leaves that chat closed.
        assertEquals(ResultCode.F_BALANCE, ServerTests.await(wallet.chatPay2(dear.uid)).getCode());
        assertEquals(700, me.jewel);
        assertTrue(!ServerTests.await(users.getSimpleUserInfo(dear.uid)).getData().isChatSubscribe());
    }

    @Test
    public void aChargeOrderIsRecordedWaitingWithoutDiamonds() throws Exception {
        WalletViewModel wallet = new WalletViewModel();
        // Takes the first catalog of the first charge method; the test needs the server to list at
        // least one of each.
        String code = ServerTests.await(wallet.getChargeMethods()).getData()
                .getChargeMethodList().get(0).getCatalogs().get(0).getCatalogCode();
        // The payment URL must point at the test server itself, checked by prefix.
        assertTrue(ServerTests.await(wallet.createChargeOrder(code)).getData().getUrl().startsWith(server.getBaseUrl()));
        List<ChargeRecord> records = ServerTests.await(wallet.getChargeRecords(0, 30)).getData();
        assertEquals(1, records.size());
        // The order stays Waiting and the balance stays 1000, since no payment is completed.
        assertEquals("Waiting", records.get(0).getState());
        assertEquals(1000, me.jewel);
    }

    @Test
    public void aPurchaseNoStoreConfirmedIsAckedRefusedAndNotConsumed() throws Exception {
        // Takes the existing ack handler before replacing it, so the wrapper can record each
        // purchase token and still answer as that handler does.
        Server.Endpoint ack = server.endpoint("/sdk/user/charge/gplay/ack");
        // A CopyOnWriteArrayList, because the handler adds tokens while the test thread reads the
        // list in waitFor.
        List<String> acked = new CopyOnWriteArrayList<>();
        server.on("/sdk/user/charge/gplay/ack", r -> {
            acked.add(r.param("purchaseToken"));
            return ack.answer(r);
        });
        BillingPurchaseManager billing = BillingPurchaseManager.getInstance();
        billing.init();
        waitFor(billing::setupSucceed);
        AtomicReference<List<ProductDetails>> products = new AtomicReference<>();
        billing.fetchSkuDetails(List.of("diamond_100"), new BillingPurchaseManager.SkuDetailsCallback() {
            @Override
            public void onSucceed(List<ProductDetails> skuDetailsList) {
                products.set(skuDetailsList);
            }

            @Override
            public void onFailed() {
            }
        });
        // onFailed does nothing, so a failed query leaves products null and this wait never
        // passes.
        waitFor(() -> products.get() != null);
        billing.launchBillingFlow(Robolectric.buildActivity(ComponentActivity.class).setup().get(), products.get().get(0));
        BillingPurchaseRepo records = new BillingPurchaseRepo();
        // A local record in the CREATEED state appears once the flow launches, before any purchase
        // is handed in.
        waitFor(() -> records.loadAll(me.uid, BillingPurchase.Status.CREATEED).size() == 1);

        // Completes the pending purchase through the test billing client.
        BillingClient.handInTestPurchase("diamond_100");
        // The refused ack is retried after its backoff, never consumed.
        waitFor(() -> acked.size() == 2);
        // values() loads records in any status, so the one record is found whatever state it ended
        // in.
        BillingPurchase record = records.loadAll(me.uid, BillingPurchase.Status.values()).get(0);
        // The record is PAYED locally, but the balance stays 1000; both ack calls carried the
        // record's own token.
        assertEquals(BillingPurchase.Status.PAYED, record.getStatus());
        assertEquals(record.getPurchaseToken(), acked.get(0));
        assertEquals(acked.get(0), acked.get(1));
        assertEquals(1000, me.jewel);
    }

    @Test
    public void anUploadedFileIsServedAtItsUrl() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        // Arbitrary content, compared byte for byte after downloading it.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(file.toPath(), bytes);
        // The upload token is requested by file name before the upload, which then uses that
        // token.
        ApiResponse<FileUploadToken> token = ServerTests.await(new FileUploadViewModel().fetchUploadToken2(file.getName()));
        assertTrue(token.isSuccess());
        // The listener completes this future with either the URL or an AssertionError holding the
        // failure message, so the test blocks on one result.
        CompletableFuture<String> uploaded = new CompletableFuture<>();
        FileUploader.upload(token.getData(), file, new FileUploader.FileUploadListener() {
            @Override
            public void onFailure2(String msg) {
                uploaded.completeExceptionally(new AssertionError(msg));
            }

            @Override
            public void onSuccess(String url) {
                uploaded.complete(url);
            }
        });
        // Waits at most ten seconds; a timeout or an upload failure throws here and fails the
        // test.
        String url = uploaded.get(10, TimeUnit.SECONDS);
        try (InputStream in = new URL(url).openStream()) {
            // Fetching the returned URL must give back exactly the bytes that were written.
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
