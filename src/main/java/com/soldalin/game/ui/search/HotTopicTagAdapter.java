/*
 * Builds one tag view per hot-topic entry for a FlowLayout. Each entry inflates its own row and
 * shows its title. The hot icon appears only for hot entries, and the other entries get 13 dp of
 * left and right padding instead.
 */
package com.soldalin.game.ui.search;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.game.AppActivity;
import com.soldalin.game.model.HotTopicTag;
import com.soldalin.game.ui.view.flow.FlowLayout;
import com.soldalin.game.ui.view.flow.TagAdapter;
import com.soldalin.game.util.DisplayUtils;
import com.soldalin.mlzb.R;

import java.util.List;

public class HotTopicTagAdapter extends TagAdapter<HotTopicTag> {
    public HotTopicTagAdapter(List<HotTopicTag> tags) {
        super(tags);
    }


    @Override
    public View getView(FlowLayout parent, int position, HotTopicTag tag) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_topic_tag, parent, false);
        // Non-hot tags hide the icon, so padding is set here instead; this setPadding call also
        // sets the top and bottom padding to zero.
        if(!tag.isHot()){
            view.setPadding(DisplayUtils.dp2px(AppActivity.instance,13),0,DisplayUtils.dp2px(AppActivity.instance,13),0);
        }
        TextView tvTopic = view.findViewById(R.id.tvTopic);
        ImageView ivHotIcon = view.findViewById(R.id.ivHotIcon);
        tvTopic.setText(tag.title);
        ivHotIcon.setVisibility(tag.isHot() ? View.VISIBLE : View.GONE);
        return view;
    }

}
