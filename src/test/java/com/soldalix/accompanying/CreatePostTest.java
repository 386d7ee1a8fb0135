/*
 * Drives the post-creation screen end to end: it opens it from the Find tab, fakes the system
 * picker by feeding JPEG or junk files back as an activity result, and waits for uploads that
 * finish on other threads. Each test then checks the grid, the toasts, and what the API server and
 * Qiniu upload server stored. The grid's row 0 is always the add cell, so its count is the photo
 * count plus one. QINIU is static and shared, so any flag a test changes on it must be put back.
 */
package com.soldalix.accompanying;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soldalix.accompanying.view.activity.CreateDynamicActivity;
import com.soldalix.accompanying.view.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Future;

import standin.ApiServerStandIn;

/**
 * Job 8: photos picked, uploaded to the Qiniu stand-in, one removed, the post published.
 */
public class CreatePostTest extends AppTestSupport {

    private RecyclerView findList;
    private CreateDynamicActivity activity;
    private RecyclerView grid;

    @Before
    public void openScreen() {
        // The existing post makes the Find list hold exactly one item, so the wait below has a
        // known count; it also puts the new post at index 1 of API.posts.
        int me = login("openid-writer", "作者").getUser_info().getId();
        API.createPost(me, "旧标题", "旧内容", "http://127.0.0.1:9/old.jpg");
        MainActivity main = launch(MainActivity.class, (Bundle) null);
        click(main.findViewById(R.id.rb_main_bottom_tab_find));
        findList = main.findViewById(R.id.rv_find_content_list);
        waitFor("the Find list", () -> findList.getAdapter().getItemCount() == 1);
        click(main.findViewById(R.id.iv_fragment_find_addBtn));
        activity = next(CreateDynamicActivity.class);
        grid = activity.findViewById(R.id.rv_create_dynamic_photoContent);
    }

    /**
     * The shared reset before each test clears files and uploadsLeft but not down, so a test that
     * turns the server down must not leak that into the next one.
     */
    @After
    public void qiniuUp() {
        QINIU.down = false;
    }

    /** Plays the system's picker: hands back count new JPEG files. */
    private void pickImages(int count) throws IOException {
        pickFiles(count, false);
    }

    /** Hands back count new files, JPEGs or, if unreadable, text that is no image. */
    private void pickFiles(int count, boolean unreadable) throws IOException {
        // Tapping the add cell starts the picker; capturing its request lets the result be routed
        // back as if the system's picker had answered.
        click(row(grid, 0));
        Intent request = nextIntent();
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            // Names restart at picked0.jpg on each call, so a later pick overwrites the files of
            // an earlier one.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                // Each file gets a different red channel (0, 40, 80, …) so the uploaded bytes
                // differ per photo; counts up to 7 keep it within 0–255.
                bitmap.eraseColor(Color.rgb(40 * i, 120, 200));
                if (unreadable) {
                    out.write("no image".getBytes(StandardCharsets.UTF_8));
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            // The first item creates the clip with the image/jpeg type and later items are
            // appended; with a count of 0 the result carries no clip.
            if (clip == null) {
                clip = new ClipData("images", new String[]{"image/jpeg"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        // Delivered straight to the activity with RESULT_OK, with no picker activity ever
        // launched.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, picked);
    }

    private void release(String title, String content) {
        ((EditText) activity.findViewById(R.id.et_create_dynamic_inputTitle)).setText(title);
        ((EditText) activity.findViewById(R.id.et_create_dynamic_inputContent)).setText(content);
        // The publish button is the first child of the title bar's right-button container.
        click(((RelativeLayout) activity.findViewById(R.id.rl_right_btn)).getChildAt(0));
    }

    @Test
    public void picksUploadsRemovesAndPublishes() throws Exception {
        pickImages(3);
        // Both conditions are needed: uploads land on other threads, and the grid shows 4 rows for
        // 3 photos plus the add cell.
        waitFor("three photos in the grid", () -> QINIU.files.size() == 3 && grid.getAdapter().getItemCount() == 4);

        // Deleting row 2 (the second photo) leaves 2 photos plus the add cell, hence 3 rows.
        click(row(grid, 2).findViewById(R.id.iv_item_restroom_pic_deleteBtn));
        assertEquals(3, grid.getAdapter().getItemCount());
        release("海边日落", "今天的晚霞很美");

        waitForToast("发布成功");
        assertTrue(activity.isFinishing());
        ApiServerStandIn.Post post = API.posts.get(1);
        assertEquals("海边日落", post.title);
        assertEquals("今天的晚霞很美", post.content);
        destroy(activity);
        // Destroying the create screen resumes the main screen, which reloads Find from 1 item to
        // 2.
        waitFor("the Find list shows the post", () -> findList.getAdapter().getItemCount() == 2);
        // A pause and a second idle let any late refresh land; a count still at 2 shows that no
        // post was listed twice.
        Thread.sleep(300);
        idle();
        assertEquals("both refreshes show each post once", 2, findList.getAdapter().getItemCount());

        // Photos are stored comma-joined, so two URLs means exactly the two kept photos were
        // published.
        String[] urls = post.photos.split(",");
        assertEquals(2, urls.length);
        assertEquals(2, ((RecyclerView) row(findList, 0).findViewById(R.id.rv_item_find_content_invitationPhoto)).getAdapter().getItemCount());
        for (String url : urls) {
            Future<File> loaded = Glide.with(RuntimeEnvironment.getApplication()).asFile().load(url).submit();
            waitFor("the image loader", loaded::isDone);
            // The key is the URL from "photo/" onward, e.g. …/photo/x.jpg gives photo/x.jpg, and
            // the bytes Glide fetched must equal those the upload server stored.
            assertArrayEquals(QINIU.files.get(url.substring(url.lastIndexOf("photo/"))), Files.readAllBytes(loaded.get().toPath()));
        }
    }

    @Test
    public void missingTitleContentOrPhotoIsRefused() {
        // The checks run in order: title first, then content, and only with both present the
        // missing photo.
        release("", "内容");
        waitForToast("请输入您的标题！");
        release("标题", "");
        waitForToast("请输入您的发表内容！");
        release("标题", "内容");
        waitForToast("请选择您要发表的图片!");
    }

    @Test
    public void failedUploadIsToldAndAddsNoPhoto() throws IOException {
        // With the upload server refusing, the pick must end in a failure toast and leave only the
        // add cell.
        QINIU.down = true;
        pickImages(1);
        waitForToast("图片上传失败");
        assertEquals(1, grid.getAdapter().getItemCount());

        QINIU.down = false;
        pickImages(1);
        waitFor("the next pick in the grid", () -> grid.getAdapter().getItemCount() == 2);
    }

    /**
     * Covers a file the decoder cannot read and a two-photo pick where only the first upload is
     * accepted.
     */
    @Test
    public void unreadableOrPartlyRefusedPickIsToldAndShowsWhatWasStored() throws IOException {
        // Robolectric's decoder refuses data that is no image, as a device's does.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        pickFiles(1, true);
        waitForToast("图片上传失败");
        // The progress dialog must be closed after a failure, or the screen would stay blocked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, grid.getAdapter().getItemCount());

        // Clearing toasts stops the earlier failure toast, which has the same text, from
        // satisfying the next wait.
        ShadowToast.reset();
        // Only one upload is accepted, so of two picked photos the first is stored and the second
        // refused.
        QINIU.uploadsLeft.set(1);
        pickImages(2);
        waitForToast("图片上传失败");
        waitFor("the stored photo in the grid", () -> QINIU.files.size() == 1 && grid.getAdapter().getItemCount() == 2);
        release("标题", "内容");
        waitForToast("发布成功");
        // The published photos field must be exactly the one stored file's URL, with no separator
        // and no trace of the refused photo.
        assertEquals("the photo shown is published", QINIU.url() + "/" + QINIU.files.keySet().iterator().next(), API.posts.get(1).photos);
    }
}
