/*
 * Tests the home tab's draw cards and goods grid, the grid's add button with its cart-full limit,
 * and the running and revealed lists reached through rb_recent, under Robolectric against seeded
 * server data. home builds MainActivity and waits for the grid's first ten goods, so each test
 * starts from a loaded page. page finds a list's view among the fragments nested in
 * AllActionFragment. The lists load more by scrolling to the end and pulling up, repeated at most
 * 40 times until the 没有更多数据啦 toast.
 */
package com.example.administrator.animalshopping.round;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.AwardDetailActivity;
import com.example.administrator.animalshopping.activity.GoNewActivity;
import com.example.administrator.animalshopping.activity.MainActivity;
import com.example.administrator.animalshopping.fragment.AllActionFragment;
import com.example.administrator.animalshopping.fragment.RecentFragment;
import com.example.administrator.animalshopping.fragment.UnderwayFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home tab, add from the grid (and the cart-full limit), the running list, the revealed list. */
public class RoundHomeTest extends RoundBase {

    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.rv_commodity);
        // A full first page holds ten goods.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 10);
        return main;
    }

    private static View page(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The running and revealed pages are child fragments of AllActionFragment, so only its
            // child manager is searched.
            if (f instanceof AllActionFragment) {
                for (Fragment inner : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(inner)) {
                        return inner.getView();
                    }
                }
            }
        }
        // The failure names the fragment type that was not found.
        throw new AssertionError(type.getSimpleName());
    }

    @Test
    public void homeShowsBannerDrawsAndGridLoadsMoreAndOpensDetails() {
        MainActivity main = home();
        RecyclerView draws = main.findViewById(R.id.cv_familiarRecyclerView);
        // Three draw cards are expected.
        waitFor(() -> draws.getAdapter().getItemCount() == 3);
        View swipe = main.findViewById(R.id.swipelayout);
        for (int i = 0; i < 40 && !"没有更多数据啦".equals(toast()); i++) {
            // Each try scrolls the container to its bottom and pulls up 600 px.
            main.findViewById(R.id.sv_container).scrollTo(0, 100000);
            pull(swipe, -600);
            settle(300);
        }
        assertEquals("没有更多数据啦", toast());
        assertTrue(visibleTexts(main).containsAll(java.util.Arrays.asList("电饭煲", "充电宝", "雨伞", "70.0%")));

        draws.getChildAt(0).performClick();
        // A draw card opens AwardDetailActivity with a positive round id.
        assertTrue(next(AwardDetailActivity.class).getIntent().getIntExtra("id", 0) > 0);
        row(main.findViewById(R.id.rv_commodity), "电饭煲").findViewById(R.id.rl_commodity_item).performClick();
        assertEquals(202, next(GoNewActivity.class).getIntent().getIntExtra("indianaid", 0));
    }

    @Test
    public void gridAddPutsTenSharesInTheCartUntilItHoldsTen() throws Exception {
        login(201);
        MainActivity main = home();
        main.findViewById(R.id.sv_container).scrollTo(0, 100000);
        // One upward pull loads the grid page that holds 背包.
        pull(main.findViewById(R.id.swipelayout), -600);
        waitFor(() -> row(main.findViewById(R.id.rv_commodity), "背包") != null);
        row(main.findViewById(R.id.rv_commodity), "背包").findViewById(R.id.btn_add).performClick();
        waitFor(() -> {
            try {
                // The grid's add puts ten shares of round 210 in the cart.
                return call("indianacart.do?code=4", "[{\"userid\":201}]").contains("\"indianaid\":\"210\",\"spnumber\":\"10\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        login(203);
        // Fills user 203's cart with ten rounds straight through the server.
        for (int id : new int[]{2, 3, 4, 5, 202, 203, 206, 207, 208, 209}) {
            call("indianacart.do?code=0", "[{\"userid\":203,\"indianaid\":" + id + ",\"spnumber\":1,\"state\":1,\"type\":\"0\"}]");
        }
        // login only rewrites the stored user, so the same page now acts for user 203.
        row(main.findViewById(R.id.rv_commodity), "背包").findViewById(R.id.btn_add).performClick();
        waitFor(() -> "购物车已满，请先购买吧！".equals(toast()));
        // With the cart full, the add is refused and round 210 is not stored.
        assertTrue(!call("indianacart.do?code=4", "[{\"userid\":203}]").contains("\"indianaid\":\"210\""));
    }

    @Test
    public void runningListLoadsPageByPageAndAddsAndOpensARound() throws Exception {
        login(202);
        MainActivity main = home();
        main.findViewById(R.id.rb_recent).performClick();
        RecyclerView list = page(main, UnderwayFragment.class).findViewById(R.id.rv_underway);
        // The first page holds at least ten rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 10);
        for (int i = 0; i < 40 && !"没有更多数据啦".equals(toast()); i++) {
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            settle(300);
        }
        assertEquals("没有更多数据啦", toast());
        // scrollTo moves two positions at a time until 雨伞's row shows.
        View row = scrollTo(list, "雨伞");
        row.findViewById(R.id.btn_add).performClick();
        waitFor(() -> "添加成功".equals(toast()));
        assertTrue(call("indianacart.do?code=4", "[{\"userid\":202}]").contains("\"indianaid\":\"206\""));
        // The row body opens round 206.
        row.findViewById(R.id.item_underway).performClick();
        assertEquals(206, next(GoNewActivity.class).getIntent().getIntExtra("indianaid", 0));
    }

    @Test
    public void revealedListShowsWinnersAndOpensTheRoundById() {
        MainActivity main = home();
        main.findViewById(R.id.rb_recent).performClick();
        View recent = page(main, RecentFragment.class);
        RecyclerView list = recent.findViewById(R.id.cv_familiarRecyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Scrolls and pulls up, at most 40 times, until the 电饭煲 row appears.
        for (int i = 0; i < 40 && row(list, "电饭煲") == null; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            pull(recent.findViewById(R.id.swipe_refresh), -600);
            settle(300);
        }
        View row = row(list, "电饭煲");
        // The row shows winner 阿二 and opens AwardDetailActivity for round 201.
        assertTrue(visibleTexts(row).contains("阿二"));
        row.performClick();
        assertEquals(201, next(AwardDetailActivity.class).getIntent().getIntExtra("id", 0));
    }
}
