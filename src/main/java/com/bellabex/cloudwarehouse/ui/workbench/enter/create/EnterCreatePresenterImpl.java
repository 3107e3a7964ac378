/*
 * Presenter behind the entry-creation screens. Each public method sends one request through the
 * EnterRepository singleton. When the response arrives and a view is still attached, it calls the
 * matching View method. The presenter keeps no state of its own and enforces no call order. The
 * screen supplies the ids it got from earlier results, such as the number from generateNumber or
 * the id from createEntry.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter.create;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.EnterDetailEntity;
import com.bellabex.cloudwarehouse.model.entity.EnterOrderCreateEntity;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.EnterRepository;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

/**
 * Presenter for the entry-creation screens. Each method makes one repository request and reports
 * back only through View callbacks. Only onNext is overridden, so a failed request leaves error
 * handling to BaseObserver and the view gets no result callback.
 */
public class EnterCreatePresenterImpl extends BasePresenter<CreateEntryContract.View>
        implements CreateEntryContract.Presenter {

    /**
     * The view is handed to BasePresenter; callbacks later reach it only through isViewAttached
     * and getView.
     */
    public EnterCreatePresenterImpl(CreateEntryContract.View view) {
        super(view);
    }

    @Override
    public void loadDetail(String enid) {
        EnterRepository.getInstance()
                .getEnterDetail(enid)
                .subscribe(new BaseObserver<EnterDetailEntity>() {
                    @Override
                    public void onNext(EnterDetailEntity enterDetail) {
                        // Skips the callback when the view has gone before the response arrived.
                        if (isViewAttached()) {
                            // The callback is made on the object returned by getView(), not on
                            // a stored view reference.
                            getView().onDetailLoaded(enterDetail);
                        }
                    }
                });
    }

    @Override
    public void removePart(String enid, String pmid) {
        EnterRepository.getInstance()
                .deleteEnterPart(enid, pmid)
                .subscribe(new BaseObserver<HttpResponse>() {
                    @Override
                    public void onNext(HttpResponse httpResponse) {
                        if (isViewAttached()) {
                            // The success flag is the literal true because this code runs only for
                            // a delivered response; the message comes from the response's msg.
                            getView().onRemoveResult(true, httpResponse.msg);
                        }
                    }
                });
    }

    @Override
    public void createEntry(String enid, String expressId, String company) {
        // CreateLogisticsFragment calls this with its order number, logistics number and shipper
        // in that order. On success the senid from the response goes to onEntryCreated.
        EnterRepository.getInstance()
                .createEnterOrder(enid, expressId, company)
                .subscribe(new BaseObserver<EnterOrderCreateEntity>() {
                    @Override
                    public void onNext(EnterOrderCreateEntity enterOrderCreate) {
                        if (isViewAttached()) {
                            getView().onEntryCreated(enterOrderCreate.senid);
                        }
                    }
                });
    }

    @Override
    public void saveEntry(String enid) {
        // Ends the creation of the given entry; the result goes to onSaveResult with true and the
        // response message.
        EnterRepository
                .getInstance()
                .finishEnterCreate(enid)
                .subscribe(new BaseObserver<HttpResponse>() {
                    @Override
                    public void onNext(HttpResponse httpResponse) {
                        if (isViewAttached()) {
                            getView().onSaveResult(true, httpResponse.msg);
                        }
                    }
                });
    }

    @Override
    public void addPart(String id, String priId, String num) {
        // Adds a part with the given quantity to the entry id; the reply goes to onAddResult.
        EnterRepository.getInstance()
                .insertEnterPart(id, priId, num)
                .subscribe(new BaseObserver<HttpResponse>() {
                    @Override
                    public void onNext(HttpResponse httpResponse) {
                        if (isViewAttached()) {
                            getView().onAddResult(true, httpResponse.msg);
                        }
                    }
                });
    }

    @Override
    public void generateNumber(String type) {
        // type selects what kind of number is generated; the logistics fragment asks with "in".
        EnterRepository.getInstance()
                .generateStockId(type)
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onNext(String number) {
                        if(isViewAttached()){
                            // The number goes to onNumberGenerated. The logistics fragment writes it
                            // into its order number field.
                            getView().onNumberGenerated(number);
                        }
                    }
                });
    }
}
