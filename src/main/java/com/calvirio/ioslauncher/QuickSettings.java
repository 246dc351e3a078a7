/*
 * Wraps the Wi-Fi, Bluetooth and camera system services and the system settings provider behind
 * one cached instance bound to the application context. getInstance rebuilds the instance when it
 * is asked with a different application context, so the services come from the current one.
 * Toggles write straight to the system, and the torch goes to the first camera that has a flash.
 */
package com.calvirio.ioslauncher;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * Switches the device's Wi-Fi, Bluetooth, auto-rotation and torch for the quick settings panel.
 */
public class QuickSettings {
    private static QuickSettings instance;
    private final Context context;
    private final WifiManager wifiManager;
    private final BluetoothAdapter bluetoothAdapter;
    private final CameraManager cameraManager;

    private QuickSettings(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Null when the device has no Bluetooth service; isBluetoothEnabled checks for this.
        bluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    public static QuickSettings getInstance(Context context) {
        // Comparing against the application context, not the caller's, keeps one instance per
        // application while activities come and go.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new QuickSettings(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public void setWifiEnabled(boolean enabled) {
        wifiManager.setWifiEnabled(enabled);
    }

    /**
     * False on a device without a Bluetooth adapter.
     */
    public boolean isBluetoothEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void setBluetoothEnabled(boolean enabled) {
        if (enabled) {
            bluetoothAdapter.enable();
        } else {
            bluetoothAdapter.disable();
        }
    }

    public void setAutoRotation(Context context, boolean enabled) {
        // Writes 1 or 0 to the system rotation setting through the context passed in, not the
        // stored one.
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }

    public void turnOnFlashLight() {
        setTorch(true);
    }

    public void turnOffFlashLight() {
        setTorch(false);
    }

    /**
     * Sets the torch of the first camera that has a flash.
     */
    private void setTorch(boolean on) {
        try {
            for (String id : cameraManager.getCameraIdList()) {
                // Boolean.TRUE.equals treats a missing characteristic (null) as no flash. For
                // example, with camera 0 having no flash and camera 1 having one, the torch goes
                // to 1.
                if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    cameraManager.setTorchMode(id, on);
                    return;
                }
            }
        } catch (CameraAccessException e) {
            // An access failure is only logged, and the caller gets no signal.
            e.printStackTrace();
        }
    }
}
