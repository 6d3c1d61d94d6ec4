// Stand-in for the Android Image Cropper library: crop screen that centre-crops the image to the requested size.
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class CropImageActivity extends AppCompatActivity {
    private static final int PICK_IMAGE_REQUEST_CODE = 200;
    private static final String STATE_SOURCE = "source";

    ImageView imageView;
    Button cropButton;
    private Uri source;
    private CropImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Serializable extraOptions = intent.getSerializableExtra(CropImage.EXTRA_OPTIONS);
        options = extraOptions instanceof CropImageOptions ? (CropImageOptions) extraOptions : new CropImageOptions();
        source = savedInstanceState != null
                ? (Uri) savedInstanceState.getParcelable(STATE_SOURCE)
                : (Uri) intent.getParcelableExtra(CropImage.EXTRA_SOURCE);

        if (options.toolbarColor != 0 && getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(options.toolbarColor));
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        cropButton = new Button(this);
        cropButton.setText("Crop");
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndFinish();
            }
        });
        root.addView(cropButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        if (source != null) {
            imageView.setImageURI(source);
        } else if (savedInstanceState == null) {
            // The chooser lists only apps that return image content, whereas the library's picker
            // also offers camera apps.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(Intent.createChooser(pick, "Select image"), PICK_IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_SOURCE, source);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            source = data.getData();
            imageView.setImageURI(source);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /** Crops the source image, writes it as PNG to the cache dir, sets the result and finishes. */
    public void cropAndFinish() {
        try {
            if (source == null) {
                throw new IllegalStateException("No image selected");
            }
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                if (in == null) {
                    throw new IOException("Cannot open " + source);
                }
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IOException("Cannot decode image " + source);
            }
            // No crop window is shown for the user to move: the whole image is centre-cropped to
            // the requested aspect and scaled to exactly that size, whereas the library crops the
            // user's window and, with setRequestedSize, by default only shrinks it to fit inside
            // that size.
            int width = options.outputRequestWidth;
            int height = options.outputRequestHeight;
            if (width > 0 && height > 0) {
                bitmap = centreCrop(bitmap, width, height);
            }
            // The output is always PNG at quality 100, whereas the library's default output is
            // JPEG.
            File file = File.createTempFile("cropped", ".png", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Cannot write " + file);
                }
            }
            setResult(RESULT_OK, resultIntent(new CropImageView.CropResult(Uri.fromFile(file), null)));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                    resultIntent(new CropImageView.CropResult(null, e)));
        }
        finish();
    }

    private static Bitmap centreCrop(Bitmap src, int width, int height) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int cropWidth = srcWidth;
        int cropHeight = srcHeight;
        if ((long) srcWidth * height > (long) srcHeight * width) {
            cropWidth = (int) Math.round((double) srcHeight * width / height);
        } else {
            cropHeight = (int) Math.round((double) srcWidth * height / width);
        }
        cropWidth = Math.max(1, Math.min(cropWidth, srcWidth));
        cropHeight = Math.max(1, Math.min(cropHeight, srcHeight));
        Bitmap cropped = Bitmap.createBitmap(src, (srcWidth - cropWidth) / 2, (srcHeight - cropHeight) / 2,
                cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }

    private static Intent resultIntent(CropImageView.CropResult result) {
        Intent data = new Intent();
        data.putExtra(CropImage.EXTRA_RESULT, result);
        return data;
    }
}
