/*
 * A pager page that shows one image from a URL. newInstance stores the URL in the fragment's
 * arguments, and onCreateView loads it into an inflated ImageView.
 */
package com.belbedor.obandapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belbedor.utils.ImageLoaderUtils;

/** One calorie detail's food image. */
public class ImageDetailFragment extends Fragment {

    static ImageDetailFragment newInstance(String imageUrl) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        // The URL goes into the arguments, not a field, so it survives the framework rebuilding
        // the fragment through its no-argument constructor.
        args.putString("url", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the pager adds the returned view to the container itself.
        ImageView image = (ImageView) inflater.inflate(R.layout.image_detail_item, container, false);
        ImageLoaderUtils.load(getArguments().getString("url"), image, ImageLoaderUtils.defaultOptions());
        return image;
    }
}
