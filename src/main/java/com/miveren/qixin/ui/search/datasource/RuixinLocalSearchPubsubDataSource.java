/*
 * Pub-sub section: instead of querying per keyword, it filters in memory the attention list held
 * by the pub-sub manager, returning PUBSUB rows with list type 4. The list is fetched once and
 * cached in allAttentions. Matching is case-insensitive on pinyin or node name, and a search-in
 * header is always offered.
 */
package com.miveren.qixin.ui.search.datasource;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.PubSubAttention;
import com.miveren.qixin.ui.search.RuixinListItemViewType;
import com.miveren.qixin.ui.search.model.RuixinListMutiModel;

import java.util.LinkedList;
import java.util.List;

public class RuixinLocalSearchPubsubDataSource extends
        RuixinLocalSearchBaseDataSource<PubSubAttention> {

    /**
     * Cache of the full attention list. It is fetched again while it is null or empty, so an empty
     * list is requested anew on each search.
     */
    private List<PubSubAttention> allAttentions;

    @Override
    protected int listType() {
        return 4;
    }

    @Override
    public int sectionNameResId() {
        return R.string.gongzhonghao;
    }

    private List<PubSubAttention> getAllAttentions() {
        if (allAttentions == null || allAttentions.size() == 0) {
            allAttentions = RuixinInstance.getInstance().getPubSubManager().getAttentionList();
        }
        return allAttentions;
    }

    @Override
    public List<PubSubAttention> loadEntity() {
        LinkedList<PubSubAttention> attentions = new LinkedList<>();
        // The keyword is lowercased in place, so the stored keyword stays lowercase afterwards.
        keyword = keyword.toLowerCase();
        List<PubSubAttention> allAttentions = getAllAttentions();
        // An empty keyword returns an empty list rather than every attention.
        if (keyword != null && keyword.length() != 0) {
            for (PubSubAttention attention : allAttentions) {
                boolean matchPinyin = attention.getPinyin().toLowerCase().contains(keyword);
                // Attentions without a pub-sub entity are skipped even when their pinyin matches,
                // because a match only counts inside this branch.
                if (attention.getPubSubEntity() != null) {
                    boolean matchName = matchPinyin
                            || attention.getPubSubEntity().getNodeName().toLowerCase()
                            .contains(keyword);
                    boolean isValid = matchName;
                    if (isValid) {
                        attentions.add(attention);
                    }
                }
            }
        }
        return attentions;
    }

    @Override
    protected RuixinListItemViewType viewType(
            RuixinListMutiModel<PubSubAttention> model) {
        return RuixinListItemViewType.PUBSUB;
    }

    @Override
    protected int searchInHintRes() {
        return R.string.zwgzgzhfw;
    }

    @Override
    protected boolean hasSearchIn() {
        return true;
    }

}
