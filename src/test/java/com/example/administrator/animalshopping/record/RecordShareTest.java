/*
 * Drives the show-off (sharing) screens under Robolectric and then checks the results by querying
 * the server directly through ask from RecordTestBase. The first test refuses a post with no text,
 * then a post with text but no pictures. It then posts with two generated JPEGs and checks the
 * stored text, the picture names and the image bytes. The second test likes a product's show-off
 * from the list, and the third calls the like endpoint directly. All three rely on server data
 * seeded for users 401 and 402 and change it, so repeated runs see the like counts those runs
 * left.
 */
package com.example.administrator.animalshopping.record;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.AwardDetailActivity;
import com.example.administrator.animalshopping.activity.ShareDetailActivity;
import com.example.administrator.animalshopping.activity.ShareRecordActivity;
import com.example.administrator.animalshopping.activity.SunShareActivity;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting a show-off with pictures, show-off lists and likes; one like per user. */
public class RecordShareTest extends RecordTestBase {

    /**
     * Writes a blank 400x300 RGB JPEG into the app's files directory, so the picker result points
     * at a real file the upload can read; only the path of the ImageItem is set.
     */
    private static ImageItem picture(String name) throws Exception {
        File file = new File(app().getFilesDir(), name);
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        return item;
    }

    @Test
    public void aShowOffNeedsTextAndPicturesAndIsPostedWithThem() throws Exception {
        ShareDetailActivity detail = open(winRecords("空气净化器"), "空气净化器", ShareDetailActivity.class);
        detail.findViewById(R.id.bt_sun).performClick();
        ShareRecordActivity post = next(ShareRecordActivity.class);
        post.findViewById(R.id.bt_share).performClick();
        // The first share click has neither text nor pictures and must be refused with the
        // incomplete-info toast.
        assertEquals("请完善分享信息!", toast());
        ((EditText) post.findViewById(R.id.et_share)).setText("净化器收到了，很安静");
        // The test calls the item click with a null view and position -1 directly; the next two
        // lines check that this starts ImageGridActivity for a result.
        post.onItemClick(null, -1);
        Intent picker = shadowOf(post).peekNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        post.findViewById(R.id.bt_share).performClick();
        // Text alone is still refused, so pictures are required as well as text.
        assertEquals("请完善分享信息!", toast());

        // Hands back two generated pictures as the picker's result, using request code 1004 and
        // the extra_result_items key.
        shadowOf(post).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items",
                new ArrayList<>(Arrays.asList(picture("a.jpg"), picture("b.jpg")))));
        post.findViewById(R.id.bt_share).performClick();
        // The upload runs asynchronously, so the test waits for the activity to finish before
        // reading the completion toast.
        waitFor(post::isFinishing);
        assertEquals("上传完成了", toast());
        String mine = ask("indianasun.do?code=1", "[{\"userid\":401}]");
        assertTrue(mine.contains("净化器收到了，很安静") && mine.contains("\"indiananame\":\"空气净化器\""));
        // Captures a digits-only .jpg name that follows a sunid; calling find twice requires at
        // least two pictures, and group(1) then holds the second name.
        Matcher picture = Pattern.compile("\"sunid\":\"\\d+\",\"picname\":\"(\\d+\\.jpg)\"").matcher(mine);
        assertTrue(picture.find() && picture.find());
        // Downloads the stored picture from the server's img path; 0xFF is the first byte of a
        // JPEG start marker, so real image bytes were stored.
        try (InputStream in = new URL(System.getProperty("ydg.host") + "ydg/img/" + picture.group(1)).openStream()) {
            assertEquals(0xFF, in.read());
        }
        assertTrue(ask("indianaRecords.do?code=4", "[{\"userid\":401,\"endtime1\":\"sss\",\"page\":0,\"pagesize\":10}]")
                .contains("净化器收到了，很安静"));
    }

    @Test
    public void aProductsShowOffsAreListedAndASecondLikeIsRefused() {
        login(401);
        // Opens the award detail for round 405 as user 401 and waits for its product name before
        // using the show-off link.
        AwardDetailActivity round = Robolectric.buildActivity(AwardDetailActivity.class, new Intent().putExtra("id", 405)).setup().get();
        waitFor(() -> visibleTexts(round).contains("智能手环"));
        round.findViewById(R.id.ll_share).performClick();
        SunShareActivity list = next(SunShareActivity.class);
        // The seeded show-off appears with its text, a masked phone number and a like count of 3.
        waitFor(() -> visibleTexts(list).containsAll(Arrays.asList("手环很好用", "139****0402", "3")));
        list.findViewById(R.id.img_good_ico).performClick();
        // The count rises to 4 on screen at once, which is checked without waiting; the server
        // catches up asynchronously on the next line.
        assertTrue(visibleTexts(list).contains("4"));
        waitFor(() -> ask("indianasun.do?code=1", "[{\"activitytype\":\"45\"}]").contains("\"zan\":\"4\""));
        // Gives the first like's callbacks time to finish, so the toast read below comes from the
        // second click.
        settle(800);
        list.findViewById(R.id.img_good_ico).performClick();
        assertEquals("已点赞!", toast());

        // With all set to false, the list shows only the logged-in user's own show-offs: user
        // 401's post is listed and the other post is not.
        Activity mine = Robolectric.buildActivity(SunShareActivity.class, new Intent().putExtra("all", false)).setup().get();
        waitFor(() -> visibleTexts(mine).contains("加湿器不错"));
        assertFalse(visibleTexts(mine).contains("手环很好用"));
    }

    @Test
    public void eachUserLikesAShowOffOnce() {
        // Trace for user 402 on sunid 402: the code=1 query returns [] before any like, and the
        // code=0 like returns "1".
        assertEquals("[]", ask("indianasunzan.do?code=1", "[{\"userid\":402,\"sunid\":402}]"));
        assertEquals("1", ask("indianasunzan.do?code=0", "[{\"userid\":402,\"sunid\":402}]"));
        // Repeating the code=0 like returns "0" and the like is not counted again; afterwards the
        // code=1 query is no longer empty.
        assertEquals("0", ask("indianasunzan.do?code=0", "[{\"userid\":402,\"sunid\":402}]"));
        assertFalse("[]".equals(ask("indianasunzan.do?code=1", "[{\"userid\":402,\"sunid\":402}]")));
        // The single like shows up as zan 1 in user 401's list, so sunid 402 is one of that user's
        // posts.
        assertTrue(ask("indianasun.do?code=1", "[{\"userid\":401}]").contains("\"zan\":\"1\""));
    }
}
