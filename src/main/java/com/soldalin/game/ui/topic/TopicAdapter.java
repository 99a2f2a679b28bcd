/*
 * Binds TopicInfo rows for the topic screen's search-result and recommendation lists: each row
 * shows the topic text, and the new-topic marker is visible only when the item is flagged as new.
 */
package com.soldalin.game.ui.topic;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalin.game.model.TopicInfo;
import com.soldalin.mlzb.R;

import java.util.List;

public class TopicAdapter extends BaseQuickAdapter<TopicInfo, BaseViewHolder> {

    public TopicAdapter(int layoutResId, @Nullable List<TopicInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TopicInfo item) {
        helper.setText(R.id.tvTopic, item.topicText)
                .setVisible(R.id.tvNewTopic, item.isNew);
    }
}
