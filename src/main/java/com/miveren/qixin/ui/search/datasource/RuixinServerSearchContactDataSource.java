/*
 * Remote contact search: loadEntity starts a background lookup of users by name on the io
 * scheduler and returns null at once. The result is then converted and pushed to the adapter
 * through notifyDataChanged. Each result is a REMOTE_CONTACT row, and when the count exceeds the
 * display limit a SECTION header with the search_max_50 text is placed first; no footers are
 * added. An adapter must be set before the lookup completes, or the results are dropped.
 */
package com.miveren.qixin.ui.search.datasource;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.contacts.bean.ContactBean;
import com.miveren.qixin.ui.search.RuixinListItemViewType;
import com.miveren.qixin.ui.search.model.RuixinListMutiModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

public class RuixinServerSearchContactDataSource extends RuixinListBaseDataSource {

    @Override
    protected RuixinListItemViewType viewType(RuixinListMutiModel model) {
        return RuixinListItemViewType.REMOTE_CONTACT;
    }

    // Results are delivered asynchronously through notifyDataChanged
    @Override
    public List loadEntity() {
        Observable.create(new ObservableOnSubscribe<List<ContactBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ContactBean>> emitter) throws Exception {
                // The lookup runs inside subscribe, so it and the following notifyDataChanged run
                // on an io thread, since no observeOn is applied.
                emitter.onNext(
                        RuixinInstance.getInstance().getContactManager().getUsersByName(keyword));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<List<ContactBean>>() {
            @Override
            public void accept(List<ContactBean> contactBeans) throws Exception {
                notifyDataChanged(contactBeans);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failure is delivered as an empty result, so the adapter still receives a list,
                // holding only whatever headers and footers are generated.
                notifyDataChanged(new LinkedList<ContactBean>());
            }
        });

        // Null here makes loadData return null; the rows reach the adapter only through the
        // callbacks above.
        return null;
    }


    @Override
    protected List<RuixinListMutiModel> generateFooterModels(
            List models) {
        List<RuixinListMutiModel> results = super.generateFooterModels(models);
        return results;
    }

    @Override
    protected List<RuixinListMutiModel> generateHeaderModels(
            List models) {
        List<RuixinListMutiModel> results = super.generateHeaderModels(models);

        /* More results than can be displayed */
        if (maxDisplayCount > 0 && models != null &&
                models.size() > maxDisplayCount) {
            // The models here are the converted results, so the comparison counts matches; for
            // example, a limit of 10 with 12 results adds this header.
            RuixinListMutiModel headerModel = this.newModel();
            headerModel.setViewType(RuixinListItemViewType.SECTION);
            headerModel.setSectionNameResId(R.string.search_max_50);
            results.add(headerModel);
        }
        return results;
    }
}
