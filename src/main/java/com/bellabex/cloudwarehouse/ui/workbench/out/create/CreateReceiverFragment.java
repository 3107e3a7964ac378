/*
 * Collects the receiver and address for a new outbound order and passes them, with the order
 * number, to a CreateOutContract presenter. onCreateView inflates the layout, binds the fields and
 * then asks the presenter for a number with the prefix "out". The answer comes back through
 * onOrderNumberGenerated. The next button checks the fields and calls createOrder. onOrderCreated
 * then opens the goods screen for the returned order id, posts an OUT_WAREHOUSE event and triggers
 * the host activity's back handling.
 */
package com.bellabex.cloudwarehouse.ui.workbench.out.create;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpFragment;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.event.EventDispatcher;
import com.bellabex.cloudwarehouse.event.EventType;
import com.bellabex.cloudwarehouse.model.entity.OutDetailEntity;
import com.bellabex.cloudwarehouse.util.ToastUtils;

/**
 * Screen for entering the receiver and address of a new outbound order. The order number field is
 * filled from the number the presenter generates.
 */
public class CreateReceiverFragment extends BaseMvpFragment implements View.OnClickListener,
        CreateOutContract.ContractView {

    /**
     * Holds the generated order number. createOrder receives it as the user leaves it, because,
     * unlike the receiver and address fields, it is not checked for emptiness.
     */
    private EditText orderNumberEt;
    private EditText receiverEt;
    private EditText addressEt;
    private Button nextButton;

    private void initViews(View view) {
        orderNumberEt = (EditText) view.findViewById(R.id.order_number_et);
        receiverEt = (EditText) view.findViewById(R.id.receiver_et);
        addressEt = (EditText) view.findViewById(R.id.address_et);
        nextButton = (Button) view.findViewById(R.id.next_btn);
        view.findViewById(R.id.order_scan_add_tv).setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    public static CreateReceiverFragment newInstance() {
        return new CreateReceiverFragment();
    }

    /**
     * createPresenter only delegates to buildPresenter. The casts in onClick and onCreateView need
     * the returned object to be a CreateOutContract.Presenter.
     */
    @Override
    protected IPresenter createPresenter() {
        return buildPresenter();
    }


    @Override
    public void showDetail(OutDetailEntity entity) {

    }

    @Override
    public void onOrderCreated(String ouid) {
        // The goods screen is started with the new order id first. The OUT_WAREHOUSE event then
        // tells listeners the outbound data changed, and the back handling removes this form
        // afterwards.
        CreateOutGoodsActivity.start(getContext(), ouid);
        EventDispatcher.getInstance().post(EventType.OUT_WAREHOUSE);
        getActivity().onBackPressed();
    }

    @Override
    public void onGoodsAdded(boolean success, String message) {

    }

    /**
     * Fills the order number field with the generated number. This needs the views to exist
     * already.
     */
    @Override
    public void onOrderNumberGenerated(String ouid) {
        orderNumberEt.setText(ouid);
    }

    @Override
    public void onOrderSaved(boolean success, String message) {

    }

    @Override
    public void onGoodsRemoved(boolean success, String message) {

    }

    /**
     * A subclass can override this to supply another CreateOutContract.Presenter. It is reached
     * through createPresenter.
     */
    protected CreateOutContract.Presenter buildPresenter() {
        return new CreateOutPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn: {
                // All three values are trimmed, so input of only spaces counts as empty. Example:
                // receiver "  " trims to "", the toast is shown, and createOrder is not called.
                String orderNumber = orderNumberEt.getText().toString().trim();
                String receiver = receiverEt.getText().toString().trim();
                String address = addressEt.getText().toString().trim();
                if (TextUtils.isEmpty(receiver) || TextUtils.isEmpty(address)) {
                    ToastUtils.show("请填写完整信息");
                    return;
                }
                ((CreateOutContract.Presenter) presenter).createOrder(orderNumber, receiver, address);
                break;
            }

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_receiver, container, false);
        // initViews must run before the generateOrderNumber call below, because its answer arrives
        // in onOrderNumberGenerated, which writes into orderNumberEt.
        initViews(view);
        ((CreateOutContract.Presenter) presenter).generateOrderNumber("out");
        return view;
    }

}
