/*
 * Static helpers shared by the app. They cover a runtime permission request with an optional
 * rationale dialog and network checks. They also find and create entries in one fixed folder on
 * external storage, and keep string settings in a private preferences file named after the
 * app_name resource. isUpdateAvailabale reads its URL from those settings and runs a
 * BackGroundTask whose callback writes the static isAvailable flag, which every caller shares.
 */
package scriptlog.hanumanchalisa.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import scriptlog.hanumanchalisa.R;

public class Utils {
    /**
     * Set to false at the start of each version check, and set to the result when its reply is
     * parsed.
     */
    public static boolean isAvailable=false;

    /**
     * When the permission is missing, this either shows a rationale dialog whose OK button makes
     * the request, or requests at once when no rationale is due. The answer arrives in the
     * activity's onRequestPermissionsResult with requestCode. An already granted permission only
     * logs.
     */
    public static void checkPermission(final Activity activity, final String permission, final int requestCode) {

        // Check whether the permission is already granted or not.
        if ( ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            Log.i("trellis", "Permission to record denied");

            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Permission to access the SD-CARD is required.")
                        .setTitle("Permission required");

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.i("trellis", "Clicked");
                        dialog.cancel();
                        makeRequest(activity, requestCode, permission);
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();

            } else {
                makeRequest(activity, requestCode, permission);
            }

        }
        else {
            Log.i("trellis", "Permission has been granted by user by default");
        }
    }

    public static void makeRequest(Activity activity, int requestCode, String permission) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static boolean isNetworkAvaliable(Context context) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        if (netinfo != null) {
            // Only Wi-Fi and mobile count; any other active network type, such as Ethernet, gives
            // false, as does no active network.
            result = netinfo.getType() == ConnectivityManager.TYPE_WIFI || netinfo.getType() == ConnectivityManager.TYPE_MOBILE ;
        }
        return result;
    }

    /**
     * Returns 0 for Wi-Fi, 1 for mobile, and 2 for any other type or no active network.
     */
    public static int chkStatus(Context context) {

        final ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final android.net.NetworkInfo activeNetwork =
                connMgr.getActiveNetworkInfo();

        if (activeNetwork != null)
        {
            if(activeNetwork.getType()== ConnectivityManager.TYPE_WIFI){
                return 0;
            }else if(activeNetwork.getType()== ConnectivityManager.TYPE_MOBILE){
                return 1;
            }else {
                return 2;
            }
        }else {
            return 2;
        }
    }

    /**
     * True only when the download folder exists and holds an entry called name, file or directory;
     * any exception gives false.
     */
    public static boolean checkFile(String name){
        boolean flag = false;
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/Android/data/ecourse/.download");

        try {
            if (file.exists()) {
                String root = file.toString();
                File myDir = new File(root, name);
                if (myDir.exists()) {
                    flag = true;
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Makes the download folder if absent, then an empty file called name inside it. Returns null
     * when the folder cannot be made; otherwise returns the File, even if creating the file failed
     * and only printed a stack trace.
     */
    public static File createDirIfNotExists(String name) {
        File myDir=null;

        File file = new File(Environment.getExternalStorageDirectory().toString() + "/Android/data/ecourse/.download");
        if (!file.exists()) {
            try {
                if (file.mkdirs()) {

                    String root = file.toString();
                    myDir = new File(root, name);
                    if (!myDir.exists()) {
                        myDir.createNewFile();
                    }
                } else {
                    myDir = null;
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        } else {
            String root = file.toString();
            myDir = new File(root, name);
            if (!myDir.exists()) {
                try {
                    myDir.createNewFile();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return myDir;
    }

    public static void saveSharedPreferences(String key, String value, Context context){
        try {
            // Saving and reading both open the same file, named by the app_name string, so a value
            // saved under a key is the one getSharedPreferences returns for it.
            SharedPreferences preferences = context.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            editor.putString(key, value);
            // commit writes synchronously, so the value is stored before this returns; errors are
            // printed, not thrown.
            editor.commit();

            System.out.println("Key: " + key + " Value: " + value + " is stored.");

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String getSharedPreferences(String key, Context context){
        String value = null;

        try {
            SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
            // Null when the key is absent or reading failed, which callers such as sheetUrl treat
            // as no stored value.
            value = prefs.getString(key, null);
        }catch (Exception e){
            e.printStackTrace();
        }

        System.out.println("Key: " + key + " Value: " + value);
        return value;
    }

   public static boolean isUpdateAvailabale(final Context context){

       isAvailable = false;

       String url = getSharedPreferences("version_url", context);
       // A missing version_url becomes an empty URL; the request still runs, and its reply,
       // possibly null, reaches the callback.
       new BackGroundTask(url == null ? "" : url, "Checking Version", context, new ServiceInterface() {
           @Override
           public Void onTaskComplete(String response) {
               System.out.print("Version Response From Server:" + response);

               if(response!=null){
                   try {
                       PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                       // Expects an object whose "color" array's first element has "v_name"
                       // holding a whole number. With versionCode 5, "7" sets the flag true and
                       // "5" sets it false. A non-numeric or missing value throws, is printed, and
                       // leaves the flag as it was.
                       JSONObject object = new JSONObject(response);
                       JSONArray array = object.getJSONArray("color");
                       JSONObject jsonObject = array.getJSONObject(0);

                       if (pInfo.versionCode < Integer.valueOf(jsonObject.getString("v_name"))) {
                           isAvailable = true;
                       } else {
                           isAvailable = false;
                       }
                   }catch (Exception e){
                       e.printStackTrace();
                   }
               }
               return null;
           }
       }).execute();

       return isAvailable;
   }




}
