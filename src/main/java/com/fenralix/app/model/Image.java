package com.fenralix.app.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.ByteArrayOutputStream;

/**
 * An article image kept by its URL, so it is downloaded only once; emptied on each feed update.
 */
@Table(name = "Images")
public class Image extends Model {

    @Column(name = "imageUrl")
    private String imageUrl;

    // Kept as PNG bytes, the form a database column can hold.
    @Column(name = "image")
    private byte[] image;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The bytes are decoded on every call. The result is null before setImage.
     */
    public Bitmap getImage() {
        return image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    public void setImage(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG ignores the quality argument and is lossless. A null bitmap throws here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        this.image = stream.toByteArray();
    }
}
