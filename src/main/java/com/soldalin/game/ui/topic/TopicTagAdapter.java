/*
 * Renders the selected topics as removable tags in a FlowLayout and reports delete taps back by
 * index. Each tag view is inflated fresh, and its delete icon captures the position it was built
 * for. The owner's OnDeleteListener receives that position. TopicActivity then rebuilds the
 * adapter, so positions stay aligned with the list.
 */
package com.soldalin.game.ui.topic;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.game.model.Topic;
import com.soldalin.game.ui.view.flow.FlowLayout;
import com.soldalin.game.ui.view.flow.TagAdapter;
import com.soldalin.mlzb.R;

import java.util.List;

public class TopicTagAdapter extends TagAdapter<Topic> {
    private OnDeleteListener listener;

    public TopicTagAdapter(List<Topic> topics) {
        super(topics);
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    @Override
    public View getView(FlowLayout parent, int position, Topic topic) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_tag, parent, false);
        TextView tvTopic = view.findViewById(R.id.tvTopic);
        ImageView ivDelete = view.findViewById(R.id.ivDelete);
        tvTopic.setText(topic.title);
        ivDelete.setOnClickListener(v -> onDeleteClick(position, v));
        return view;
    }

    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Taps made before a listener is set are ignored.
     */
    private void onDeleteClick(int position, View view) {
        if (null != listener) {
            listener.onDelete(position);
        }
    }
}
