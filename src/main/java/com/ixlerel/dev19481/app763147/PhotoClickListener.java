package com.ixlerel.dev19481.app763147;

/**
 * Told which position of a photo index was tapped.
 */
public interface PhotoClickListener {

    void onPhotoClick(int position);

}
