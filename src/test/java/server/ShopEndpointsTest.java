/*
 * Drives a signed-in fresh account through the app's view models against a server without a
 * broker, then checks the results both in the app's responses and on the server's own account
 * object. The car test buys, selects and renews one car, then fails to buy a second car. The VIP
 * test buys the first tier twice and fails on the second tier.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static server.ServerTests.await;

import com.brirovio.dd.data.model.Car;
import com.brirovio.dd.data.model.DressUp;
import com.brirovio.dd.data.model.DressUpList;
import com.brirovio.dd.data.model.Price;
import com.brirovio.dd.data.model.Vip;
import com.brirovio.dd.data.model.VipData;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.vm.DressViewModel;
import com.brirovio.dd.vm.ShopViewModel;
import com.brirovio.dd.vm.UserViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Buying, owning and using items and VIP through the app's DressViewModel and ShopViewModel. */
@RunWith(RobolectricTestRunner.class)
public class ShopEndpointsTest {
    /**
     * 24L makes the product long, so day counts times DAY cannot overflow int: one day is
     * 86,400,000 ms.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private Server server;
    private Accounts.Account user;

    @Before
    public void setUp() throws Exception {
        server = ServerTests.start();
        // Each test signs in its own fresh account, which tearDown removes.
        user = ServerTests.signIn(server, "+8613800000011");
    }

    @After
    public void tearDown() throws Exception {
        ServerTests.tearDown(server);
    }

    @Test
    public void aBuySpendsDiamondsTheItemIsMineUsingItMarksItAndRenewingExtendsIt() throws Exception {
        DressViewModel dress = new DressViewModel();
        ShopViewModel shop = new ShopViewModel();
        List<DressUpList> cars = await(dress.getCarList(0, 30, null, null)).getData();
        DressUp first = await(dress.getMainDressList()).getData().get(0);
        // The first main dress group's category matches its first item's category.
        assertEquals(first.getCategory().getCategoryId(), first.getList().get(0).getCategory().getCategoryId());
        DressUpList roadster = cars.get(0);
        DressUpList limousine = cars.get(1);
        assertEquals(3, roadster.getDiscounts().get(0).getMultiple());

        long before = System.currentTimeMillis();
        assertTrue(await(dress.buyDress(roadster.getCode(), 1, "JEWEL")).isSuccess());
        // The test assumes a new account starts with 1000 diamonds; the expected balance is
        // tracked through later spends.
        long balance = 1000 - roadster.getJewel();
        assertEquals(balance, await(new UserViewModel().getAccount()).getData().getJewel());
        DressUpList mine = await(dress.getMyCarList()).getData().get(0);
        assertEquals(roadster.getCode(), mine.getCode());
        // A bought car stays unselected until useCar2 selects it.
        assertFalse(mine.isSelected());
        // before is taken ahead of the buy, so the expiry must reach at least before plus the
        // car's days.
        assertTrue(mine.getExpireTime() >= before + roadster.getDays() * DAY);

        assertTrue(await(shop.useCar2(roadster.getCode(), true)).isSuccess());
        assertTrue(await(dress.getMyCarList()).getData().get(0).isSelected());
        Car inStore = await(shop.getMyCar()).getData().getCars().get(0);
        assertTrue(inStore.use());
        // The store view and the dress list must report the same expiry for the same car.
        assertEquals(mine.getExpireTime(), inStore.getExpireTime());
        Price renewal = inStore.getPrices().get(0);
        assertTrue(await(shop.buyCar2(renewal.getCode(), renewal.getMultiple())).isSuccess());
        balance -= renewal.getJewel();
        // user.jewel is read straight from the server's account object, not through the app.
        assertEquals(balance, user.jewel);
        // Renewal adds the price's days onto the old expiry, not onto the current time.
        assertEquals(mine.getExpireTime() + renewal.getDays() * DAY,
                await(dress.getMyCarList()).getData().get(0).getExpireTime());

        // The test relies on the second car costing more than the remaining balance; the refusal
        // leaves balance and ownership unchanged.
        ApiResponse refused = await(dress.buyDress(limousine.getCode(), 1, "JEWEL"));
        assertEquals(ResultCode.F_BALANCE, refused.getCode());
        assertEquals(balance, user.jewel);
        assertEquals(1, await(dress.getMyCarList()).getData().size());
        // Selecting a car the account does not own answers F_NOT_FOUND.
        assertEquals(ResultCode.F_NOT_FOUND, await(shop.useCar2(limousine.getCode(), true)).getCode());
    }

    @Test
    public void aVipBuySetsTheLevelAndRenewingExtendsIt() throws Exception {
        // The balance is set on the server's account directly, so both tier-one buys can be paid.
        user.jewel = 10000;
        ShopViewModel shop = new ShopViewModel();
        Vip vip1 = await(shop.getVipStore()).getData().getVips().get(0);
        // An expiry of 0 marks a tier the account has not bought.
        assertEquals(0L, (long) vip1.getExpireTime());

        long before = System.currentTimeMillis();
        assertTrue(await(shop.buyVip2(vip1.getScene().getCode())).isSuccess());
        assertTrue(await(shop.buyVip2(vip1.getScene().getCode())).isSuccess());
        VipData data = await(shop.getVipStore()).getData();
        assertEquals(Vip.Level.vip1, data.getMine().getVipLevel());
        // The second buy must stack a second period, so the expiry reaches two periods past
        // before.
        assertTrue(data.getVips().get(0).getExpireTime() >= before + 2 * vip1.getScene().getDays() * DAY);
        assertEquals(10000 - 2 * vip1.getScene().getJewel(), user.jewel);
        assertEquals(Vip.Level.vip1, await(new UserViewModel().getUserInfo(user.uid)).getData().getUserBase().getVipLevel());

        // Relies on the second tier costing more than 10000 minus two tier-one prices.
        ApiResponse refused = await(shop.buyVip2(data.getVips().get(1).getScene().getCode()));
        assertEquals(ResultCode.F_BALANCE, refused.getCode());
    }
}
