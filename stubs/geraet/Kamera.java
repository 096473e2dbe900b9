// Stand-in für die Kamera-App eines Geräts: beantwortet den Aufnahme-Intent mit einem fertigen JPEG.
package geraet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * Answers an ACTION_IMAGE_CAPTURE intent that an activity started for a result, as the camera app
 * would: it writes the JPEG to the intent's EXTRA_OUTPUT uri through the content resolver (served
 * by Robolectric's MediaStore provider) and returns RESULT_OK; without a JPEG it returns
 * RESULT_CANCELED.
 */
public class Kamera {

    public static void antworten(Activity activity, Intent aufnahme, File jpeg) throws IOException {
        if (jpeg == null) {
            shadowOf(activity).receiveResult(aufnahme, Activity.RESULT_CANCELED, null);
            return;
        }
        Uri ziel = aufnahme.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        try (OutputStream aus = activity.getContentResolver().openOutputStream(ziel)) {
            Files.copy(jpeg.toPath(), aus);
        }
        shadowOf(activity).receiveResult(aufnahme, Activity.RESULT_OK, new Intent());
    }
}
