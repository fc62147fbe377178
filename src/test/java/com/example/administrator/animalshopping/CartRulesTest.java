/*
 * Checks the server's money rules by calling it directly, without any screen. order places an
 * order and returns its order code. pay settles that code from the balance. coins reads the user's
 * balance. Each test chains these calls and reads the server state back after every step. Each
 * test uses its own seed user ids, so the tests do not share balances, carts or packets.
 */
package com.example.administrator.animalshopping;

import org.junit.Test;

import static com.example.administrator.animalshopping.CartShopTest.ask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The rules the cart, orders and money rest on, asked of the server the way the app asks. */
public class CartRulesTest extends AppTestBase {

    static String order(int userid, int round, int shares, int bonusid) throws Exception {
        // The share count is sent both as shopnumber and as money, so an order of 5 shares asks
        // for 5.00.
        String code = ask("usersorder.do?code=0", "[{\"userid\":" + userid + ",\"bonusid\":" + bonusid + ",\"shopid\":" + round
                + ",\"shopnumber\":\"" + shares + "\",\"ip\":\"127.0.0.1(本机)\",\"pay_type\":\"3\",\"type\":\"0\",\"shopname\":\"云夺购商品\",\"money\":" + shares + "}]");
        // The greedy prefix makes the group capture the last "code" value in the reply. If the
        // reply has no such field, replaceAll matches nothing and the whole reply is returned.
        return code.replaceAll(".*\"code\":\"(\\w+)\".*", "$1");
    }

    static String pay(int userid, String code) throws Exception {
        // The reply comes back unparsed. The tests read "1" as paid and "0" as refused.
        return ask("usersorder.do?code=5", "[{\"code\":\"" + code + "\",\"userid\":" + userid + ",\"money\":0}]");
    }

    static String coins(int userid) throws Exception {
        // Pulls the last totalmoney value out of the user record, for example "97.00". If no
        // totalmoney field is found, the whole reply comes back instead.
        return ask("users.do?code=1", "[{\"id\":" + userid + "}]").replaceAll(".*\"totalmoney\":\"([\\d.]+)\".*", "$1");
    }

    @Test
    public void balancePaysOnlyWhenItSufficesAndAPacketCountsOnce() throws Exception {
        // User 304 holds 3.00 and the order asks for 5, so the payment is refused.
        assertEquals("0", pay(304, order(304, 305, 5, 0)));
        assertEquals("3.00", coins(304));
        // The refused payment left no share record for round 305.
        assertEquals("[]", ask("indianaRecords.do?code=9", "[{\"userid\":304,\"indianaid\":305,\"flag\":1,\"time\":\"12\"}]"));

        String first = order(307, 305, 5, 304);
        // Both orders name packet 304, but only one payment may use it.
        String second = order(307, 305, 5, 304);
        assertEquals("1", pay(307, first));
        assertEquals("97.00", coins(307));
        assertEquals("1", pay(307, second));
        // The second payment lowers the balance by the full 5.00 (97.00 to 92.00), so the packet
        // was not applied again.
        assertEquals("92.00", coins(307));
        // An order code that is already paid is refused and costs nothing.
        assertEquals("0", pay(307, first));
        assertEquals("92.00", coins(307));
        assertTrue(ask("bonus.do?code=1", "[{\"userid\":307,\"status1\":0}]").contains("\"id\":\"304\",\"userid\":\"307\""));
        // Both paid orders of 5 shares add up to 10 shares in round 305.
        assertTrue(ask("indianaRecords.do?code=9", "[{\"userid\":307,\"indianaid\":305,\"flag\":1,\"time\":\"12\"}]").contains("\"inumber\":\"10\""));
    }

    @Test
    public void theLastSharesSellTheRoundOut() throws Exception {
        // Asks for 10 shares. The server accepts the row but caps it at the 2 shares the round has
        // left.
        assertEquals("1", ask("indianacart.do?code=0", "[{\"userid\":306,\"indianaid\":304,\"spnumber\":10,\"state\":1,\"type\":\"0\"}]"));
        assertTrue(ask("indianacart.do?code=4", "[{\"userid\":306}]").contains("\"spnumber\":\"2\""));
        assertEquals("1", pay(306, order(306, 304, 2, 0)));
        assertEquals("8.00", coins(306));
        String round = ask("indiana.do?code=1", "[{\"id\":304}]");
        // The round holds 5 shares in all, and its endtime is now filled in because it has closed.
        assertTrue(round.contains("\"totalnumber\":\"5\"") && !round.contains("\"endtime\":\"\""));
        // Selling out opens period 2 of the same activity.
        assertNotEquals("[]", ask("indiana.do?code=1", "[{\"activitytype\":\"33\",\"iperiods\":2}]"));
        // Once the round is full, adding it to the cart gets the sold-out reply, which ends in
        // "0".
        assertEquals("商品已卖完0", ask("indianacart.do?code=0", "[{\"userid\":306,\"indianaid\":304,\"spnumber\":10,\"state\":1,\"type\":\"0\"}]"));
    }

    @Test
    public void pointsBuyCoinsAtAHundredEachAndNeverMoreThanHeld() throws Exception {
        // 300 points are more than user 308 holds, so the exchange is refused.
        assertEquals("0", ask("business.do?code=0", "[{\"id\":308,\"reputation\":300}]"));
        // 50 points are under one hundred, so they buy no coin and are refused.
        assertEquals("0", ask("business.do?code=0", "[{\"id\":308,\"reputation\":50}]"));
        assertEquals("1", ask("business.do?code=0", "[{\"id\":308,\"reputation\":200}]"));
        String user = ask("users.do?code=1", "[{\"id\":308}]");
        // 200 points became 2.00 coins, and 50 of the 250 points remain.
        assertTrue(user.contains("\"totalmoney\":\"2.00\"") && user.contains("\"reputation\":\"50\""));
        assertTrue(ask("usersrecharge.do?code=1", "[{\"userid\":308}]").contains("\"money\":\"2.00\",\"pay_type\":\"4\""));
        assertTrue(ask("integrallog.do?code=1", "[{\"userid\":308}]").contains("\"integral\":\"-200\""));
    }
}
