/*
 * Shows an image post. It loads image_url as a bitmap through Glide and passes that bitmap, with
 * the post fields and shareText, to MD_Swipe.doWorkOnVisibleImage. onVisible runs once from
 * showContent, before the bitmap exists, and again when Glide delivers it, so the host receives
 * the picture as soon as it is loaded.
 */
package com.welmelix.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welmelix.MD_Swipe;
import com.welmelix.R;

/**
 * An image post page of MD_Swipe. While visible, the page hands its post and the loaded picture to
 * MD_Swipe.doWorkOnVisibleImage.
 */
public class SampleImageFragment extends SampleFragment {
    ImageView imageViewPhoto;
    /**
     * Stays null until Glide delivers the picture, so the first handoff to the host carries null.
     */
    Bitmap imageBitmap = null;

    @Override
    View inflatePage(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_sample_image, container, false);
        imageViewPhoto = view.findViewById(R.id.imageViewPhoto);
        // The description goes into the "textarea" view of this layout.
        text_description = view.findViewById(R.id.textarea);
        return view;
    }

    @Override
    void showMedia() {
        // This override does not call super, so the loader is hidden only by the two Glide
        // callbacks below.
        Glide.with(view.getContext().getApplicationContext())
                .asBitmap()
                .load(Uri.parse(image_url))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        loader_progress.setVisibility(View.GONE);
                        imageBitmap = resource;
                        imageViewPhoto.setImageBitmap(resource);
                        // Hands the post to the host again, this time with the bitmap; onVisible
                        // still returns early if the page is hidden.
                        onVisible();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // On failure imageBitmap stays null, and the host only ever receives a
                        // null picture.
                        loader_progress.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    void doWorkOnVisible(MD_Swipe host) {
        host.doWorkOnVisibleImage(position_id, user_name, user_image, rank_all, user_id, share_count, like_done,
                like_count, comment, share_link, content_id, description, imageBitmap, "0", shareText());
    }
}
