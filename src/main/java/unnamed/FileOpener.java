/*
 * Builds a view intent for a local file, using a content URI from FileProvider and a MIME type
 * guessed from the file's extension. The user then picks the app in a chooser titled by the
 * caller.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Opens a file in an app the user picks, through the share FileProvider.
 */
public class FileOpener {

    private final Activity activity;

    public FileOpener(Activity activity) {
        this.activity = activity;
    }

    public void openFile(File file, String title) {
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority.
        intent.setDataAndType(FileProvider.getUriForFile(activity, "com.galdaro.sns.fileprovider", file), type == null ? "*/*" : type);
        // Lets the chosen app read the URI without holding storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
