// The device's media store, as the console host and the tests register it (Robolectric's own fake
// refuses the app's "image/*" inserts that a device's media store takes): each inserted entry is a
// file under external storage at its relative path; the data column gives its path, for one entry
// or for the whole collection (newest first).
package stub.console;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class MediaProvider extends ContentProvider {
    private final Map<Long, File> files = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = files.size() + 1;
        File dir = new File(Environment.getExternalStorageDirectory(), String.valueOf(values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)));
        dir.mkdirs();
        files.put(id, new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(files.get(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // one entry by its id, or the whole collection, newest first
        String id = uri.getLastPathSegment();
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        for (long i = files.size(); i > 0; i--) {
            if (!id.matches("\\d+") || Long.parseLong(id) == i) cursor.addRow(new Object[]{files.get(i).getPath()});
        }
        return cursor;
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
