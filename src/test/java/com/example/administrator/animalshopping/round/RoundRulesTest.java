/*
 * Runs the round rules against the server's JSON replies. Two purchases fill round 211, and the
 * round shows a countdown while an empty next period exists. The winning number is then recomputed
 * from the round's own purchase records. The last test covers how two list requests page. List
 * replies are arrays whose first object carries the rows under "page" plus a "total".
 */
package com.example.administrator.animalshopping.round;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The rules rounds rest on: sold out → countdown → number drawn from the round's own purchases, next period opened; paging. */
public class RoundRulesTest extends RoundBase {

    private static JsonArray json(String text) {
        return new JsonParser().parse(text).getAsJsonArray();
    }

    private static String get(JsonElement row, String key) {
        return row.getAsJsonObject().get(key).getAsString();
    }

    /**
     * List requests answer with one object. The rows are that object's "page" array.
     */
    private static JsonArray page(String reply) {
        return json(reply).get(0).getAsJsonObject().getAsJsonArray("page");
    }

    @Test
    public void soldOutRoundCountsDownThenDrawsFromItsPurchasesAndOpensTheNextPeriod() throws Exception {
        // The purchases are 1 + 3 shares, which matches the modulus 4 below. By the final checks,
        // the first buyer's share holds number 1 and the second buyer's three shares hold numbers
        // 2 to 4.
        buy(201, 211, 1);
        buy(202, 211, 3);
        JsonElement round = json(call("indiana.do?code=1", "[{\"id\":211}]")).get(0);
        assertFalse(get(round, "endtime").isEmpty());
        // Right after selling out, the round has an end time, a countdown of "10" and still no
        // winning number.
        assertEquals("10", get(round, "countdown"));
        assertEquals("", get(round, "winningnumber"));
        // Period 2 of activity type 31 already exists but is empty, with no total and no end time.
        JsonElement next = json(call("indiana.do?code=1", "[{\"activitytype\":\"31\",\"iperiods\":2}]")).get(0);
        assertEquals("", get(next, "totalnumber"));
        assertEquals("", get(next, "endtime"));

        waitDrawn(211);
        JsonElement winner = page(call("indiana.do?code=6", "[{\"id\":211}]")).get(0);
        long sum = 0;
        for (JsonElement join : json(call("indianaRecords.do?code=6", "[{\"indianaid\":211}]"))) {
            // Each record's time, after its first eight characters, is parsed as a number and
            // added to the sum. A time shorter than eight characters makes substring throw.
            sum += Long.parseLong(get(join, "time").substring(8));
        }
        // Example: suffixes 103005 and 100000 sum to 203005. 203005 % 4 = 1, so the number is 2,
        // which belongs to the three-share buyer, giving nickname 139****0202 and geshu 3.
        long number = sum % 4 + 1;
        assertEquals(String.valueOf(number), get(winner, "winningnumber"));
        assertEquals(number == 1 ? "阿二" : "139****0202", get(winner, "nickname"));
        assertEquals(number == 1 ? "1" : "3", get(winner, "geshu"));
    }

    @Test
    public void runningRoundsPageByIndexOtherListsByOffsetAlwaysOneElement() throws Exception {
        JsonArray running = page(call("indiana.do?code=7", "[{\"page\":0,\"pagesize\":100}]"));
        JsonArray second = page(call("indiana.do?code=7", "[{\"page\":1,\"pagesize\":3}]"));
        for (int i = 0; i < 3; i++) {
            // Page 1 of size 3 must equal rows 3 to 5 of the full list. So for code=7, page is a
            // page index and the offset is page × pagesize.
            assertEquals(get(running.get(3 + i), "id"), get(second.get(i), "id"));
        }
        JsonArray revealed = page(call("indiana.do?code=6", "[{\"page\":0,\"pagesize\":100,\"type\":1,\"endtime1\":\"sss\"}]"));
        JsonArray offset = page(call("indiana.do?code=6", "[{\"page\":2,\"pagesize\":2,\"type\":1,\"endtime1\":\"sss\"}]"));
        // For code=6, page 2 of size 2 returns rows 2 and 3, so page is a row offset here. Read as
        // an index, it would have given rows 4 and 5.
        assertEquals(get(revealed.get(2), "id"), get(offset.get(0), "id"));
        assertEquals(get(revealed.get(3), "id"), get(offset.get(1), "id"));
        // Far past the end, the reply still holds its one object, with total equal to the full row
        // count and an empty page.
        JsonObject past = json(call("indiana.do?code=6", "[{\"page\":1000,\"pagesize\":10,\"type\":1,\"endtime1\":\"sss\"}]")).get(0).getAsJsonObject();
        assertEquals(revealed.size(), past.get("total").getAsInt());
        assertEquals(0, past.getAsJsonArray("page").size());
    }
}
