/*
 * Shows a full-screen, swipeable gallery of image URLs with a page indicator. It opens at a chosen
 * page and lets the user delete the current image or close the gallery. newInstance packs the list
 * and start index into the arguments, onCreate reads them back, and onCreateView inflates the
 * layout and wires it up through initViews. Each deletion removes an entry from imageUrls and is
 * reported through OnImageDeleteListener.
 */
package com.bellabex.cloudwarehouse.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.ui.workbench.enter.quality.ImagePagerAdapter;
import com.rd.PageIndicatorView;

import java.util.ArrayList;

public class ImagePreviewDialog extends DialogFragment {
    private ViewPager viewPager;

    private PageIndicatorView pageIndicator;

    private ImageView closeView;

    private ImageView deleteView;

    private ArrayList<String> imageUrls;

    private int index;

    private ImagePagerAdapter imageAdapter;

    private OnImageDeleteListener deleteListener;

    /**
     * The list and index travel in the arguments bundle under "imgs" and "index", and onCreate
     * restores them into the fields.
     */
    public static ImagePreviewDialog newInstance(ArrayList<String> imgs, int index) {
        ImagePreviewDialog dialog = new ImagePreviewDialog();
        Bundle args = new Bundle();
        args.putStringArrayList("imgs", imgs);
        args.putInt("index", index);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnImageDeleteListener(OnImageDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Must run after onCreate has filled imageUrls and index, since building the adapter and
     * clamping the start page both read them.
     */
    private void initViews(View view) {
        viewPager = view.findViewById(R.id.banner_vp);
        pageIndicator = view.findViewById(R.id.pageIndicatorView);
        closeView = view.findViewById(R.id.close_iv);
        closeView.setOnClickListener(v -> onCloseClick(v));
        deleteView = view.findViewById(R.id.delete_iv);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the page shown now and refreshes the adapter. The dialog closes once no
                // image is left, and the listener is told in either case, after any dismiss.
                int currentItem = viewPager.getCurrentItem();
                imageUrls.remove(currentItem);
                imageAdapter.notifyDataSetChanged();
                // Binding the indicator again makes it count the pages of the shorter list.
                pageIndicator.setViewPager(viewPager);
                if (imageUrls == null || imageUrls.isEmpty()) {
                    dismiss();
                }
                if (deleteListener != null) {
                    deleteListener.onDelete();
                }
            }
        });

        imageAdapter = new ImagePagerAdapter(imageUrls);
        imageAdapter.setOnItemClickListener(v -> onItemClick(v));
        viewPager.setAdapter(imageAdapter);

        pageIndicator.setViewPager(viewPager);

        // Clamps the start page into range: with 5 images, 7 becomes 4 and -2 becomes 0.
        if (index < 0) {
            index = 0;
        } else if (index > imageUrls.size() - 1) {
            index = imageUrls.size() - 1;
        }
        viewPager.setCurrentItem(index);
    }

    /**
     * Tapping any image closes the preview, as the close button does.
     */
    private void onItemClick(View view) {
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }


    /**
     * The no-title feature is requested before super.onActivityCreated, because DialogFragment
     * sets the dialog's content there and requestFeature fails once content exists. The background
     * and size are set afterwards, making the window transparent and full screen.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Without arguments, imageUrls stays null and index stays 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            imageUrls = args.getStringArrayList("imgs");
            index = args.getInt("index");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_show_image, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Called after an image is removed; it carries no position.
     */
    public interface OnImageDeleteListener {
        void onDelete();
    }
}
