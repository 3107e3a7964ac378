/*
 * Screen step that collects an order number, a logistics number and a shipper for a new warehouse
 * entry, then asks the presenter to create it. When the view is created it requests a generated
 * number of type "in", which comes back through onNumberGenerated and fills the order field. A
 * scan result returned to onActivityResult fills the logistics field. The next button checks the
 * fields and calls createEntry, and the created id is passed to the host through the ScanCallback
 * set with setScanCallback. The callback must be set before the entry is created, and onDetach
 * clears it.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpFragment;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.model.entity.EnterDetailEntity;
import com.bellabex.cloudwarehouse.util.ToastUtils;

public class CreateLogisticsFragment extends BaseMvpFragment implements View.OnClickListener, CreateEntryContract.View {

    private EditText orderNumberEt;
    private EditText logisticsNumberEt;
    private EditText shipperEt;

    /**
     * Host hook that receives the created entry id. It is null until setScanCallback is called and
     * again after onDetach, and while it is null the next button does nothing.
     */
    private ScanCallback scanCallback;

    private void bindViews(View root) {
        orderNumberEt = root.findViewById(R.id.order_number_et);
        logisticsNumberEt = root.findViewById(R.id.logistics_number_et);
        shipperEt = root.findViewById(R.id.shipper_et);

        root.findViewById(R.id.order_scan_add_tv).setOnClickListener(this);
        root.findViewById(R.id.scan_add_tv).setOnClickListener(this);
        root.findViewById(R.id.next_btn).setOnClickListener(this);
    }

    public static CreateLogisticsFragment newInstance() {
        return new CreateLogisticsFragment();
    }

    @Override
    protected IPresenter createPresenter() {
        // Subclasses can supply a different presenter by overriding newPresenter.
        return newPresenter();
    }

    public void setScanCallback(ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    @Override
    public void onEntryCreated(String senid) {
        // Presenter result of createEntry; the id is handed straight to the callback stored by
        // setScanCallback.
        scanCallback.onEntryCreated(senid);
    }

    /**
     * The remaining View callbacks of the shared contract have no use on this screen and are left
     * empty.
     */
    @Override
    public void onDetailLoaded(EnterDetailEntity enterDetail) {
        }

    @Override
    public void onRemoveResult(boolean success, String message) {
    }

    @Override
    public void onNumberGenerated(String number) {
        // Fills the order number with the number requested by generateNumber("in") in
        // onCreateView.
        orderNumberEt.setText(number);
    }

    @Override
    public void onAddResult(boolean success, String message) {
    }

    @Override
    public void onSaveResult(boolean success, String message) {

    }

    /**
     * Default presenter for this fragment, the one createPresenter returns; it sends results back
     * to this fragment through the contract's View callbacks.
     */
    protected CreateEntryContract.Presenter newPresenter() {
        return new EnterCreatePresenterImpl(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result can arrive with no Intent, so nothing is read in that case.
        if(null==data){
            return;
        }
        if(resultCode==Activity.RESULT_OK){
            // Only results with request code 49374 are read; the text in the "qr_code" extra
            // replaces the logistics number.
            if(requestCode== 49374){
                String scanCode = data.getStringExtra("qr_code");
                logisticsNumberEt.setText(scanCode);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_scan_add_tv:
                break;
            case R.id.scan_add_tv:
                // Starts the scan with this fragment as the caller, so the result comes back to
                // onActivityResult above.
                startScan(this);
                break;
            case R.id.next_btn:
                // Taps are ignored while no host callback is set, since the created id would have
                // nowhere to go.
                if (null != scanCallback) {
                    String orderNumber = orderNumberEt.getText().toString().trim();
                    String logisticsNumber = logisticsNumberEt.getText().toString().trim();
                    String shipper = shipperEt.getText().toString().trim();
                    // Order number and shipper are required; the logistics number may be empty and
                    // is sent as it is. Example: order "IN01" with a blank shipper gives the toast
                    // and sends no request.
                    if (TextUtils.isEmpty(orderNumber) || TextUtils.isEmpty(shipper)) {
                        ToastUtils.show("请填写完整信息");
                    } else {
                        ((CreateEntryContract.Presenter) presenter).createEntry(orderNumber, logisticsNumber, shipper);
                    }
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_create_logistics, container, false);
        // Views are bound first because the generateNumber call that follows needs orderNumberEt
        // in place for onNumberGenerated to write into.
        bindViews(root);
        ((CreateEntryContract.Presenter) presenter).generateNumber("in");
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host after detach, so later next-button taps do nothing.
        scanCallback = null;
    }

    /**
     * Implemented by the host to receive the id of the entry created from this screen.
     */
    public interface ScanCallback {
        void onEntryCreated(String senid);
    }
}
