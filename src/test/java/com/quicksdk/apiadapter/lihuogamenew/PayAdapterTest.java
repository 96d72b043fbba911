/*
 * Calls PayAdapter.pay twice to check how it describes the order: the goods text, the order id it
 * reports, and the callback address built from the app config.
 */
package com.quicksdk.apiadapter.lihuogamenew;

import static org.junit.Assert.assertEquals;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.utility.AppConfig;
import com.selrelor.sdk.TestBase;

import org.junit.Test;

public class PayAdapterTest extends TestBase {
    @Test
    public void helpersDescribeTheOrder() {
        consent();
        PayAdapter pay = PayAdapter.getInstance();
        OrderInfo o = new OrderInfo();
        o.setCpOrderID("cp1");
        o.setGoodsName("元宝");
        o.setCount(1);
        GameRoleInfo r = new GameRoleInfo();
        r.setGameRoleID("r1");
        r.setServerID("s1");
        // With an empty SDK order id the CP order id is reported, and a count of 1 leaves the
        // goods name without a prefix; the second call with a count of 10 gives the prefixed name.
        pay.pay(game(), "", "6", o, r);
        assertEquals("元宝", pay.getGoodsDes());
        assertEquals("cp1", pay.getOrderId());
        o.setCount(10);
        pay.pay(game(), "sdk1", "6", o, r);
        assertEquals("10元宝", pay.getGoodsDes());
        assertEquals("sdk1", pay.getOrderId());
        AppConfig.getInstance().setChannelType(7);
        AppConfig.getInstance().setProductCode("p1");
        // The address ends with the channel type and the product code set just above.
        assertEquals("http://callback.sdk.quicksdk.net/callback/7/p1", pay.getCallbackURL());
    }
}
