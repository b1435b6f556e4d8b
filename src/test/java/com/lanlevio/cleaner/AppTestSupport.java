/*
 * Gathers the helpers that the app's Robolectric tests share, all working on the paused main
 * looper. Time moves in two ways: idle() moves only the simulated clock, while until(),
 * waitUntil() and agreeToStatement() alternate looper runs with real sleeps so that worker threads
 * and the local server can answer. Several helpers read and empty Robolectric's queue of started
 * activities, so a test looking for its own start should empty the queue first. Values in
 * shared-preference stores and singletons carry over from test to test, so startMain() and
 * startHost() write or clear them before use.
 */
package com.lanlevio.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.function.splash.SplashIntents;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.to.base.network2.Callback2;
import com.to.base.network2.SdkApi;
import com.to.base.network2.UserInfo;
import com.to.base.common.DeviceUtils;
import com.to.base.common.SharedPrefsWrapper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.config.AdConfigManager;
import app.splash.ui.LauncherActivity;
import stubs.server.LocalServer;
import app.user.UserInfoManager;
import example.host.HostActivity;

/**
 * The set-up that the app's tests share: the main looper, the screens a user passes, the views
 * they look for, and the stores that the server's answers are kept in.
 */
public final class AppTestSupport {

    /** AdConfigManager's store and its key for the exit-ad config (DisplayConfig). */
    public static final String CONFIG_STORE = "to_sdk_sp_name_ad_config";
    public static final String KEY_EXIT_AD_CFG = "sp_key_exit_ad_cfg";

    private AppTestSupport() {
    }

    /**
     * The app's backend stand-in for a test class ({@code @ClassRule}): started on a free local
     * port, with the app pointed at it, so the app's own requests get answers.
     */
    public static class Server extends ExternalResource {
        /**
         * Set in before() and stopped in after(), so getBaseUrl() works only between the two.
         */
        private LocalServer server;

        @Override
        protected void before() throws Throwable {
            server = LocalServer.startForApp();
        }

        @Override
        protected void after() {
            server.stop();
        }

        public String getBaseUrl() {
            return server.getBaseUrl();
        }
    }

    public static void idle() {
        // Runs every task due at the current simulated time, including tasks those tasks post; the
        // clock itself does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle(Duration duration) {
        // Moves the simulated clock forward by the duration, running tasks as they fall due, then
        // drains any posted for the new time.
        ShadowLooper shadow = shadowOf(Looper.getMainLooper());
        shadow.idleFor(duration);
        shadow.idle();
    }

    /** The app was installed just now, as for a new user; the manifest's components stay. */
    public static void newUser() {
        Application app = RuntimeEnvironment.getApplication();
        // Only firstInstallTime changes; the package's components and other fields stay as the
        // manifest gave them.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .firstInstallTime = System.currentTimeMillis();
    }

    /** Stores a slot's waterfall where AdConfigHelper keeps the server's plan scenes. */
    public static void configureSlot(String slotId, String waterfallJson) {
        // This is the store that agreeToStatement() polls: once it holds any key, that wait ends,
        // so a slot written before agreeing cuts the wait short.
        SharedPrefsWrapper.getInstance("sp_name_tosdk_ad_config").setString(slotId, waterfallJson);
    }

    /**
     * Stores the exit-ad config the way AdConfigManager keeps the server's answer (null: none
     * stored), lets AdConfigManager read it as at an app start, and starts the main screen with
     * the intent LauncherActivity.getNextIntent() gives.
     */
    public static MainActivity startMain(String exitAdConfig) {
        SharedPrefsWrapper store = SharedPrefsWrapper.getInstance(CONFIG_STORE);
        // Null removes the key, so an exit-ad config left by an earlier test is not read.
        if (exitAdConfig != null) {
            store.commitString(KEY_EXIT_AD_CFG, exitAdConfig);
        } else {
            store.removeKeys(KEY_EXIT_AD_CFG);
        }
        // Must come after the write, because init() reads the store, and the wallpaper flag put
        // into the intent below comes from it.
        AdConfigManager.init();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra(MainActivity.INTENT_KEY_DISABLE_PAPER, AdConfigManager.isDynamicWallpaperEnabled());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // One simulated second lets the main screen's start-up posts run before its started
        // activities are drained.
        idle(Duration.ofSeconds(1));
        // The first start's own screens (the automatic speed-up) are not part of these tests.
        drainStartedActivities(main);
        return main;
    }

    /**
     * A start from the launcher on which the user agrees to the privacy statement. Returns once
     * the SDK, started by the agreement, has stored the server's ad scenes.
     */
    public static LauncherActivity agreeToStatement() throws InterruptedException {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // One simulated second for the launcher to show its statement dialog, which findDialog()
        // then returns.
        idle(Duration.ofSeconds(1));
        // The time of the last tap, against which a double tap is dropped, is static, while the
        // host's clock starts again with each test.
        ReflectionHelpers.setStaticField(DeviceUtils.class, "lastClickTime", 0L);
        findDialog(launcher).getDialog().findViewById(R.id.btn_agree).performClick();
        // Polls until the ad-config store has any entry: up to 500 rounds of 20 ms looper time and
        // 20 ms real sleep, about ten seconds.
        SharedPreferences scenes = SharedPrefsWrapper.getInstance("sp_name_tosdk_ad_config").getPreferences();
        for (int i = 0; i < 500 && scenes.getAll().isEmpty(); i++) {
            idle(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertFalse("the server's ad scenes are stored", scenes.getAll().isEmpty());
        return launcher;
    }

    public static void drainStartedActivities(Activity activity) {
        // Each call removes one intent, so the loop ends when the queue is empty.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drains them
        }
    }

    /** Runs the looper up to twenty seconds until the activity starts the next screen. */
    public static Intent waitForNextActivity(Activity activity) {
        Intent next = null;
        // Up to 20 rounds of one simulated second each, with no real sleep, so only work on the
        // looper can start the screen.
        for (int i = 0; i < 20 && next == null; i++) {
            idle(Duration.ofSeconds(1));
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(activity.getClass().getSimpleName() + " goes on to the next screen", next);
        return next;
    }

    /**
     * A new user's first start, on which the statement is agreed (the SDK initialises the earn
     * module), then the host's screen of the README's example.
     */
    public static HostActivity startHost() throws Exception {
        newUser();
        // The app keeps its user in a singleton, and the earn module's store in a static cache,
        // that outlive a test; a new user has neither.
        UserInfoManager.getInstance().logout();
        SharedPrefsWrapper.getInstance("sp_name_withdraw").getPreferences().edit().clear().commit();
        agreeToStatement();
        // The start's delayed work: a second on, the red packet's video is preloaded.
        idle(Duration.ofSeconds(2));
        // HostActivity is built directly; nothing it starts is drained here.
        return Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    /** Runs the looper, where the server's answers arrive, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // until() returns silently on timeout, so the condition is checked once more, and a
        // failure reports what.
        until(condition);
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * The app's user has bound WeChat before: the binding that WXEntryActivity asks for, sent
     * straight to the server, and the bound user the app keeps.
     */
    public static void bindWeChat() throws Exception {
        final UserInfo[] bound = new UserInfo[1];
        // The request goes through SdkApi with the current user's token; a failure leaves bound[0]
        // null, so the wait below fails after about five seconds.
        SdkApi.bindUser(UserInfoManager.getInstance().getToken(), "0", "", "微信用户", "o_test", "u_test", 0,
                new Callback2<String>() {
                    @Override
                    public void onSuccess2(int code, String data) {
                        bound[0] = UserInfo.parse(data);
                    }

                    @Override
                    public void onFailure3(int code, String message) {
                    }
                });
        waitUntil("WeChat is bound", () -> bound[0] != null);
        // The app's user is replaced only after the server has answered, so the singleton holds
        // the bound user the server returned.
        UserInfoManager.getInstance().setUserInfo(bound[0]);
    }

    /**
     * Waits, in real time, for the activity to start the given screen, and returns its intent.
     * Screens started meanwhile by others, such as the main screen after the statement, are
     * passed over.
     */
    public static Intent nextStarted(Activity activity, Class<? extends Activity> type) throws Exception {
        Intent[] next = new Intent[1];
        waitUntil(type.getSimpleName() + " is started", () -> {
            // Each pass removes intents until one matches the type or the queue is empty; intents
            // that don't match are dropped for good, and any after a match stay queued for a later
            // call.
            for (Intent started; next[0] == null && (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (type.getName().equals(started.getComponent().getClassName())) {
                    next[0] = started;
                }
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Starts the screen that the activity starts, as the system does. */
    public static <T extends Activity> T startNext(Activity activity, Class<T> type) throws Exception {
        Intent next = nextStarted(activity, type);
        // setup() runs create, start and resume; idle() then runs what those steps posted.
        T started = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return started;
    }

    public static DialogFragment findDialog(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only a dialog fragment whose dialog exists counts; the result is null when there is
            // none, so callers that go straight on to getDialog() need a dialog to be showing.
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    public static <T extends Fragment> T findFragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment, in the fragment manager's order, that is an instance of
            // the type (subclasses included), or null when none is.
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The first shown TextView below the view whose text contains the given text. */
    public static TextView findText(View view, String text) {
        // Searches depth first, each view before its children, and matches by substring, so a
        // search for 资讯 1-1 would also match 资讯 1-10.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps "关闭" in the latest full-screen ad window and checks that it closed. */
    public static void closeFullScreenAd(String what) {
        // The latest dialog Robolectric has recorded must be the ad's window; its close text may
        // sit anywhere under that window's decor view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(what + ": full-screen window", dialog);
        TextView close = findText(dialog.getWindow().getDecorView(), "关闭");
        assertNotNull(what + ": close button", close);
        close.performClick();
        idle();
        // After the looper has run the tap, the window must no longer be showing.
        assertFalse(what + ": window closed", dialog.isShowing());
    }

    /** Prints the texts shown and draws the activity, with the dialog over it, into a PNG. */
    public static void show(String name, Activity activity, Dialog dialog) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(root);
        // The root must already be laid out, because createBitmap rejects a width or height of
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View dialogRoot = dialog.getWindow().getDecorView();
            printTexts(dialogRoot);
            // Half-transparent black (alpha 0x80) dims the screen, then the dialog is drawn
            // centred: for a 1080×1920 root and an 800×600 dialog the offset is (140, 660).
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        File dir = new File("target/screens");
        // Written to target/screens as name.png, replacing any earlier file with that name.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Plays the system's media provider, which Robolectric lacks: registers a provider for the
     * authority "media" and inserts the files through ContentResolver, as the media scanner would.
     * Once a test.
     */
    public static void addMediaFiles(File... files) {
        Application app = RuntimeEnvironment.getApplication();
        // Each call registers a new provider instance, which starts with an empty list, so files
        // added by an earlier call are not in it; hence once per test.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        for (File file : files) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getPath());
            // Each insert goes through ContentResolver to the provider just registered.
            app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        }
    }

    /** Answers the app's query of the files table (_id, _data, _size) with the files inserted. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Holds the inserted files in order; a file's ID is its position plus one.
         */
        private final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored: every query returns all files, each
            // with its ID, path and current length on disk.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "_size"});
            for (int i = 0; i < files.size(); i++) {
                cursor.addRow(new Object[]{i + 1, files.get(i).getPath(), files.get(i).length()});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            files.add(new File(values.getAsString(MediaStore.MediaColumns.DATA)));
            // The returned URI ends in the list's new size, the same ID that query() gives, so the
            // first file is 1.
            return ContentUris.withAppendedId(uri, files.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    /** A file of the given size under external storage, where the app's scanners look. */
    public static File storageFile(String path, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        // Fills the file with size zero bytes, replacing any file already there; the parent
        // directories are created first.
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /** Runs the looper, and the app's workers in real time, until done or for five seconds. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms real sleep and 50 ms looper time, about five seconds of
        // each; it returns without asserting, and waitUntil() adds that check.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(Duration.ofMillis(50));
        }
    }

    /** Taps the list row (an item of a RecyclerView) below the view that shows the text. */
    public static void tapItem(View root, String text) {
        View view = findText(root, text);
        assertNotNull(text, view);
        // Climbs from the text to the view whose parent is the RecyclerView, that is, the row
        // itself, and taps it; the text must sit inside such a row.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        // A hundred simulated milliseconds for the work the click posts.
        idle(Duration.ofMillis(100));
    }

    /** Installs an app under the given label, as the user (or, for a system app, the maker) did. */
    public static void installApp(String packageName, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // A system app carries FLAG_SYSTEM and a user app no flags; nonLocalizedLabel is the label
        // the package manager reports when no label resource is set.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Checks that the screen was started, with the source the app's intents carry. */
    public static void assertOpens(Class<?> screen, int source, Intent started) {
        assertNotNull(screen.getSimpleName() + " opens", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Both the target class and the source read by SplashIntents.getSplashFrom() must match.
        assertEquals(source, SplashIntents.getSplashFrom(started));
    }
}
