/*
 * Extends the Android Application class to clear the AQuery bitmap cache when memory runs low, and
 * offers static helpers that build folders under external storage, derive a device UUID and check
 * for a system shared library. getSubFolderPath calls getAppFolderPath first, so the app folder
 * exists before a subfolder is made inside it.
 */
package com.daltavia.config;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.androidquery.callback.BitmapAjaxCallback;
import com.calbebex.delux.sales.R;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class SalesApplication extends Application {
    /**
     * These are public static but not final, so any code can reassign them and every later reader
     * sees the new value.
     */
    public static String logTag = "OOPSv2";
    public static String dataFolder = "data";
    public static String locationPref = "locationPref";
    public static String longitude = "longitude";
    public static String latitude = "latitude";
    public static String loginPrefs = "loginPrefs";
    public static String order = "order";
    public static String product = "product";
    public static String firstSync = "firstsync";
    public static String userId = "user_id";
    public static String staffId = "staff_id";
    public static String accountId = "account_id";
    public static String username = "username";
    public static String password = "password";
    public static String saveLogin = "save_login";
    public static String serverLogin = "server_login";
    public static String isRateEditable = "is_rate_editable";
    public static String isDiscountEditable = "is_discount_editable";
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops the bitmaps cached by AQuery when the system reports low memory.
        BitmapAjaxCallback.clearCache();
    }

    public static String getAppFolderPath(Context context){
        // The path is the external storage root, then the app_name string, then a separator; mkdir
        // makes only this last level.
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + context.getResources().getString(R.string.app_name) + File.separator );
        if(!folder.exists()){
            folder.mkdir();
        }
        return folder.getPath()+File.separator;
    }

    public static String getSubFolderPath(Context context,String subFolderName){
        // The app name appears twice: with app_name "Sales" and subFolderName "Sent", the result
        // is <storage>/Sales/Sales Sent/.
        File folder = new File(getAppFolderPath(context)+context.getResources().getString(R.string.app_name)+" "+subFolderName );
        if(!folder.exists()){
            folder.mkdir();
            // The .nomedia marker is added only when the folder is newly created and its name
            // matches folder_sent or folder_processing; folders that already exist are not
            // checked.
            if(subFolderName.equals(context.getResources().getString(R.string.folder_sent)) ||
                    subFolderName.equals(context.getResources().getString(R.string.folder_processing)))
            {

                // Keep media scanners out of these folders
                File noMedia = new File(folder + File.separator + ".nomedia");
                if(!noMedia.exists()){
                    try {
                        noMedia.createNewFile();
                    } catch (IOException e) {
                        // A failure is only logged, and the folder path is still returned.
                        Log.d(SalesApplication.logTag,"Media file Creting Error...");
                    }
                }
            }

        }
        return folder.getPath()+File.separator;
    }

    public static String getDeviceUuid(Context context){
        String android_id = "" + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String DEVICE_ID = "" + ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // Adding "" turns a null id into "null" before hashCode. The high 64 bits are the
        // ANDROID_ID hash, sign-extended. The low 64 bits are the device id hash shifted up 32, so
        // its low 32 bits are zero: a hash of 1 gives 0x100000000.
        UUID deviceUuid = new UUID(android_id.hashCode(), ((long)DEVICE_ID.hashCode() << 32) );
        return deviceUuid.toString();
    }

    public static boolean hasSystemLibrary(Context context, String libraryName) {
        boolean result = false;
        // A null or empty name returns false without querying the package manager.
        if (!TextUtils.isEmpty(libraryName)) {
            String[] list = context.getPackageManager().getSystemSharedLibraryNames();
            if (list != null) {
                // The match is exact and case-sensitive, and the loop stops at the first hit.
                for (String name : list) {
                    if (libraryName.equals(name)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;

    }
}
