/*
 * Takes a photo for the current appointment with the device camera, keeps a reduced JPEG copy in
 * the app's private files directory and shows it. The photo button creates a MediaStore image
 * entry and hands its Uri to the camera app through the result launcher registered in onCreate;
 * the callback decodes the capture, shrinks it and writes it under a name built from the current
 * appointment id and photo number in myAktuelledaten. onStart reloads that file, so the name must
 * be derived the same way in all three places.
 */
package at.kdv.ptwklient;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Foto extends AppCompatActivity {
    Activity myactivity;
    ImageView ivfotoanzeige;
    /**
     * MediaStore entry the camera writes into; set on each photo click and read by the result
     * callback, which may run after this activity was recreated.
     */
    private Uri myimageUri;
    /**
     * Registered in onCreate, before the activity starts, as registerForActivityResult requires;
     * the click listener only launches it.
     */
    ActivityResultLauncher<Intent> myActivityResultLauncher;
    private View.OnClickListener btfotolistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Erzeuge imageUri
            String myfilename = myAktuelledaten.getAktuellertermin().get_id() + "_F" + myAktuelledaten.getAktuellesfoto() + ".jpg";

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.TITLE, myfilename);
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, myfilename);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, myfilename);
            values.put(MediaStore.Images.Media.DESCRIPTION, myfilename);
            // insert returns the content Uri of a new, still empty image row; the camera app fills
            // it because the Uri is passed as EXTRA_OUTPUT.
            myimageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, myimageUri);
            myActivityResultLauncher.launch(takePictureIntent);
        }
    };
    private View.OnClickListener btzurücktelistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            myactivity.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_foto);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        myactivity = this;
        // Restores the Uri stored by onSaveInstanceState, so a result arriving after recreation
        // decodes or deletes the right entry.
        if (savedInstanceState != null) {
            myimageUri = savedInstanceState.getParcelable("KEY_IMAGEURI");
        }
        // Button einrichten
        Button btclose = findViewById(R.id.btzurückfoto);
        btclose.setOnClickListener(btzurücktelistener);

        Button btfoto = findViewById(R.id.btfoto);
        btfoto.setOnClickListener(btfotolistener);

        ivfotoanzeige = findViewById(R.id.ivfotomaxanzeige);
        // Starts empty; onStart, which runs after onCreate, replaces this with the saved photo if
        // one exists.
        ivfotoanzeige.setImageResource(android.R.color.transparent);

        // ResultLauncher setzen
        myActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        ContentResolver resolver = getContentResolver();
                        // Any result other than RESULT_OK, such as the user backing out of the
                        // camera, goes to the else branch, which removes the empty MediaStore row
                        // created by the click.
                        if (result.getResultCode() == RESULT_OK) {
                            try {
                                // Foto bei Erfolg
                                // Bitmap aus der aufgenommenen Bild-Uri laden
                                Bitmap bitmap = ImageDecoder.decodeBitmap(
                                                ImageDecoder.createSource(resolver, myimageUri));
                                // Resize the image
                                ByteArrayOutputStream jpegstream = new ByteArrayOutputStream();
                                // Integer division by three: a 4032 x 3024 capture becomes 1344 x
                                // 1008, about a ninth of the pixels. The full-size image stays in
                                // the MediaStore entry, which is not deleted on success.
                                Bitmap myresultimg = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()/3, bitmap.getHeight()/3, true);

                                myresultimg.compress(Bitmap.CompressFormat.JPEG, 95, jpegstream);
                                String myfilename = myAktuelledaten.getAktuellertermin().get_id() + "_F" + myAktuelledaten.getAktuellesfoto() + ".jpg";
                                File myfile = new File(getFilesDir() + File.separator + myfilename);
                                try {
                                    // createNewFile returns false when the file already exists;
                                    // the stream below then overwrites it, so taking a photo again
                                    // for the same number replaces the earlier one.
                                    myfile.createNewFile();
                                    try (FileOutputStream fos = new FileOutputStream(myfile)) {
                                        fos.write(jpegstream.toByteArray());
                                    }
                                }
                                catch (IOException e)
                                {
                                    // A write failure is only reported; the scaled image is still
                                    // shown below even though it was not saved.
                                    Toast.makeText(myactivity, e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                                ivfotoanzeige.setImageBitmap(myresultimg);

                            }
                            catch (IOException e) {
                                // Reached when the captured image cannot be decoded; nothing is
                                // shown or saved and the MediaStore row is kept.
                                Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            // nicht durchgeführte Foto aufräumen
                            resolver.delete(myimageUri, null, null);
                        }
                    }
                });
    }

    /**
     * Keeps the camera's target across a recreation of this screen while the camera app is in
     * front, so the result callback still finds it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("KEY_IMAGEURI", myimageUri);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // lade gespeichertes Foto
        String myfilename = myAktuelledaten.getAktuellertermin().get_id() + "_F" + myAktuelledaten.getAktuellesfoto() + ".jpg";
        File myfile = new File(getFilesDir() + File.separator + myfilename);
        if (myfile.exists())
        {
            Bitmap bitmap = BitmapFactory.decodeFile(myfile.getAbsolutePath());
            ivfotoanzeige.setImageBitmap(bitmap);
        }
    }

    /**
     * Looks up a MediaStore image by display name. Every matching row overwrites uri, so with
     * several rows the last one the cursor returns wins; with no match, or no _ID column, null is
     * returned.
     */
    public Uri getFileUri(Context context, String filename) {
        ContentResolver contentResolver = context.getContentResolver();
        String selection = MediaStore.Images.Media.DISPLAY_NAME + "=?";
        String[] selectionArgs = new String[]{filename};
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.getContentUri("external"), null, selection, selectionArgs, null);
        int count = cursor.getCount();
        Uri uri = null;
        if (count > 0) {
            while (cursor.moveToNext()) {
                int idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                if (idIndex >= 0) {
                    long id = cursor.getLong(idIndex);
                    uri = ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), id);
                }
            }
        }
        cursor.close();

        return uri;
    }


}
