/*
 * Shows a list of storage locations in a dialog whose list, header look and empty-state text
 * depend on the arguments. newInstance puts the locations and a type in the Bundle, and onCreate
 * reads them back. onCreateView builds a LocationAdapter with the item click listener held at that
 * moment, so setItemClickListener must be called before the view is created. onActivityCreated
 * removes the title, sets a rounded background and sizes the window, and onDismiss reports any
 * dismissal to the DismissListener.
 */
package com.bellabex.cloudwarehouse.ui.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.util.AppContext;
import com.bellabex.cloudwarehouse.model.entity.WareLocationNumEntity;

import java.util.ArrayList;

public class LocationDialog extends DialogFragment {
    private ArrayList<WareLocationNumEntity> locations;
    private int type;
    private LocationAdapter.ItemClickListener itemClickListener;
    private DismissListener dismissListener;

    public static LocationDialog newInstance(ArrayList<WareLocationNumEntity> locations, int type) {
        LocationDialog dialog = new LocationDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("locations", locations);
        args.putInt("type", type);
        dialog.setArguments(args);
        return dialog;
    }

    private RelativeLayout titleLayout;
    private TextView errorText;
    private RecyclerView locationList;

    private void initViews(View view) {
        view.findViewById(R.id.close_iv).setOnClickListener(v -> onCloseClick(v));
        TextView titleText = (TextView) view.findViewById(R.id.location_title_tv);
        titleLayout = (RelativeLayout) view.findViewById(R.id.title_rl);
        locationList = (RecyclerView) view.findViewById(R.id.location_rv);
        errorText = (TextView) view.findViewById(R.id.error_tv);

        locationList.setLayoutManager(new LinearLayoutManager(getContext()));
        LocationAdapter adapter = new LocationAdapter(locations, type);
        adapter.setItemClickListener(itemClickListener);
        locationList.setAdapter(adapter);

        // Any type other than 0 gets the purple header, and type 3 also gets its own title here,
        // while LocationAdapter hides the counts for that type.
        if (type != 0) {
            Drawable background = ContextCompat.getDrawable(AppContext.getContext(), R.drawable.shape_purple_top_corner5);
            titleLayout.setBackground(background);
        }
        if (type == 3) {
            titleText.setText("选择出库仓位");
        }

        // 判断是否有库存
        boolean isEmpty = locations == null || locations.isEmpty();
        // INVISIBLE, not GONE, keeps the error text's space in the layout when there are
        // locations.
        errorText.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public void setItemClickListener(LocationAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature must come before super.onActivityCreated, where DialogFragment sets the
        // dialog's content view, because requesting a window feature after the content is set
        // throws an exception.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.inset_white_corner10);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = getDialog().getWindow();
        // The width is 90 percent of the display width, cut to an int, so 1080 pixels gives 972,
        // and the height follows the content.
        window.setLayout((int) (dm.widthPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            locations = getArguments().getParcelableArrayList("locations");
            type = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_fragment_goods_location, container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // onDismiss runs for every way the dialog closes, including the close icon and dismiss()
        // from elsewhere, so the listener hears all of them.
        super.onDismiss(dialog);
        if (dismissListener != null) dismissListener.onDismissed();
    }

    public interface DismissListener {
        void onDismissed();
    }
}
