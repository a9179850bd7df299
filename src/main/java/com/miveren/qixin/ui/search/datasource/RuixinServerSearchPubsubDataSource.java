/*
 * Remote pub-sub search: loadEntity wraps the pub-sub manager's HTTPS search callback in an
 * Observable subscribed on the io scheduler and returns null immediately. Later it pushes the
 * results to the adapter through notifyDataChanged. Matches become REMOTE_PUBSUB rows. When their
 * count passes the display limit, a SECTION header with the search_max_50 text is placed before
 * them; no footers are added.
 */
package com.miveren.qixin.ui.search.datasource;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.qixin.ui.search.RuixinListItemViewType;
import com.miveren.qixin.ui.search.model.RuixinListMutiModel;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

public class RuixinServerSearchPubsubDataSource extends RuixinListBaseDataSource {

    @Override
    protected RuixinListItemViewType viewType(RuixinListMutiModel model) {
        return RuixinListItemViewType.REMOTE_PUBSUB;
    }

    // Results are delivered asynchronously through notifyDataChanged
    @Override
    public List loadEntity() {
        Observable.create(new ObservableOnSubscribe<List<PubSubEntity>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<PubSubEntity>> e) throws Exception {
                // The search reports through a callback rather than a return value. The emitter is
                // captured so that the callback can later emit, complete or fail the stream from
                // whichever thread invokes it.
                RuixinInstance.getInstance().getPubSubManager()
                        .getSearchListByHttps(keyword, -1,
                                new IResultCallback<List<PubSubEntity>>() {
                                    @Override
                                    public void onResult(List<PubSubEntity> data) {
                                        // onNext is followed by onComplete, so each search
                                        // delivers exactly one list to the subscriber.
                                        e.onNext(data);
                                        e.onComplete();
                                    }

                                    @Override
                                    public void onError(int errorCode, String errorMessage) {
                                        // The error code is dropped and only the message is
                                        // wrapped into a Throwable, which routes the failure to
                                        // the error consumer below.
                                        e.onError(new Throwable(errorMessage));
                                    }
                                });
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<List<PubSubEntity>>() {
            @Override
            public void accept(List<PubSubEntity> pubSubEntities) throws Exception {
                // The results become REMOTE_PUBSUB rows, with the limit header added when needed,
                // before being handed to the adapter.
                notifyDataChanged(pubSubEntities);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On error the adapter is still updated, with an empty result that contains only
                // the generated headers and footers.
                notifyDataChanged(new LinkedList<PubSubEntity>());
            }
        });

        // Null here means loadData yields null; callers get results only through the adapter.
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
            // Example: with maxDisplayCount 20 and 25 results the header is added; with 20
            // results, or with a limit of -1, it is not.
            RuixinListMutiModel headerModel = this.newModel();
            headerModel.setViewType(RuixinListItemViewType.SECTION);
            headerModel.setSectionNameResId(R.string.search_max_50);
            results.add(headerModel);
        }
        return results;
    }
}
