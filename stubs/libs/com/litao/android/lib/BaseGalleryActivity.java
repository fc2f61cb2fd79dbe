// Stands for the litao gallery picker's com.litao.android.lib.BaseGalleryActivity (library not
// served): instead of its own photo grid, M1 (attachFragment) puts an album button, and a camera
// button when the configuration has one, into the container. The album is the system picker
// (ACTION_GET_CONTENT); each picked image is copied into the cache and chosen, up to the maximum.
// The camera (ACTION_IMAGE_CAPTURE) gives a picture that is saved and handed to q1 (onTakePhoto).
// Hooks: V0 getConfiguration, p1 getSelectPhotos, T onSelectedCountChanged, J0 onAlbumChanged,
// q1 onTakePhoto, t0 onPhotoClick, o1 onChoosePhotos; N1 openAlbum, O1 sendPhotos.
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

import com.litao.android.lib.i.b_2;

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

    private final ArrayList<b_2> selected = new ArrayList<>();
    private a_2 configuration;

    public abstract a_2 V0();

    public abstract List<b_2> p1();

    public abstract void T(int checkedItemCount);

    public abstract void J0(String path);

    public abstract void q1(b_2 photoEntry);

    public abstract void t0(b_2 photoEntry);

    public abstract void o1(List<b_2> photoEntries);

    /** attachFragment: shows the picker's buttons in the container. */
    protected void M1(int containerId) {
        configuration = V0();
        List<b_2> initial = p1();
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
                N1();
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
        T(selected.size());
    }

    /** openAlbum. */
    protected void N1() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, configuration == null || configuration.maximum > 1);
        J0("相册");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    /** sendPhotos. */
    protected void O1() {
        o1(new ArrayList<>(selected));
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
                    b_2 entry = new b_2(path);
                    selected.add(entry);
                    t0(entry);
                }
            }
            T(selected.size());
        } else if (requestCode == REQUEST_CAMERA) {
            Bundle extras = data.getExtras();
            Object picture = extras == null ? null : extras.get("data");
            if (picture instanceof Bitmap) {
                File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    q1(new b_2(file.getPath()));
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
