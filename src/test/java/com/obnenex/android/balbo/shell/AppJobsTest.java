/*
 * Robolectric tests of the app shell's screens: the privacy dialog on the splash screen, the main
 * screen's three tabs and their lists, the detail screen, and the loaders that read list entries
 * from JSON assets. Each test opens activities through open(), which runs the lifecycle and then
 * advances the paused main looper. It checks where a tap leads by taking the next started intent
 * from the activity's shadow. Some state outlives one activity: the "isFirst" value read through
 * SPUtils, the latest dialog that ShadowDialog records, and PrivateDialog's static instance field,
 * which the privacy test clears by reflection.
 */
package com.obnenex.android.balbo.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obnenex.android.balbo.shell.activity.DetailActivity;
import com.obnenex.android.balbo.shell.activity.SplashActivity;
import com.obnenex.android.balbo.shell.activity.WebViewActivity;
import com.obnenex.android.balbo.shell.constant.Constant;
import com.obnenex.android.balbo.shell.dialog.PrivateDialog;
import com.obnenex.android.balbo.shell.model.BaseModel;
import com.obnenex.android.balbo.shell.util.SPUtils;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * Runs before every test, so each one starts with the looper clock already 5 s along.
     */
    @Before
    public void deviceHasBeenUp() {
        // A device has been up far longer than the dialog's 500 ms reopen guard.
        settle(Duration.ofSeconds(5));
    }

    /**
     * Moves the paused main looper's clock forward by the duration and runs every task that falls
     * due in that window, delayed posts included; the helpers below use 100 ms.
     */
    private static void settle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Takes the next start request the activity made, or null when there is none; each call
     * consumes one, so two calls see two different starts.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A null intent is a plain launch; setup() drives create, start and resume, and the 100 ms
     * settle lets posted work, such as showing a dialog, run before the caller asserts.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(Duration.ofMillis(100));
        return activity;
    }

    /**
     * Only checks that some dialog is the latest one and still showing, not its type.
     */
    private static Dialog privacyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void firstLaunchAsksOnceThenGoesStraightToMain() {
        SplashActivity splash = open(SplashActivity.class, null);
        Dialog dialog = privacyDialog();
        dialog.findViewById(R.id.dialog_confirg).performClick();

        assertFalse(dialog.isShowing());
        // Confirming is expected to store isFirst as 1 and start MainActivity, and the relaunch
        // below expects that stored value to skip the dialog.
        assertEquals(1, SPUtils.getInstance().getInt("isFirst", 0));
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Clears the recorded latest dialog, so the null check after the second launch proves that
        // launch showed none rather than seeing the first one.
        ShadowDialog.reset();
        SplashActivity again = open(SplashActivity.class, null);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void privacyLinksOpenTheirPagesAndDisagreeEndsTheApp() throws Exception {
        SplashActivity splash = open(SplashActivity.class, null);
        Dialog dialog = privacyDialog();
        TextView message = dialog.findViewById(R.id.dialog_message);
        Spanned text = (Spanned) message.getText();

        // The two links are found by character position in the message. A one-character range at
        // offset 142 must hold exactly the privacy span, and one at 149 exactly the service span,
        // so changing the dialog text means updating these offsets.
        String[] expected = {Constant.privacyUrl, Constant.serviceUrl};
        int[] offsets = {142, 149};
        for (int i = 0; i < 2; i++) {
            ClickableSpan[] spans = text.getSpans(offsets[i], offsets[i] + 1, ClickableSpan.class);
            assertEquals(1, spans.length);
            // The span's click must start WebViewActivity with the URL under "webUrl"; opening
            // that very intent then checks that the page's WebView was asked to load the same URL.
            spans[0].onClick(message);
            Intent intent = next(splash);
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(expected[i], intent.getStringExtra("webUrl"));
            WebView web = open(WebViewActivity.class, intent).findViewById(R.id.web_view);
            assertEquals(expected[i], shadowOf(web).getLastLoadedUrl());
        }
        assertTrue(dialog.isShowing());

        SecurityManager before = System.getSecurityManager();
        // Turns System.exit into a SecurityException whose message carries the status, so the test
        // JVM keeps running. checkPermission is empty so every other check passes, including
        // setting the old manager back in the finally block.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The cancel click must end in System.exit, and "exit 0" shows the status passed was
            // 0.
            SecurityException exit = assertThrows(SecurityException.class,
                    () -> dialog.findViewById(R.id.dialog_cancel).performClick());
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Runs even when an assertion fails, so later tests get the old manager back; the
            // field is looked up by its name, so renaming it in PrivateDialog breaks this step.
            System.setSecurityManager(before);
            // The process has ended: the next launch starts without the old dialog instance.
            Field instance = PrivateDialog.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        // getInt with default 0 reads both an unset and a zero isFirst as 0, so either passes
        // here.
        assertEquals(0, SPUtils.getInstance().getInt("isFirst", 0));
    }

    /**
     * Settles first so the RecyclerView has laid out its rows: findViewByPosition returns null for
     * a row not laid out, and the click would then throw. The second settle lets the click's
     * posted effects run.
     */
    private static View tap(RecyclerView list, int row) {
        settle(Duration.ofMillis(100));
        View item = list.getLayoutManager().findViewByPosition(row);
        item.performClick();
        settle(Duration.ofMillis(100));
        return item;
    }

    private static BaseModel model(Intent intent) {
        return (BaseModel) intent.getSerializableExtra("data");
    }

    @Test
    public void mainShowsHomeFirstAndSwitchesTabs() {
        MainActivity main = open(MainActivity.class, null);
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
        assertNotNull(main.findViewById(R.id.plant_rv));

        main.findViewById(R.id.tab_variety).performClick();
        settle(Duration.ofMillis(100));
        assertTrue(main.findViewById(R.id.tab_variety).isSelected());
        assertFalse(main.findViewById(R.id.tab_home).isSelected());
        assertNotNull(main.findViewById(R.id.variety_rv));
        // Switching tabs replaces the content, so the previous tab's list id is no longer found in
        // the activity.
        assertNull(main.findViewById(R.id.plant_rv));

        main.findViewById(R.id.tab_kepu).performClick();
        settle(Duration.ofMillis(100));
        assertNotNull(main.findViewById(R.id.kp_rv));
        assertNull(main.findViewById(R.id.variety_rv));
    }

    @Test
    public void homeBannerAndPlantList() {
        MainActivity main = open(MainActivity.class, null);
        List<BaseModel> banner = BaseModel.getBannerList();
        android.support.v4.view.ViewPager pager = main.findViewById(R.id.banner);
        // The pager shows one page per banner entry; only the first page is checked, and clicking
        // it must open DetailActivity with that entry and type 2.
        assertEquals(banner.size(), pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        assertEquals(banner.get(0).getTitle(), ((TextView) page.findViewById(R.id.tv_banner_title)).getText().toString());
        page.performClick();
        Intent intent = next(main);
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(banner.get(0).getTitle(), model(intent).getTitle());
        assertEquals(2, intent.getIntExtra("type", 0));

        List<BaseModel> plants = BaseModel.getPlantList();
        TextView content = main.findViewById(R.id.planing_content);
        assertEquals(plants.get(0).getContent(), content.getText().toString());
        RecyclerView list = main.findViewById(R.id.plant_rv);
        assertEquals(plants.size(), list.getAdapter().getItemCount());
        tap(list, 1);
        assertEquals(plants.get(1).getContent(), content.getText().toString());
        // Picking a plant only swaps the content text; it starts no activity.
        assertNull(next(main));
        for (int row = 0; row < plants.size(); row++) {
            View title = list.getLayoutManager().findViewByPosition(row).findViewById(R.id.item_title);
            int color = ((GradientDrawable) title.getBackground()).getColor().getDefaultColor();
            // Checks both ways: the tapped row 1 has that fill color and no other row does.
            assertEquals(row == 1, color == 0xFFA5D6A7);
        }
        // A tap that comes before the list is laid out again after the last one is passed over.
        list.getLayoutManager().findViewByPosition(2).performClick();
        list.getLayoutManager().findViewByPosition(0).performClick();
        settle(Duration.ofMillis(100));
        // Worked case: row 2 is clicked, then row 0 with no settle between; after settling, the
        // text still shows plant 2.
        assertEquals(plants.get(2).getContent(), content.getText().toString());
    }

    @Test
    public void varietyTabRowsOpenDetailWithAndWithoutPicture() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.tab_variety).performClick();
        settle(Duration.ofMillis(100));

        List<BaseModel> varieties = BaseModel.getVarietyList();
        View row = tap(main.findViewById(R.id.variety_rv), 0);
        assertEquals(varieties.get(0).getContent(), ((TextView) row.findViewById(R.id.item_content)).getText().toString());
        Intent intent = next(main);
        assertEquals(varieties.get(0).getTitle(), model(intent).getTitle());
        // Variety rows pass type 1, which the detail test below expects to show the picture;
        // method rows further down pass type 2.
        assertEquals(1, intent.getIntExtra("type", 0));

        List<BaseModel> methods = BaseModel.getCultureMethodList();
        row = tap(main.findViewById(R.id.method_rv), 1);
        // A method row's title joins the entry's id and title with "、", e.g. id 2 and title T give
        // "2、T".
        assertEquals(methods.get(1).getId() + "、" + methods.get(1).getTitle(), ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        intent = next(main);
        assertEquals(methods.get(1).getTitle(), model(intent).getTitle());
        assertEquals(2, intent.getIntExtra("type", 0));
    }

    @Test
    public void scienceTabRowsOpenDetail() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.tab_kepu).performClick();
        settle(Duration.ofMillis(100));

        // Science rows open the detail screen with type 2, healthy rows with type 1.
        tap(main.findViewById(R.id.kp_rv), 0);
        Intent intent = next(main);
        assertEquals(BaseModel.getKePuList().get(0).getTitle(), model(intent).getTitle());
        assertEquals(2, intent.getIntExtra("type", 0));

        tap(main.findViewById(R.id.healthy_rv), 2);
        intent = next(main);
        assertEquals(BaseModel.getHealthyList().get(2).getTitle(), model(intent).getTitle());
        assertEquals(1, intent.getIntExtra("type", 0));
    }

    @Test
    public void detailShowsModelAndPictureByTypeAndBackCloses() {
        BaseModel variety = BaseModel.getVarietyList().get(1);
        for (int type : new int[]{1, 2}) {
            Intent intent = new Intent().putExtra("data", variety).putExtra("type", type);
            DetailActivity detail = open(DetailActivity.class, intent);
            assertEquals(variety.getTitle(), ((TextView) detail.findViewById(R.id.app_bar_title)).getText().toString());
            assertEquals(variety.getContent(), ((TextView) detail.findViewById(R.id.detail_content)).getText().toString());
            View pic = detail.findViewById(R.id.detail_iv);
            // Type 1 shows the picture view with a background set; type 2 hides it with GONE and
            // sets none.
            assertEquals(type == 1 ? View.VISIBLE : View.GONE, pic.getVisibility());
            assertEquals(type == 1, pic.getBackground() != null);
            detail.findViewById(R.id.rl_back).performClick();
            assertTrue(detail.isFinishing());
        }
    }

    @Test
    public void everyLoaderReturnsItsAssetEntries() throws Exception {
        // Each asset file is paired with the loader expected to read it.
        Object[][] loaders = {
                {"production.json", (Callable<List<BaseModel>>) BaseModel::getBannerList},
                {"plant.json", (Callable<List<BaseModel>>) BaseModel::getPlantList},
                {"variety.json", (Callable<List<BaseModel>>) BaseModel::getVarietyList},
                {"kepu.json", (Callable<List<BaseModel>>) BaseModel::getKePuList},
                {"healthy_kp.json", (Callable<List<BaseModel>>) BaseModel::getHealthyList},
                {"culture_method.json", (Callable<List<BaseModel>>) BaseModel::getCultureMethodList},
                {"jianshen.json", (Callable<List<BaseModel>>) BaseModel::getJianShenList},
        };
        for (Object[] loader : loaders) {
            JSONArray json = new JSONArray(com.obnenex.android.balbo.shell.util.AssetsJsonFileUtils.getJson((String) loader[0]));
            @SuppressWarnings("unchecked")
            List<BaseModel> models = ((Callable<List<BaseModel>>) loader[1]).call();
            // The length check keeps an empty asset from passing the loop with nothing compared.
            // Entries must match in order, the JSON "title" giving getTitle and "intro" giving
            // getContent; getString throws JSONException on a missing key, which fails the test.
            assertTrue(json.length() > 0);
            assertEquals(json.length(), models.size());
            for (int i = 0; i < json.length(); i++) {
                assertEquals(json.getJSONObject(i).getString("title"), models.get(i).getTitle());
                assertEquals(json.getJSONObject(i).getString("intro"), models.get(i).getContent());
            }
        }
    }
}
