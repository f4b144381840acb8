/*
 * Builds and starts the system intents that install an APK from a file path or uninstall a package
 * by name. Each method returns null or false, without acting, when its inputs are missing.
 */
package pi.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class AppUtils {
    public static Intent buildInstallIntent(Context context, String packageLocation) {
        // Returns null for a null context, for a null or empty path, or for a path where no file
        // exists. Otherwise it returns an ACTION_VIEW intent typed as an Android package archive.
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an Activity.
        if (context == null || packageLocation == null || packageLocation.length() == 0 ) {
            return null;
        }
        Intent installIntent = null;
        File sourceFile = new File(packageLocation);
        if (sourceFile.exists()) {
            installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setDataAndType(Uri.fromFile(sourceFile) , "application/vnd.android.package-archive");
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return installIntent;
    }
    
    /**
     * install a app by specific location
     */
    public static boolean install(Context context,  String path) {
        Intent installIntent = buildInstallIntent(context, path);
        if (installIntent != null) {
            context.startActivity(installIntent);
            // True means only that the installer screen was started, not that the install
            // finished.
            return true;
        }
        return false;
    }
    
    public static boolean uninstall(Context context, String packageName) {
        if (context != null && packageName != null && packageName.length() != 0 ) {
            Uri uri = Uri.parse("package:" + packageName);
            Intent intent = new Intent(Intent.ACTION_DELETE, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }
}
