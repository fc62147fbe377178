/*
 * Robolectric tests that follow clicks from a round's detail screens to the pages and lists behind
 * them. For the rules and agreement pages, a click must open a CalculateDetailActivity whose
 * webview loaded some URL. The test then downloads that URL itself and checks the text. The
 * picture-and-text test checks the goods type passed in the intent and waits for the pictures. The
 * last test starts list screens, and fragments added straight into a bare MainActivity, then waits
 * for rows to load.
 */
package com.example.administrator.animalshopping.round;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.AllActionActivity;
import com.example.administrator.animalshopping.activity.AwardDetailActivity;
import com.example.administrator.animalshopping.activity.CalculateDetailActivity;
import com.example.administrator.animalshopping.activity.GoNewActivity;
import com.example.administrator.animalshopping.activity.MainActivity;
import com.example.administrator.animalshopping.activity.PicAndTextDetailActivity;
import com.example.administrator.animalshopping.fragment.BeforeRevealFragment;
import com.example.administrator.animalshopping.fragment.HistoryFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules, agreement and calculation pages, the picture-and-text detail, unhosted list screens. */
public class RoundPagesTest extends RoundBase {

    /**
     * Takes the CalculateDetailActivity that next(...) yields and reads, through Robolectric's
     * shadow, the URL its webview last loaded. It returns fetch's result for that URL, so checks
     * run on the served page text.
     */
    private static String page(String expectedTitle) throws Exception {
        CalculateDetailActivity calc = next(CalculateDetailActivity.class);
        return fetch(shadowOf((WebView) calc.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void calculationRulesAndAgreementPagesComeFromTheIdbHost() throws Exception {
        // The award detail takes the round under the extra key "id", while the go-new detail below
        // takes it under "indianaid".
        AwardDetailActivity award = RoundDetailTest.open(AwardDetailActivity.class, "id", 201, "电饭煲");
        award.findViewById(R.id.btn_bingo_calculation_rules).performClick();
        String calc = page("计算规则");
        // The page text is the assertion message, so a failure prints it. The expected formula
        // works out as 203005 % 10 = 5, then 5 + 10000001 = 10000006.
        assertTrue(calc, calc.contains("2024-06-01 10:30:05") && calc.contains("203005 % 10 + 10000001 = 10000006"));

        GoNewActivity go = RoundDetailTest.open(GoNewActivity.class, "indianaid", 202, "电饭煲");
        go.findViewById(R.id.tv_agreeProtocol).performClick();
        assertTrue(page("用户协议").contains("每份 1 云购币"));
        // A CalculateDetailActivity started directly with webType 1 must set up without throwing.
        // The page itself is then fetched as jsgz.htm from the base URL in system property
        // ydg.idb, and it must mention taking the remainder after dividing by the total share
        // count.
        Robolectric.buildActivity(CalculateDetailActivity.class, new Intent(app(), CalculateDetailActivity.class).putExtra("webType", 1)).setup();
        assertTrue(fetch(System.getProperty("ydg.idb") + "jsgz.htm").contains("除以总份数取余数"));
    }

    @Test
    public void pictureAndTextDetailShowsThePicturesOfTheGoodsType() {
        GoNewActivity go = RoundDetailTest.open(GoNewActivity.class, "indianaid", 202, "电饭煲");
        go.findViewById(R.id.ll_detail).performClick();
        PicAndTextDetailActivity detail = next(PicAndTextDetailActivity.class);
        // 0 is only the default, so a missing "typeid" extra fails here as 0 ≠ 20.
        assertEquals(20, detail.getIntent().getIntExtra("typeid", 0));
        LinearLayout pics = detail.findViewById(R.id.ll_pics);
        // Pictures arrive later, so the test polls until ll_pics holds exactly two child views.
        waitFor(() -> pics.getChildCount() == 2);
    }

    @Test
    public void unhostedListScreensShowRounds() {
        AllActionActivity all = Robolectric.buildActivity(AllActionActivity.class).setup().get();
        // Polls until some visible text on the activity contains "剩余:" ("remaining:").
        waitFor(() -> visibleTexts(all).contains("剩余:"));
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment before = new BeforeRevealFragment();
        // commitNow runs the transaction at once, so getView() right after it already returns the
        // fragment's view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, before).commitNow();
        waitFor(() -> visibleTexts(before.getView()).contains("期号:"));
        Fragment history = new HistoryFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, history).commitNow();
        // Both fragments sit in the same content container, so the list is looked up through the
        // history fragment's own view and not the activity's.
        RecyclerView list = history.getView().findViewById(R.id.rv_underway);
        // The adapter null check comes first because the list has no adapter until data arrives.
        // More than five rows must load.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 5);
    }
}
