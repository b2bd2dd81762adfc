// Stand-in for TakePhoto 4.x (com.jph.takephoto:takephoto_library:4.0.3, not served; the library
// spells its package "uitl"): content URIs for files, through the app's FileProvider.
package org.devio.takephoto.uitl;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class TUriParse {
    private TUriParse() {
    }

    /**
     * A content:// URI of file from the FileProvider with authority "&lt;package&gt;.fileprovider"
     * (declared in the manifest), which the camera and crop screens may write to.
     */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
