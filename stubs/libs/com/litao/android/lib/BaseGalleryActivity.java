// Stands for the litao gallery picker's com.litao.android.lib.BaseGalleryActivity (library not
// served): instead of its own photo grid, attachFragment puts an album button, and a camera button
// when the configuration has one, into the container. The album is the system picker
// (ACTION_GET_CONTENT); each picked image is copied into the cache and chosen, up to the maximum.
// The camera (ACTION_IMAGE_CAPTURE) gives a picture that is saved and handed to onTakePhoto.
// Hooks: getConfiguration, getSelectPhotos, onSelectedCountChanged, onAlbumChanged, onTakePhoto,
// onPhotoClick, onChoosePhotos; openAlbum and sendPhotos are for the subclass to call.
package com.litao.android.lib;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.litao.android.lib.entity.PhotoEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseGalleryActivity extends FragmentActivity {
    private static final String TAG = "BaseGalleryActivity";
    private static final int REQUEST_ALBUM = 0x6101;
    private static final int REQUEST_CAMERA = 0x6102;

    private final ArrayList<PhotoEntry> selected = new ArrayList<>();
    private Configuration configuration;

    public abstract Configuration getConfiguration();

    public abstract List<PhotoEntry> getSelectPhotos();

    public abstract void onSelectedCountChanged(int checkedItemCount);

    public abstract void onAlbumChanged(String path);

    public abstract void onTakePhoto(PhotoEntry photoEntry);

    public abstract void onPhotoClick(PhotoEntry photoEntry);

    public abstract void onChoosePhotos(List<PhotoEntry> photoEntries);

    /** Shows the picker's buttons in the container. */
    protected void attachFragment(int containerId) {
        configuration = getConfiguration();
        List<PhotoEntry> initial = getSelectPhotos();
        if (initial != null) {
            selected.addAll(initial);
        }
        ViewGroup container = (ViewGroup) findViewById(containerId);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        Button album = new Button(this);
        album.setText("相册");
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
            }
        });
        buttons.addView(album);
        if (configuration.hasCamera) {
            Button camera = new Button(this);
            camera.setText("拍照");
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                }
            });
            buttons.addView(camera);
        }
        if (container != null) {
            container.addView(buttons);
        }
        onSelectedCountChanged(selected.size());
    }

    protected void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, configuration == null || configuration.maximum > 1);
        onAlbumChanged("相册");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    protected void sendPhotos() {
        onChoosePhotos(new ArrayList<>(selected));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_ALBUM) {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            int maximum = configuration == null ? Integer.MAX_VALUE : configuration.maximum;
            for (Uri uri : uris) {
                if (selected.size() >= maximum) {
                    break;
                }
                String path = copyToCache(uri);
                if (path != null) {
                    PhotoEntry entry = new PhotoEntry(path);
                    selected.add(entry);
                    onPhotoClick(entry);
                }
            }
            onSelectedCountChanged(selected.size());
        } else if (requestCode == REQUEST_CAMERA) {
            Bundle extras = data.getExtras();
            Object picture = extras == null ? null : extras.get("data");
            if (picture instanceof Bitmap) {
                File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    onTakePhoto(new PhotoEntry(file.getPath()));
                } catch (IOException e) {
                    Log.e(TAG, "cannot save the picture", e);
                }
            }
        }
    }

    private String copyToCache(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + selected.size());
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + uri, e);
            return null;
        }
    }
}
