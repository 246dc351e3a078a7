/*
 * Shows a paged grid of app entries together with a hidden sliding panel of quick settings: wifi,
 * Bluetooth, do-not-disturb, rotation and torch toggles, ringer volume and brightness sliders, and
 * tiles that open system screens or other apps. onCreate gets the QuickSettings singleton first,
 * then runs initPager, which sizes grid cells from the screen height and builds pages from
 * AppLoader's list, then initQuickSettings, which reads quickSettings and the stored toggle states
 * to paint the tiles. Do-not-disturb and rotation states live in SettingsPrefs; the torch state
 * lives only in the torchOn field. Touches on the panel and on the activity go to a gesture
 * detector built with PagerSwipeListener, and the two PanelCallback methods set the panel's state.
 */
package com.calvirio.ioslauncher;

import abak.tr.com.boxedverticalseekbar.BoxedVertical;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import callback.PanelCallback;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.calvirio.ioslauncher.utils.MyApplication;
import com.calvirio.ioslauncher.utils.PagerSwipeListener;
import com.calvirio.ioslauncher.utils.SettingsPrefs;
import com.calvirio.ioslauncher.utils.WallpaperLoader;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import model.AppItem;
import model.AppPage;
import transform.PagerTransformer;

/**
 * Serves as the click listener for every panel tile and dock icon, as the panel callback, and as
 * the listener for the interstitial ad it loads in onCreate.
 */
public class MainActivity extends AppCompatActivity
        implements PanelCallback, View.OnClickListener,InterstitialAdListener {
    //Quick Setting Items
    LinearLayout wifiLayout, bluetoothLayout, planeLayout, torchLayout,
            dndLayout, rotationLayout, stopWatchLayout, calculatorLayout,
            cameraLayout, settingsLayout, cellularLayout,bottomLayout;
    RelativeLayout playerLayout;
    BoxedVertical brightnessBar, volumeBar;
    ImageView rotationIcon, dndIcon, torchIcon,galleryIcon,musicIcon,cameraIcon,phoneIcon;
    /**
     * Assigned in initQuickSettings together with window.
     */
    private ContentResolver contentResolver;
    private Window window;
    /**
     * Holds the system brightness read once in initQuickSettings, which is also the slider's
     * starting value.
     */
    private int brightness;
    /**
     * Set in onCreate before either init method runs; initQuickSettings, the toggles and the torch
     * handlers all dereference it.
     */
    QuickSettings quickSettings;


    //App Pager
    private ViewPager viewPager;
    IndefinitePagerIndicator pagerIndicator;

    /**
     * Number of icon rows the usable grid height is split into when cellSize is computed.
     */
    private final int rowCount = 5;
    /**
     * Pixel size of one grid cell, computed once in initPager and handed to every AppPagerAdapter.
     * Being static, it is shared by all instances of the activity.
     */
    private static int cellSize;
    private InterstitialAd interstitialAd;

    /**
     * Created at the end of initPager; it receives both the panel's touches and the activity's own
     * touch events.
     */
    GestureDetector gestureDetector;
    /**
     * Extra pixels taken off the grid height in initPager.
     */
    final int pagePadding = 10;
    /**
     * Replaced as a whole by refreshPager and loadApps; buildPages reads it.
     */
    private List<AppItem> apps = new ArrayList<>();
    /**
     * Not persisted, so it starts false each time the activity is created, whatever the flash is
     * doing.
     */
    boolean torchOn = false;
    AppPagerAdapter adapter;
    /**
     * Start index of the page last built by buildPages.
     */
    int appOffset = 0;
    /**
     * buildPages swaps in a new list rather than clearing this one, so an adapter built over the
     * earlier list keeps its pages.
     */
    private List<AppPage> pages = new ArrayList<>();
    SlidingUpPanelLayout slidingPanel;

    public static MainActivity newInstance() {
        return new MainActivity();
    }
    /**
     * Binds the panel's tiles and sliders, makes this activity their click handler, wires the
     * sliders to the system volume and brightness, and paints each toggle from the current state.
     * quickSettings must already be assigned.
     */
    private void initQuickSettings() {
        cellularLayout = findViewById(R.id.layoutCellularData);
        wifiLayout = findViewById(R.id.layoutWifi);
        bluetoothLayout = findViewById(R.id.layoutBluetooth);
        planeLayout = findViewById(R.id.layoutPlane);
        rotationLayout = findViewById(R.id.layoutRotation);
        dndLayout = findViewById(R.id.layoutDontDistrube);
        torchLayout = findViewById(R.id.layoutTourch);
        stopWatchLayout = findViewById(R.id.layoutStopWatch);
        calculatorLayout = findViewById(R.id.layoutCalculator);
        cameraLayout = findViewById(R.id.layoutCamera);
        playerLayout = findViewById(R.id.layoutPlayer);
        settingsLayout = findViewById(R.id.layoutSetting);
        brightnessBar = findViewById(R.id.progressbar_brightness);
        volumeBar = findViewById(R.id.progressbar_volume);
        dndIcon = findViewById(R.id.imgDistrub);
        rotationIcon = findViewById(R.id.imgScreenRotation);
        torchIcon = findViewById(R.id.imgTourch);

        cellularLayout.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        bluetoothLayout.setOnClickListener(this);
        planeLayout.setOnClickListener(this);
        dndLayout.setOnClickListener(this);
        rotationLayout.setOnClickListener(this);
        torchLayout.setOnClickListener(this);
        stopWatchLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        calculatorLayout.setOnClickListener(this);
        playerLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);

        // Hardware volume keys then adjust the ringer stream, the same stream the slider drives.
        setVolumeControlStream(AudioManager.STREAM_RING);

        // Any exception while reading or wiring the ringer stream is swallowed, leaving the volume
        // slider unconfigured while the rest of the panel still initialises.
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The slider range copies the stream's own range, for example 0..7, so each slider
            // point is one volume step.
            int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            int defaultVol = audioManager.getStreamVolume(AudioManager.STREAM_RING);

            volumeBar.setMax(maxVol);
            volumeBar.setValue(defaultVol);

            volumeBar.setOnBoxedPointsChangeListener(new BoxedVertical.OnValuesChangeListener() {
                @Override
                public void onPointsChanged(BoxedVertical boxedPoints, int points) {
                    // Each intermediate point is applied at once, and FLAG_SHOW_UI shows the
                    // system volume overlay while dragging.
                    audioManager.setStreamVolume(AudioManager.STREAM_RING,
                            points, AudioManager.FLAG_SHOW_UI);
                }

                @Override
                public void onStartTrackingTouch(BoxedVertical boxedPoints) {

                }

                @Override
                public void onStopTrackingTouch(BoxedVertical boxedPoints) {
                    // When the drag ends, the final value is also written to the notification
                    // stream with no flags, so no overlay appears for it.
                    audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
                            boxedPoints.getValue(), 0);
                }
            });
        }catch (Exception e){}

        contentResolver = getContentResolver();
        window = getWindow();

        // The brightness setting ranges 0..255, so slider points map straight onto the system
        // value.
        brightnessBar.setMax(255);
        // Falls back to 0 when the setting cannot be read.
        brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);

        brightnessBar.setValue(brightness);
        brightnessBar.setOnBoxedPointsChangeListener(new BoxedVertical.OnValuesChangeListener() {
            @Override
            public void onPointsChanged(BoxedVertical boxedPoints, int points) {
                // Before API 23 writing system settings needs no runtime grant; from 23 on
                // canWrite must be true, otherwise the app's write-settings screen is opened, once
                // for every slider change while the grant is missing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(MainActivity.this)) {
                    Settings.System.putInt(getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS, points);
                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    // The package: URI opens the screen for this app rather than the general list.
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(BoxedVertical boxedPoints) {

            }

            @Override
            public void onStopTrackingTouch(BoxedVertical boxedPoints) {

            }
        });
        // Wifi and Bluetooth tiles reflect QuickSettings' live state, while the do-not-disturb and
        // rotation icons below come from stored preferences.
        if (quickSettings.isWifiEnabled())
            wifiLayout.setBackground(getResources().getDrawable(R.drawable.layout_widget_selected_bg));
        else
            wifiLayout.setBackground(getResources().getDrawable(R.drawable.layout_widget_unselected_bg));
        if (quickSettings.isBluetoothEnabled())
            bluetoothLayout.setBackground(getResources().getDrawable(R.drawable.layout_widget_selected_bg));
        else
            bluetoothLayout.setBackground(getResources().getDrawable(R.drawable.layout_widget_unselected_bg));

        if (SettingsPrefs.getInstance(this).isDndEnabled()) {
            dndIcon.setImageResource(R.drawable.ic_distrub_selected);
        } else {
            dndIcon.setImageResource(R.drawable.ic_distrub_unselect);
        }
        if (SettingsPrefs.getInstance(this).isRotationEnabled()) {
            rotationIcon.setImageResource(R.drawable.ic_rotation_selected);
        } else {
            rotationIcon.setImageResource(R.drawable.ic_rotation_unselected);
        }


    }



    /**
     * Binds the pager, dock icons and panel, sizes grid cells from the screen height, builds the
     * pages, attaches adapter, indicator and page transformer, and routes panel touches to the
     * swipe detector.
     */
    private void initPager() {

        // refreshPager below overwrites this with AppLoader's loaded list.
        apps=MyApplication.getApps();
        viewPager = findViewById(R.id.viewPager);
        pagerIndicator = findViewById(R.id.pager_indicator);
        bottomLayout=findViewById(R.id.layout_bottom_main);
        musicIcon=findViewById(R.id.imgMusic);
        phoneIcon=findViewById(R.id.imgPhone);
        galleryIcon=findViewById(R.id.imgGallery);
        cameraIcon=findViewById(R.id.imgCamera);
        slidingPanel = findViewById(R.id.sliding_layout);
        // The panel starts hidden; onPanelExpanded shows it.
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);


        musicIcon.setOnClickListener(this);
        phoneIcon.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);
        galleryIcon.setOnClickListener(this);

        int bottomHeight = getBottomBarHeight();
        int availableGridHeight =
                computeAvailableHeight() - (int) getResources().getDimension(R.dimen.viewpager_margin_top)
                        - bottomHeight - getIndicatorHeight() - pagePadding;

        // Integer division drops the remainder. Example: 1848 usable pixels, a 60-pixel top
        // margin, a 200-pixel dock, a 40-pixel indicator and 10 padding leave 1538, so cellSize is
        // 1538 / 5 = 307.
        cellSize = availableGridHeight / rowCount;

        // viewPager must be bound first, since refreshPager skips all work while it is null.
        refreshPager(this);

        // Builds a second adapter over the pages refreshPager just made, or over the empty
        // starting list if it skipped building, and replaces the adapter refreshPager set.
        adapter = new AppPagerAdapter(this, pages, cellSize);

        viewPager.setAdapter(adapter);
        // The indicator follows the pager's page count and current position.
        pagerIndicator.attachToViewPager(viewPager);
        viewPager.setPageTransformer(true, new PagerTransformer());

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Swipes are recognised by PagerSwipeListener, which is given this activity.
        gestureDetector = new GestureDetector(this, new PagerSwipeListener(this));
        slidingPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning true marks each event that reaches this listener as consumed, so the
                // panel layout's own touch handling does not see it.
                return true;
            }
        });

    }
    /**
     * Splits apps into pages of 20, replacing the pages of an earlier call. The first page takes
     * up to 20 apps. Setting i to 19 makes the next pass land on 20; after that,
     * every pass moves appOffset forward by 20 and adds a page only while appOffset is below the
     * size. For example, 45 apps give three pages of 20, 20 and 5 items, and the later passes add
     * nothing; 7 apps give one page of 7.
     */
    private void buildPages() {
        // A fresh list, not a cleared one, so existing adapters keep the old pages.
        this.pages = new ArrayList<>();
        this.appOffset = 0;
        for (int i = 0; i < this.apps.size(); i++) {
            if (i == 0) {
                List<AppItem> items = new ArrayList<>();
                for (int j = 0; j < 20 && j < this.apps.size(); j++) {
                    // Each page entry is a new AppItem built from label, package name and icon, so
                    // pages hold their own AppItem objects rather than those in apps.
                    items.add(new AppItem(this.apps.get(j).getLabel(), this.apps.get(j).getPackageName(), this.apps.get(j).getIcon()));
                }
                this.pages.add(new AppPage(items));
                i = 19;
            } else if (i % 20 == 0) {
                List<AppItem> items = new ArrayList<>();
                // Both branches advance the offset by the same 20; the i % 20 test only picks
                // which branch runs.
                this.appOffset += 20;
                if (this.appOffset < this.apps.size()) {
                    for (int j = this.appOffset; j < this.appOffset + 20; j++) {
                        // This bound trims the last page, so with 45 apps and offset 40 only
                        // indices 40..44 are copied.
                        if (j < this.apps.size()) {
                            items.add(new AppItem(this.apps.get(j).getLabel(), this.apps.get(j).getPackageName(), this.apps.get(j).getIcon()));
                        }
                    }
                    this.pages.add(new AppPage(items));
                }

            } else {
                this.appOffset += 20;
                if (this.appOffset < this.apps.size()) {
                    List<AppItem> items = new ArrayList<>();
                    for (int j = this.appOffset; j < this.appOffset + 20; j++) {
                        if (j < this.apps.size()) {
                            items.add(new AppItem(this.apps.get(j).getLabel(), this.apps.get(j).getPackageName(), this.apps.get(j).getIcon()));
                        }
                    }
                    this.pages.add(new AppPage(items));
                }
            }
        }
    }
    /**
     * Returns the display height minus the content view's top, any platform action bar and the
     * status bar. getActionBar is the platform bar, which is null under an AppCompat bar, giving
     * 0. The status bar height comes from the platform dimen found by name; an identifier of 0
     * means it is absent and 0 is used. A 1920-pixel display with content top 0 and a 72-pixel
     * status bar gives 1848.
     */
    private int computeAvailableHeight() {
        Point size = new Point();
        int actionBarHeight = 0;
        if (getActionBar() != null) {
            actionBarHeight = getActionBar().getHeight();
        }
        getWindowManager().getDefaultDisplay().getSize(size);
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return size.y - findViewById(android.R.id.content).getTop() - actionBarHeight - statusBarHeight;
    }

    /**
     * Dock height plus its padding, each truncated to whole pixels separately before adding.
     */
    private int getBottomBarHeight() {
        return ((int) getResources().getDimension(R.dimen.layout_bottom_height))
                + ((int) getResources().getDimension(R.dimen.layout_bottom_padding));
    }

    /**
     * Height plus top and bottom margins; the indicator's layout params must be margin params or
     * the cast throws.
     */
    private int getIndicatorHeight() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) pagerIndicator.getLayoutParams();
        return pagerIndicator.getHeight() + params.topMargin + params.bottomMargin;
    }

    /**
     * The placement id comes from a string resource; with this activity as listener, onAdLoaded
     * shows the ad as soon as it arrives.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_intmainactivity));
        // Set listener to the Ad
        interstitialAd.setAdListener(this);

        // Load ads into Interstitial Ads
        interstitialAd.loadAd();

    }
    /**
     * With notification policy access it silences the ringer directly; without it, it opens the
     * access screen under request code 980, which onActivityResult watches so it can try again.
     */
    private void enableDoNotDisturb() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager.isNotificationPolicyAccessGranted()) {
            AudioManager audio = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        } else {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            startActivityForResult(intent, 980);
        }
    }

    /**
     * Blocks the calling thread on get() until AppLoader finishes. On interruption or failure the
     * stack trace is printed and apps keeps its previous value.
     */
    public void loadApps(Context context) {
        try {
            this.apps = new AppLoader(context).execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads QuickSettings' current Bluetooth state and switches the state and tile background
     * together; without Bluetooth hardware only a toast is shown.
     */
    void toggleBluetooth() {
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            if (quickSettings.isBluetoothEnabled()) {
                bluetoothLayout.setBackground(getResources().getDrawable(R.drawable.layout_widget_unselected_bg));
                quickSettings.setBluetoothEnabled(false);
            } else {
                bluetoothLayout.setBackground(getResources().getDrawable(R.drawable.layout_widget_selected_bg));
                quickSettings.setBluetoothEnabled(true);
            }
        } else {
            Toast.makeText(this, "Sorry, Your mobile doesn't support bluetooth", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Takes AppLoader's loaded list, then rebuilds pages and a new adapter for the pager. apps is
     * assigned before the null check, so a null result also clears the field; nothing is rebuilt
     * when the list is null or the pager is not bound.
     */
    public void refreshPager(Context context) {
        this.apps = AppLoader.getLoadedApps();
        if (this.apps != null && this.viewPager != null) {
            buildPages();
            this.adapter = new AppPagerAdapter(context, this.pages, cellSize);
            this.viewPager.setAdapter(this.adapter);
        }
    }

    /**
     * Asks for both wifi permissions through Dexter, and the state and tile flip inside
     * onPermissionsChecked, once Dexter has finished asking.
     */
    void toggleWifi() {
        Dexter.withActivity(this).withPermissions(Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {

            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport permissionsReport) {
                if (quickSettings.isWifiEnabled()) {
                    quickSettings.setWifiEnabled(false);
                    wifiLayout.setBackground(getResources().getDrawable(R.drawable.layout_widget_unselected_bg));
                } else {
                    quickSettings.setWifiEnabled(true);
                    wifiLayout.setBackground(getResources().getDrawable(R.drawable.layout_widget_selected_bg));
                }

            }
        }).check();
    }

    /**
     * The stored preference, not the live ringer mode, decides which way to switch. Turning off
     * restores the normal ringer mode; turning on silences directly before API 23, and from 23
     * goes through enableDoNotDisturb, which may open the access screen instead.
     */
    void toggleDoNotDisturb() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (SettingsPrefs.getInstance(this).isDndEnabled()) {
            SettingsPrefs.getInstance(this).setDndEnabled(false);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

            dndIcon.setImageResource(R.drawable.ic_distrub_unselect);
        } else {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    enableDoNotDisturb();
            } catch (SecurityException e) {
                //permission not granted
                return;
            }

            // The stored flag and icon switch on even when access is pending.
            SettingsPrefs.getInstance(this).setDndEnabled(true);
            dndIcon.setImageResource(R.drawable.ic_distrub_selected);
        }
    }


    /**
     * Switches auto-rotation through QuickSettings and stores the new state, which
     * initQuickSettings reads to pick the icon at the next start.
     */
    void toggleRotation() {
        if (SettingsPrefs.getInstance(this).isRotationEnabled()) {
            quickSettings.setAutoRotation(this, false);
            SettingsPrefs.getInstance(this).setRotationEnabled(false);

            rotationIcon.setImageResource(R.drawable.ic_rotation_unselected);
        } else {
            quickSettings.setAutoRotation(this, true);
            SettingsPrefs.getInstance(this).setRotationEnabled(true);
            rotationIcon.setImageResource(R.drawable.ic_rotation_selected);
        }

    }

    /**
     * PanelCallback hook that opens the panel fully.
     */
    @Override
    public void onPanelExpanded() {
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    /**
     * PanelCallback hook that hides the panel.
     */
    @Override
    public void onPanelHidden() {
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from the policy access screen, the call is retried only if access was
        // granted.
        if (requestCode == 980 && ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).isNotificationPolicyAccessGranted()) {
            enableDoNotDisturb();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    /**
     * Shows the interstitial as soon as it loads; returns without showing if no loaded ad is held.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        if(interstitialAd== null || interstitialAd.isAdLoaded()==false)
            return;

        interstitialAd.show();

    }

    /**
     * Back only hides an expanded panel; super is not called, so in any other state Back does
     * nothing and the activity stays.
     */
    @Override
    public void onBackPressed() {
        if (slidingPanel.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
    }



    /**
     * Dispatches each registered view by id: radio tiles go through toggle helpers, settings tiles
     * open system screens, and app tiles and dock icons launch other apps.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layoutCellularData:
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
            case R.id.layoutBluetooth:
                toggleBluetooth();
                break;
            case R.id.layoutWifi:
                toggleWifi();
                break;
            case R.id.layoutPlane:
                // Request code 0 gets no handling in onActivityResult, which only checks 980.
                startActivityForResult(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS), 0);
                break;
            case R.id.layoutDontDistrube:
                toggleDoNotDisturb();
                break;
            case R.id.layoutRotation:
                toggleRotation();
                break;
            case R.id.layoutTourch:
                // Both branches ask for CAMERA first; only a grant changes the flash, torchOn and
                // the icon, so a denial leaves all three as they were.
                if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    Toast.makeText(this, "Sorry,Your device doesn't support flash light", Toast.LENGTH_SHORT).show();
                } else if (torchOn) {
                    Dexter.withActivity(this).withPermission(Manifest.permission.CAMERA)
                            .withListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                                    quickSettings.turnOffFlashLight();
                                    torchOn = false;
                                    torchIcon.setImageResource(R.drawable.flashlight_off);
                                }

                                @Override
                                public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {

                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken token) {

                                }
                            }).check();
                } else {
                    Dexter.withActivity(this).withPermission(Manifest.permission.CAMERA)
                            .withListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                                    quickSettings.turnOnFlashLight();
                                    torchOn = true;
                                    torchIcon.setImageResource(R.drawable.flashlight_on);
                                }

                                @Override
                                public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {

                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken token) {

                                }
                            }).check();
                }
                break;
            case R.id.layoutStopWatch:
                // getLaunchIntentForPackage returns null when that package is not installed, and
                // the tile then does nothing.
                Intent clockIntent = getPackageManager().getLaunchIntentForPackage("com.sec.android.app.clockpackage");
                if (clockIntent == null)
                    break;
                // NEW_TASK and CLEAR_TOP start the app in its own task; the panel is then hidden
                // so it is closed when the user returns.
                clockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                clockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(clockIntent);
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

                break;
            case R.id.layoutCamera:
                Intent camera = getPackageManager().getLaunchIntentForPackage("com.sec.android.app.camera");
                if (camera == null)
                    break;
                camera.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                camera.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(camera);
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                break;
            case R.id.layoutCalculator:
                Intent calculator = getPackageManager().getLaunchIntentForPackage("com.sec.android.app.popupcalculator");
                if (calculator == null)
                    break;
                calculator.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                calculator.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(calculator);
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                break;

            case R.id.layoutPlayer:
                // The selector intent opens whichever app handles the music category, so no fixed
                // package is needed.
                Intent song = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MUSIC);
                song.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                song.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(song);
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                break;

            case R.id.layoutSetting:
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                break;
            // Dock icons launch apps the same way as the panel tiles but leave the panel state
            // alone.
            case R.id.imgMusic:
                Intent music = getPackageManager().getLaunchIntentForPackage("com.sec.android.app.music");
                if (music == null)
                    break;
                music.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                music.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(music);
                break;
            case R.id.imgGallery:
                Intent gallery = getPackageManager().getLaunchIntentForPackage("com.sec.android.gallery3d");
                if (gallery == null)
                    break;
                gallery.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                gallery.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(gallery);
                break;
            case R.id.imgPhone:
                Intent contacts = getPackageManager().getLaunchIntentForPackage("com.android.contacts");
                if (contacts == null)
                    break;
                contacts.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contacts.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(contacts);
                break;
            case R.id.imgCamera:
                Intent cam = getPackageManager().getLaunchIntentForPackage("com.sec.android.app.camera");
                if (cam == null)
                    break;
                cam.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                cam.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(cam);
                break;
        }
    }
    /**
     * Order matters: quickSettings must be set before initQuickSettings reads it, and initPager
     * creates the gesture detector that onTouchEvent uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen's decor areas.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        quickSettings = QuickSettings.getInstance(this);

        initPager();
        initQuickSettings();
        WallpaperLoader.getInstance(this).applyBackground(R.drawable.bg, this);
        loadInterstitialAd();
    }

    /**
     * Ad errors are ignored, so no ad is shown and no reload is attempted.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * Touches reaching the activity also feed the swipe detector; the value returned is still the
     * default handling's.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
