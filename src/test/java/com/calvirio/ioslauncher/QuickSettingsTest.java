/*
 * Robolectric tests of the quick settings panel and dock in MainActivity. Each test starts the
 * launcher with no extra apps and then drives a tile by click or touch. They check the system side
 * (Wi-Fi, Bluetooth, the rotation setting, the torch, ringer mode, brightness and volume) and
 * which tile drawable is shown, by resource id. Permission checks go through Dexter, whose static
 * instance is reset before each test and whose activity is started by hand. Panel tiles that open
 * another screen are also checked to hide the panel.
 */
package com.calvirio.ioslauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abak.tr.com.boxedverticalseekbar.BoxedVertical;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.calvirio.ioslauncher.utils.SettingsPrefs;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QuickSettingsTest {
    /**
     * These fields hold the test application's resolver and system services, the same ones the
     * activity under test uses.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void resetDexter() {
        // Clearing Dexter's static instance gives each test a fresh Dexter.
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
    }

    /**
     * Dexter's check starts its activity, which answers the listener with the granted permissions.
     */
    private void runDexter(String... granted) {
        // Permissions are granted first, so the activity Dexter started finds them already held
        // when it is built.
        shadowOf(app).grantPermissions(granted);
        // Builds the activity from the intent Dexter started; getNextStartedActivity also takes
        // that intent off the queue.
        Robolectric.buildActivity(DexterActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    private static int shown(Drawable drawable) {
        // Returns the resource id the drawable was created from, so a tile's state is checked by
        // which background or icon it shows.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent clickOnOpenPanel(MainActivity activity, int id) {
        // Settling before the click lets the panel finish opening, and settling after lets it
        // finish hiding before its state is checked.
        activity.onPanelExpanded();
        HomeScreenTest.settle(activity);
        Intent started = click(activity, id);
        HomeScreenTest.settle(activity);
        assertEquals(PanelState.HIDDEN, ((SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout)).getPanelState());
        return started;
    }

    private static void drag(BoxedVertical bar, float toY) {
        // A down at mid height, one move and an up at toY, all at x 5.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5, toY, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 5, toY, 0));
    }

    @Test
    public void wifiTileShowsTheRealStateAndSwitchesWifi() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is off before start, so the tile first shows as unselected.
        wifi.setWifiEnabled(false);
        MainActivity activity = HomeScreenTest.start(0);
        View tile = activity.findViewById(R.id.layoutWifi);
        assertEquals(R.drawable.layout_widget_unselected_bg, shown(tile.getBackground()));
        tile.performClick();
        // The Wi-Fi change happens only after Dexter reports both permissions granted.
        runDexter(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.drawable.layout_widget_selected_bg, shown(tile.getBackground()));
    }

    @Test
    public void bluetoothTileSwitchesBluetoothOnlyWithTheFeature() throws Exception {
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(false);
        // The feature is reported missing, so the click shows a toast and leaves the adapter off
        // even though one exists.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, false);
        MainActivity activity = HomeScreenTest.start(0);
        View tile = activity.findViewById(R.id.layoutBluetooth);
        tile.performClick();
        assertEquals("Sorry, Your mobile doesn't support bluetooth", ShadowToast.getTextOfLatestToast());
        assertFalse(adapter.isEnabled());
        assertEquals(R.drawable.layout_widget_unselected_bg, shown(tile.getBackground()));

        // Same tile and activity with the feature now present: the next click turns Bluetooth on
        // without a restart.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        tile.performClick();
        assertTrue(adapter.isEnabled());
        assertEquals(R.drawable.layout_widget_selected_bg, shown(tile.getBackground()));
    }

    @Test
    public void cellularAirplaneAndSettingsTilesOpenSystemScreens() throws Exception {
        MainActivity activity = HomeScreenTest.start(0);
        // The cellular and airplane tiles start their settings screens directly. The settings tile
        // is clicked on an open panel and must also hide it.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, click(activity, R.id.layoutCellularData).getAction());
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, click(activity, R.id.layoutPlane).getAction());
        assertEquals(Settings.ACTION_SETTINGS, clickOnOpenPanel(activity, R.id.layoutSetting).getAction());
    }

    @Test
    public void doNotDisturbTileAsksForAccessThenSilencesAndRestoresTheRinger() throws Exception {
        MainActivity activity = HomeScreenTest.start(0);
        ImageView icon = activity.findViewById(R.id.imgDistrub);
        activity.findViewById(R.id.layoutDontDistrube).performClick();
        // The DND click asks for notification policy access with request code 980. It already
        // stores the flag and shows the selected icon, while the ringer stays normal.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, request.intent.getAction());
        assertEquals(980, request.requestCode);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertTrue(SettingsPrefs.getInstance(app).isDndEnabled());
        assertEquals(R.drawable.ic_distrub_selected, shown(icon.getDrawable()));
        // Back without access: the screen does not open again.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        // With access granted, the same result silences the ringer.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // A second click restores the normal ringer and clears the flag.
        activity.findViewById(R.id.layoutDontDistrube).performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertFalse(SettingsPrefs.getInstance(app).isDndEnabled());
        assertEquals(R.drawable.ic_distrub_unselect, shown(icon.getDrawable()));
    }

    @Test
    public void rotationTileSwitchesAutoRotation() throws Exception {
        MainActivity activity = HomeScreenTest.start(0);
        ImageView icon = activity.findViewById(R.id.imgScreenRotation);
        activity.findViewById(R.id.layoutRotation).performClick();
        // Each click flips the system ACCELEROMETER_ROTATION value, first to 1 and then to 0, with
        // the matching icon.
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(R.drawable.ic_rotation_selected, shown(icon.getDrawable()));
        activity.findViewById(R.id.layoutRotation).performClick();
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(R.drawable.ic_rotation_unselected, shown(icon.getDrawable()));
    }

    @Test
    public void torchTileSwitchesTheTorchOfTheCameraWithAFlash() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Camera 0 has no flash characteristic and camera 1 has one, so the torch must go to 1 and
        // not to the first camera listed.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        CameraCharacteristics withFlash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(withFlash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("1", withFlash);
        MainActivity activity = HomeScreenTest.start(0);
        ImageView icon = activity.findViewById(R.id.imgTourch);
        activity.findViewById(R.id.layoutTourch).performClick();
        // Each torch click waits on a Dexter camera check before switching.
        runDexter(Manifest.permission.CAMERA);
        assertTrue(shadowOf(cameras).getTorchMode("1"));
        assertEquals(R.drawable.flashlight_on, shown(icon.getDrawable()));
        activity.findViewById(R.id.layoutTourch).performClick();
        runDexter(Manifest.permission.CAMERA);
        assertFalse(shadowOf(cameras).getTorchMode("1"));
        assertEquals(R.drawable.flashlight_off, shown(icon.getDrawable()));
    }

    @Test
    public void torchWithoutAFlashShowsAToast() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        MainActivity activity = HomeScreenTest.start(0);
        // Without the flash feature the click starts nothing, shows a toast and leaves torchOn
        // false.
        assertNull(click(activity, R.id.layoutTourch));
        assertEquals("Sorry,Your device doesn't support flash light", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.torchOn);
    }

    private static void installSystemApps() throws Exception {
        // Each is installed with its label equal to its package; these are the packages the tiles
        // and dock look for.
        for (String app : new String[] {"com.sec.android.app.clockpackage", "com.sec.android.app.camera",
                "com.sec.android.app.popupcalculator", "com.sec.android.app.music", "com.sec.android.gallery3d", "com.android.contacts"}) {
            LauncherHost.installApp(app, app);
        }
    }

    @Test
    public void appTilesStartTheirAppsAndHideThePanel() throws Exception {
        MainActivity activity = HomeScreenTest.start(0);
        // A tile whose app is missing starts nothing.
        assertNull(click(activity, R.id.layoutStopWatch));
        assertNull(click(activity, R.id.layoutCamera));
        assertNull(click(activity, R.id.layoutCalculator));
        installSystemApps();
        assertEquals("com.sec.android.app.clockpackage", clickOnOpenPanel(activity, R.id.layoutStopWatch).getPackage());
        assertEquals("com.sec.android.app.camera", clickOnOpenPanel(activity, R.id.layoutCamera).getPackage());
        assertEquals("com.sec.android.app.popupcalculator", clickOnOpenPanel(activity, R.id.layoutCalculator).getPackage());
        // The player tile is checked by its selector's CATEGORY_APP_MUSIC rather than by a
        // package.
        assertTrue(clickOnOpenPanel(activity, R.id.layoutPlayer).getSelector().hasCategory(Intent.CATEGORY_APP_MUSIC));
    }

    @Test
    public void dockStartsItsApps() throws Exception {
        MainActivity activity = HomeScreenTest.start(0);
        // Dock icons start nothing until their packages exist.
        for (int id : new int[] {R.id.imgMusic, R.id.imgGallery, R.id.imgPhone, R.id.imgCamera}) {
            assertNull(click(activity, id));
        }
        installSystemApps();
        assertEquals("com.sec.android.app.music", click(activity, R.id.imgMusic).getPackage());
        assertEquals("com.sec.android.gallery3d", click(activity, R.id.imgGallery).getPackage());
        assertEquals("com.android.contacts", click(activity, R.id.imgPhone).getPackage());
        assertEquals("com.sec.android.app.camera", click(activity, R.id.imgCamera).getPackage());
    }

    @Test
    public void brightnessBarWritesTheSettingOnlyWithTheGrant() throws Exception {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 100);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED denies the write-settings grant, so a drag to the top must open the manage
        // screen and leave the brightness at 100.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        MainActivity activity = HomeScreenTest.start(0);
        BoxedVertical bar = activity.findViewById(R.id.progressbar_brightness);
        // The bar starts from the current system brightness.
        assertEquals(100, bar.getValue());
        drag(bar, 0);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(100, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        drag(bar, bar.getHeight() / 2f);
        // With the grant, a drag to mid height writes 128, near the middle of the system's 0 to
        // 255 brightness range.
        assertEquals(128, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void volumeBarSetsTheRingThenTheNotificationVolume() throws Exception {
        // The ring stream is at 2 and the notification stream at 1, so the test can tell which
        // stream each event sets.
        audio.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 1, 0);
        MainActivity activity = HomeScreenTest.start(0);
        BoxedVertical bar = activity.findViewById(R.id.progressbar_volume);
        assertEquals(2, bar.getValue());
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_RING);
        // A down at the top of the bar sets only the ring stream to its maximum; the notification
        // stream follows only on the up.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 0, 0));
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 0, 0));
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
    }
}
