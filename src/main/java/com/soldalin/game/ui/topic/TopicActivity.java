/*
 * Lets the user pick up to two topics, from a paged list of recommended hot topics or from paged
 * search results for the typed keyword. Incoming topics arrive as JSON under the "topics" extra
 * and seed selectedTopics, which the tag row shows again after every add or remove. Typing
 * switches between the recommendation panel (empty keyword) and the result panel, and each panel
 * has its own page counter. Finishing clears or keeps the picks according to clearOnFinish, closes
 * the screen and registers a listener that passes selectedTopics as JSON to AppNative.
 */
package com.soldalin.game.ui.topic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.soldalin.game.AppNative;
import com.soldalin.game.model.HotTopicTag;
import com.soldalin.game.model.Response;
import com.soldalin.game.model.Topic;
import com.soldalin.game.model.TopicInfo;
import com.soldalin.game.network.ResponseCallback;
import com.soldalin.game.network.exception.ErrorThrowable;
import com.soldalin.game.support.ApiService;
import com.soldalin.game.support.ListenerRegistry;
import com.soldalin.game.ui.base.BaseActivity;
import com.soldalin.game.ui.base.StatusBarValue;
import com.soldalin.game.ui.titlebar.TitleBarBuilder;
import com.soldalin.game.ui.titlebar.TitleBarStyles;
import com.soldalin.game.ui.view.flow.TagFlowLayout;
import com.soldalin.game.util.ToastUtil;
import com.soldalin.game.util.BundleBuilder;
import com.soldalin.game.util.EditTextUtils;
import com.soldalin.game.util.KeyboardUtils;
import com.soldalin.game.util.NetworkUtil;
import com.soldalin.mlzb.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 添加话题
 */
public class TopicActivity extends BaseActivity {
    /**
     * Topics the user has picked. The same list is handed to each TopicTagAdapter and is
     * serialized when the result is delivered.
     */
    private List<Topic> selectedTopics;
    /**
     * True when the screen opened without incoming topics; back navigation then discards whatever
     * was picked here, while the Finish action keeps it.
     */
    private boolean clearOnFinish;

    private EditText searchEdit;
    private LinearLayout recommendLayout;
    private RecyclerView recommendRecycler;
    private LinearLayout resultLayout;
    private RecyclerView resultRecycler;
    private TagFlowLayout selectedTagLayout;
    private ImageView clearButton;

    private List<TopicInfo> resultTopics;
    private TopicAdapter resultAdapter;
    private List<TopicInfo> recommendTopics;
    private TopicAdapter recommendAdapter;
    /**
     * Empty list put into the result adapter whenever the keyword is cleared, so old search rows
     * are dropped when the recommendation panel returns.
     */
    private List<TopicInfo> defaultTopics;

    // 话题结果分页
    private int resultPage = 1;
    // 推荐话题分页
    private int recommendPage = 1;

    @Override
    protected View inflateContentView(ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_topic, parent, false);
    }

    /**
     * Expects handleIntent to have created selectedTopics, since the last step draws them as tags.
     */
    @Override
    protected void loadData(Bundle savedState) {
        defaultTopics = new ArrayList<>();
        EditTextUtils.setup(searchEdit);
        // Requests the first recommendation page; the response fills recommendTopics through the
        // adapter created by setupRecommendList below.
        loadRecommendTopics();

        setupResultList();
        setupRecommendList();

        showSelectedTags(selectedTopics);
    }

    @Override
    protected void setupToolbar(TitleBarBuilder titleBar) {
        titleBar.style(TitleBarStyles.standard());
        titleBar.title(R.string.title_add_topic);
        // The right-hand Finish action always keeps the picks, even when the screen opened empty,
        // unlike back.
        titleBar.rightText(R.string.finish);
        titleBar.showRight(true);
        titleBar.backClick(this::onBackClick);
        titleBar.rightClick(this::onFinishClick);
    }

    @Override
    protected void initViews(Bundle savedState, View view) {
        searchEdit = view.findViewById(R.id.etTopic);
        recommendLayout = view.findViewById(R.id.llRecommendTopic);
        recommendRecycler = view.findViewById(R.id.rvRecommendTopic);
        resultLayout = view.findViewById(R.id.llResultTopic);
        resultRecycler = view.findViewById(R.id.rvResultTopic);
        selectedTagLayout = view.findViewById(R.id.tagTopicView);
        clearButton = view.findViewById(R.id.ivClear);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void bindClickListeners() {
        clicks(clearButton).subscribe(this::onClearClicked);
        // Each text change is handled 200 ms later on the main thread. delay drops no events, so
        // every edit that leaves a non-empty keyword starts its own page-1 search.
        RxTextView.afterTextChangeEvents(searchEdit)
                .delay(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchTextChanged);
    }

    @Override
    public void handleIntent(Bundle extras) {
        // Parses the JSON written by build into Topic objects and puts "#" in front of titles that
        // lack it, e.g. "music" becomes "#music" while "#music" stays as is. clearOnFinish stays
        // true when the extra is missing, empty or decodes to an empty list.
        String topicStr = extras.getString("topics");
        clearOnFinish = true;
        selectedTopics = new ArrayList<>();
        if (!TextUtils.isEmpty(topicStr)) {
            List<Topic> topics = new Gson().fromJson(topicStr, new TypeToken<List<Topic>>() {
            }.getType());
            // A JSON null decodes to a null list, hence the null check.
            if (topics != null && !topics.isEmpty()) {
                clearOnFinish = false;
                for (Topic topic : topics) {
                    topic.title = topic.title.startsWith("#")? topic.title : "#" + topic.title;
                    selectedTopics.add(topic);
                }
            }
        }
    }

    @Override
    public void initStatusBar(StatusBarValue value) {
        super.initStatusBar(value);
        value.setLayoutMode(StatusBarValue.LayoutMode.OCCUPY_VIEW);
    }

    private void onClearClicked(Object o) throws Exception {
        // Clearing the text also produces a text-change event.
        searchEdit.setText("");
        showRecommendTopics();
    }

    private void onSearchTextChanged(TextViewAfterTextChangeEvent event) throws Exception {
        // Offline edits only show a toast; both panels keep what they showed before.
        if (NetworkUtil.isConnected()) {
            Editable text = event.editable();
            if (text != null) {
                String keyword = text.toString().trim();
                // A keyword made only of spaces counts as empty after trimming and brings back the
                // recommendations.
                if (TextUtils.isEmpty(keyword)) {
                    showRecommendTopics();
                } else {
                    showSearchResults(keyword);
                }
            }
        } else {
            ToastUtil.showShortToast("网络连接断开了哦~");
        }
    }

    /**
     * Loads the next recommendation page. Page 1 rewrites each title with the topic_string format
     * and fills recommendTopics. Later pages append each entry and mark load-more complete, and an
     * empty later page ends load-more. Ids arrive as strings and are parsed to int.
     */
    private void loadRecommendTopics() {
        // The counter moves on only when a page arrives, so a retry asks for the failed page again.
        int page = recommendPage;
        ApiService.getHotTopicTagsByType(page)
                .subscribe(new ResponseCallback<Response<List<HotTopicTag>>>() {
                    @Override
                    public void onResult(Response<List<HotTopicTag>> response) {
                        recommendPage = page + 1;
                        if (page == 1) {
                            if (!response.data.isEmpty()) {
                                for (HotTopicTag topicTag : response.data) {
                                    topicTag.title = getString(R.string.topic_string, topicTag.title);
                                    recommendTopics.add(new TopicInfo(Integer.parseInt(topicTag.id), topicTag.title, false));
                                }
                                recommendAdapter.setNewData(recommendTopics);
                            }
                        } else {
                            if (!response.data.isEmpty()) {
                                for (HotTopicTag topicTag : response.data) {
                                    topicTag.title = getString(R.string.topic_string, topicTag.title);
                                    recommendAdapter.addData(new TopicInfo(Integer.parseInt(topicTag.id), topicTag.title, false));
                                    recommendAdapter.loadMoreComplete();
                                }
                            } else {
                                recommendAdapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onFailure(ErrorThrowable throwable) {
                        if (page != 1) {
                            recommendAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Shows the recommendation panel and hides the clear button and result panel. Recommendations
     * are not reloaded, so their list keeps the pages already loaded.
     */
    private void showRecommendTopics() {
        clearButton.setVisibility(View.INVISIBLE);
        recommendLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.INVISIBLE);
        resultAdapter.setNewData(defaultTopics);
    }

    /**
     * Every new keyword restarts at page 1 and replaces the load-more listener, whose lambda
     * captures this keyword so later pages search the same text.
     */
    private void showSearchResults(String keyword) {
        clearButton.setVisibility(View.VISIBLE);
        recommendLayout.setVisibility(View.INVISIBLE);
        resultLayout.setVisibility(View.VISIBLE);
        resultPage = 1;
        loadSearchResults(keyword, resultPage);
        resultAdapter.setOnLoadMoreListener(() -> loadMoreResults(keyword), resultRecycler);
    }

    private void loadMoreResults(String keyword) {
        // Advances the counter before the request, e.g. from 1 to 2; onFailure steps it back so a
        // retry asks for page 2 again.
        int page = ++resultPage;
        loadSearchResults(keyword, page);
    }

    private void loadSearchResults(String keyword, int page) {
        ApiService.searchTopics(keyword, page)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<Response<List<TopicInfo>>>() {
                    @Override
                    public void onResult(Response<List<TopicInfo>> listResponse) {
                        if (page == 1) {
                            resultTopics.clear();
                            // Row 0 of every first page is the typed keyword itself, with id -1
                            // and the new flag, so the user can add a topic the server did not
                            // return.
                            resultTopics.add(new TopicInfo(-1, String.format(getString(R.string.topic_string), keyword), true));
                            for (TopicInfo topic : listResponse.data) {
                                // Server titles get the same topic_string format as the keyword
                                // row and the recommendation list.
                                topic.topicText = String.format(getString(R.string.topic_string), topic.topicText);
                                resultTopics.add(topic);
                            }
                            resultAdapter.setNewData(resultTopics);
                        } else {
                            if (listResponse.data.isEmpty()) {
                                // An empty later page tells the adapter that the results have
                                // ended.
                                resultAdapter.loadMoreEnd();
                            } else {
                                for (TopicInfo topic : listResponse.data) {
                                    topic.topicText = String.format(getString(R.string.topic_string), topic.topicText);
                                }
                                resultAdapter.addData(listResponse.data);
                                resultAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onFailure(ErrorThrowable throwable) {
                        // A later page that fails shows the retry footer and is asked for again.
                        if (page > 1) {
                            resultPage--;
                            resultAdapter.loadMoreFail();
                        }
                    }
                });
    }

    private void onBackClick(View view) {
        finishWithTopics(clearOnFinish);
    }

    private void onFinishClick(View view) {
        finishWithTopics(false);
    }

    /**
     * Runs the same finish path as the back arrow, after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithTopics(clearOnFinish);
    }

    private void onResultItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The tapped row's id and formatted text become the new Topic; tapping the keyword row
        // adds id -1.
        addTopic(resultTopics.get(position).id, resultTopics.get(position).topicText);
    }

    private void addTopic(int topicId, String title) {
        // Two picks is the cap: with two already selected, a third is refused because size 2 > 1.
        if (selectedTopics.size() > 1) {
            ToastUtil.showShortToast("最多只能添加 2 个话题哦~");
            return;
        }
        for (Topic tagTopic : selectedTopics) {
            // Duplicates are matched by title text, not by id.
            if (TextUtils.equals(title, tagTopic.title)) {
                ToastUtil.showShortToast("请不要重复添加话题哦~");
                return;
            }
        }
        selectedTopics.add(new Topic(topicId, title));
        showSelectedTags(selectedTopics);
    }

    private void removeTopic(int position) {
        // position comes from the tag view, which is rebuilt after every change, so it indexes the
        // current list.
        selectedTopics.remove(position);
        showSelectedTags(selectedTopics);
    }

    private void showSelectedTags(List<Topic> topics) {
        // A new adapter is created and attached on every change, so tag positions match the list
        // passed in.
        TopicTagAdapter topicTagAdapter = new TopicTagAdapter(topics);
        selectedTagLayout.setAdapter(topicTagAdapter);
        topicTagAdapter.setListener(this::removeTopic);
    }

    /**
     * The list is cleared before the listener is registered, and notifyTopicCallback serializes
     * selectedTopics when it runs, so a cleared selection is sent as an empty JSON array.
     */
    private void finishWithTopics(boolean clearTopic) {
        if (clearTopic) {
            selectedTopics.clear();
        }
        KeyboardUtils.hideKeyboard(this);
        finish();
        ListenerRegistry.getInstance().addListener(this::notifyTopicCallback);
    }

    private void notifyTopicCallback() {
        String json = new Gson().toJson(selectedTopics);
        AppNative.launchTopicCallback(json);
    }

    /**
     * resultTopics is the list the result adapter starts with and the one onResultItemClick reads
     * by position.
     */
    private void setupResultList() {
        resultTopics = new ArrayList<>();
        resultAdapter = new TopicAdapter(R.layout.item_topic, resultTopics);
        resultRecycler.setAdapter(resultAdapter);
        resultAdapter.setOnItemClickListener(this::onResultItemClick);
    }

    private void setupRecommendList() {
        recommendTopics = new ArrayList<>();
        recommendAdapter = new TopicAdapter(R.layout.item_topic, recommendTopics);
        recommendRecycler.setAdapter(recommendAdapter);
        recommendAdapter.setOnLoadMoreListener(this::onRecommendLoadMore, recommendRecycler);
        recommendAdapter.setOnItemClickListener(this::onRecommendItemClick);
    }

    private void onRecommendItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        addTopic(recommendTopics.get(position).id, recommendTopics.get(position).topicText);
    }

    private void onRecommendLoadMore() {
        loadRecommendTopics();
    }

    /**
     * Builds the extras that handleIntent reads, with the JSON under the "topics" key.
     */
    public static Bundle build(String topicsJson) {
        return BundleBuilder.of("topics", topicsJson).build();
    }
}
