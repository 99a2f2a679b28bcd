/*
 * Bottom sheet of share targets laid out in two grids: a main row, and a second row holding the
 * favourite entry. A tap only records a platform and event name in fields and closes the sheet;
 * the dismiss listener then reports that pair to ShareListener. Because the report happens on
 * dismiss, every close reaches the listener, and a close without a tap, such as cancel or back,
 * passes two nulls.
 */
package com.soldalin.game.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldalin.game.app.App;
import com.soldalin.game.ui.listgroup.CommonAdapter;
import com.soldalin.game.ui.listgroup.ViewHolder;
import com.soldalin.mlzb.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BaseBottomDialog {

    private ShareListener listener;

    /**
     * Both stay null until an item is tapped, and they are read only in onDismissed.
     */
    private String platform = null;
    private String eventName = null;

    public ShareDialog(Context context, ShareListener listener) {
        super(context);

        this.listener = listener;
    }

    private void setupShareList(RecyclerView rlView, List<ShareItem> shareItems, int columns) {
        rlView.setLayoutManager(new GridLayoutManager(context, columns));
        rlView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rlView.setAdapter(new CommonAdapter<ShareItem>(context, R.layout.item_share, shareItems) {
            @Override
            protected void bindItem(ViewHolder holder, ShareItem item, int position) {

                TextView textView = holder.getView(R.id.tvItem);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
                textView.setText(item.labelRes);

                holder.itemView.setOnClickListener(view -> this.onItemClicked(item, view));
            }

            private void onItemClicked(ShareItem item, View view) {
                // A type matched by no case leaves both fields as they were before the tap.
                switch (item.type) {
                    case ShareItem.TYPE_WECHAT_SESSION:
                        platform = "wei_xin";
                        eventName = "share_wx_friend";
                        break;
                    case ShareItem.TYPE_WECHAT_TIMELINE:
                        platform = "wei_xin";
                        eventName = "share_wx_timeline";
                        break;
                    case ShareItem.TYPE_WECHAT_FAVORITE:
                        platform = "wei_xin";
                        eventName = "share_wx_favorite";
                        break;

                    case ShareItem.TYPE_QQ_SESSION:
                        platform = "qq";
                        eventName = "share_qq_friend";
                        break;

                    case ShareItem.TYPE_QZONE:
                        platform = "qq";
                        eventName = "share_qq_zone";
                        break;
                    case ShareItem.TYPE_SINA:
                        platform = "wei_bo";
                        eventName = "share_wb";
                        break;

                    case ShareItem.TYPE_SYSTEM:
                        platform = "hw_system";
                        eventName = "share_system";
                        break;
                }

                // Dismiss comes after the fields are set, so onDismissed sees the chosen pair.
                dismiss();
            }
        });
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    private void onDismissed(DialogInterface dialogInterface) {
        // This is the single path for both outcomes: a TYPE_SINA tap yields ("wei_bo",
        // "share_wb"), and a cancel yields (null, null).
        if (listener != null) {
            listener.onShare(platform, eventName);
        }
    }

    /**
     * Creates and shows the dialog at once; the listener is fixed by the constructor.
     */
    public static ShareDialog showShareDialog(Context context, ShareListener listener) {
        ShareDialog shareDialog = new ShareDialog(context, listener);
        shareDialog.show();
        return shareDialog;
    }

    @Override
    public View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        contentView.findViewById(R.id.tvCancel).setOnClickListener(this::onCancelClicked);

        List<ShareItem> shareItems = ShareItem.defaultItems();
        // Always asks for account items, so whether the favourite entry appears depends only on
        // the channel check.
        List<ShareItem> favoriteItems = ShareItem.favoriteItems(true);

        // Both grids share one column count so their cells line up. For example, 5 main items and
        // 1 favourite give 5 columns each, with the favourite in the first cell; with the
        // CHANNEL_YINGYONGBAO channel it is max(3, 0) = 3.
        int column = Math.max(shareItems.size(), favoriteItems.size());
        RecyclerView defaultList = contentView.findViewById(R.id.rlView);
        setupShareList(defaultList, shareItems, column);

        RecyclerView favoriteList = contentView.findViewById(R.id.rlView2);
        setupShareList(favoriteList, favoriteItems, column);
        // Hidden for the CHANNEL_YINGYONGBAO channel, where favoriteItems already returns an empty
        // list.
        contentView.findViewById(R.id.rlView2).setVisibility(!App.CHANNEL_YINGYONGBAO.equalsIgnoreCase(App.CHANNEL) ? View.VISIBLE : View.GONE);

        // Registered here, while the content is built, so it is in place before any tap can
        // dismiss the sheet.
        setOnDismissListener(this::onDismissed);

        return contentView;
    }

    public interface ShareListener {
        /**
         * 分享到
         * @param platform 平台
         * @param eventName 事件
         */
        void onShare(String platform, String eventName);
    }

    /**
     * One grid entry: type picks the platform and event in onItemClicked, iconRes is drawn above
     * the label, and labelRes supplies its text.
     */
    private static class ShareItem {
        public static final int TYPE_SYSTEM = 9;

        public static final int TYPE_WECHAT_SESSION = 1;
        public static final int TYPE_WECHAT_TIMELINE = 2;
        public static final int TYPE_WECHAT_FAVORITE = 3;

        public static final int TYPE_QQ_SESSION = 4;
        public static final int TYPE_QZONE = 6;

        public static final int TYPE_SINA = 5;


        private int type;
        private int iconRes;
        private int labelRes;

        public ShareItem(int type, int iconRes, int labelRes) {
            this.type = type;
            this.iconRes = iconRes;
            this.labelRes = labelRes;
        }

        /**
         * Returns the TYPE_WECHAT_FAVORITE entry only when isAccount is true and App.CHANNEL
         * differs, ignoring case, from CHANNEL_YINGYONGBAO; otherwise it returns an empty list.
         */
        public static List<ShareItem> favoriteItems(boolean isAccount) {
            List<ShareItem> shareItems = new ArrayList<>();

            if (isAccount && !App.CHANNEL_YINGYONGBAO.equalsIgnoreCase(App.CHANNEL)) {
                shareItems.add(new ShareItem(
						TYPE_WECHAT_FAVORITE, R.drawable.ic_share_favorite, R.string.dialog_share_wx_favorite));
            }
            return shareItems;
        }

        /**
         * Follows the same order and channel rule as the card dialog's list: the two TYPE_WECHAT
         * entries come first outside CHANNEL_YINGYONGBAO, then TYPE_QQ_SESSION, TYPE_SINA and
         * TYPE_QZONE.
         */
        public static List<ShareItem> defaultItems() {
            List<ShareItem> shareItems = new ArrayList<>();

            if (!App.CHANNEL_YINGYONGBAO.equalsIgnoreCase(App.CHANNEL)) {
                shareItems.add(new ShareItem(
                        TYPE_WECHAT_SESSION, R.drawable.ic_share_session, R.string.dialog_share_wx_session));

                shareItems.add(new ShareItem(
                        TYPE_WECHAT_TIMELINE, R.drawable.ic_share_timeline, R.string.dialog_share_wx_timeline));
            }


            shareItems.add(new ShareItem(
                    TYPE_QQ_SESSION, R.drawable.ic_share_qq, R.string.dialog_share_qq));

            shareItems.add(new ShareItem(
                    TYPE_SINA, R.drawable.ic_share_sina, R.string.dialog_share_sina));

            shareItems.add(new ShareItem(
                    TYPE_QZONE, R.drawable.ic_share_qzone, R.string.dialog_share_zone));



            return shareItems;
        }
    }
}
