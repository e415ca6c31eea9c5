package kf156.widget.autoslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import unnamed.ImageLoader;

/**
 * An image slider that turns to the next image by itself every few seconds.
 */
public class AutoSlideView extends ViewFlipper {
    /**
     * Milliseconds between automatic turns.
     */
    private static final int FLIP_INTERVAL = 4000;

    private AdapterView.OnItemClickListener listener;

    public AutoSlideView(Context context) {
        super(context);
    }

    public AutoSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the slider's size in pixels. */
    public void setImageSize(int width, int height) {
        // Params are null before the view has been given any, so new ones are made then.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
    }

    /** Stops turning and removes the old slides. */
    public void reset() {
        // Flipping stops before the slides go, so no turn runs against an empty flipper.
        stopFlipping();
        removeAllViews();
    }

    /** Adds one slide per url; turns by itself when there is more than one. */
    public void setImageUrls(ArrayList<String> urls) {
        // Slides are appended to any already present; call reset() first to replace them.
        for (int i = 0; i < urls.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Each listener keeps its own index, so a tap reports the slide's position at the time
            // it was added.
            imageView.setOnClickListener(new SlideClick(i));
            // ViewFlipper is a FrameLayout, so each slide takes FrameLayout params and fills the
            // slider.
            addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageLoader.getInstance().displayImage(urls.get(i), imageView);
        }
        // With zero or one slide there is nothing to turn to, so the timer never starts.
        if (urls.size() > 1) {
            setFlipInterval(FLIP_INTERVAL);
            startFlipping();
        }
    }

    /** Told of a tap on a slide, with the slide's position. */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    private final class SlideClick implements View.OnClickListener {
        private final int position;

        SlideClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // There is no adapter view here, so the parent is null and the id equals the
                // position.
                listener.onItemClick(null, view, position, position);
            }
        }
    }
}
