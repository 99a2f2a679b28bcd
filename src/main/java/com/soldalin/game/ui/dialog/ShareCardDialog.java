/*
 * Shows a card with the user's avatar, nickname and suit details above a one-row grid of share
 * targets. Tapping a target captures the card layout as a bitmap, passes it with a platform and
 * event name to ShareActionListener, and closes the dialog. The shared flag links the click path
 * to the dismiss listener: FinishListener.onFinish runs only when the dialog closes without a
 * recognised share, such as on cancel or back. showShareCard is the entry point, and it sets both
 * listeners before showing.
 */
package com.soldalin.game.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soldalin.game.AppNative;
import com.soldalin.game.app.App;
import com.soldalin.game.model.ShareCardData;
import com.soldalin.game.ui.listgroup.CommonAdapter;
import com.soldalin.game.ui.listgroup.ViewHolder;
import com.soldalin.game.ui.view.CircleImageView;
import com.soldalin.mlzb.R;

import java.util.ArrayList;
import java.util.List;

public class ShareCardDialog extends BaseFullDialog {

    private ShareCardData cardData;
    /**
     * Captured once on the first share tap and reused for later taps.
     */
    private Bitmap cardBitmap;

    /**
     * 点击分享项后为 true，此时关闭弹窗不回调 FinishListener 的 onFinish
     */
    private boolean shared;

    /**
     * Root of the card area; captureView turns it into the shared bitmap.
     */
    private RelativeLayout cardLayout;

    private ShareActionListener actionListener;

    private FinishListener finishListener;

    public ShareCardDialog(Context context, ShareCardData cardData) {
        super(context);

        // Registered in the constructor, so onDismissed runs on every close of this instance.
        setOnDismissListener(this::onDismissed);

        this.cardData = cardData;
    }

    private void bindCardViews(View parent) {
        cardLayout = parent.findViewById(R.id.rlCard);

        CircleImageView civAvatar = parent.findViewById(R.id.civAvatar);

        TextView tvNickname = parent.findViewById(R.id.tvNickname);
        TextView tvSuitName = parent.findViewById(R.id.tvSuitName);
        TextView tvSuitDesc = parent.findViewById(R.id.tvSuitDesc);
        ImageView ivSuitBg = parent.findViewById(R.id.ivSuitBg);
        tvNickname.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Glide loads both images asynchronously, so a capture taken before they arrive shows
        // whatever is drawn at that moment.
        Glide.with(context).load(cardData.avatar).into(civAvatar);
        Glide.with(context).load(cardData.suitCover).centerCrop().into(ivSuitBg);

        tvNickname.setText(cardData.nickname);
        tvSuitName.setText(cardData.suitName);
        tvSuitDesc.setText(cardData.suitDesc);
    }

    private void setupShareList(RecyclerView rlView, List<ShareCardItem> shareItems, int columns) {
        rlView.setLayoutManager(new GridLayoutManager(context, columns));
        rlView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rlView.setAdapter(new CommonAdapter<ShareCardItem>(context, R.layout.item_share, shareItems) {
            @Override
            protected void bindItem(ViewHolder holder, ShareCardItem item, int position) {

                TextView textView = holder.getView(R.id.tvItem);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
                textView.setText(item.labelRes);

                holder.itemView.setOnClickListener(view -> this.onItemClicked(item, view));
            }

            private void onItemClicked(ShareCardItem item, View view) {
                // With no action listener a tap is ignored and the dialog stays open.
                if (actionListener == null) return;
                AppNative.shareStartTime = System.currentTimeMillis();
                // Set before dismiss() so that onDismissed skips onFinish; the default branch
                // clears it again for unknown types.
                shared = true;

                // cardLayout comes from bindCardViews during createContentView, so it exists by
                // the time an item can be tapped.
                if (cardBitmap == null) {
                    cardBitmap = captureView(cardLayout);
                }

                // Each type maps to a fixed platform and event pair; for example, TYPE_QQ_SESSION
                // sends "qq" and "share_qq_friend". TYPE_SYSTEM skips the bitmap and calls
                // onSystemShare instead.
                switch (item.type) {
                    case ShareCardItem.TYPE_WECHAT_SESSION:
                        actionListener.shareTo("wei_xin", "share_wx_friend", cardBitmap);
                        break;
                    case ShareCardItem.TYPE_WECHAT_TIMELINE:
                        actionListener.shareTo("wei_xin", "share_wx_timeline", cardBitmap);
                        break;
                    case ShareCardItem.TYPE_WECHAT_FAVORITE:
                        actionListener.shareTo("wei_xin", "share_wx_favorite", cardBitmap);
                        break;

                    case ShareCardItem.TYPE_QQ_SESSION:
                        actionListener.shareTo("qq", "share_qq_friend", cardBitmap);
                        break;

                    case ShareCardItem.TYPE_QZONE:
                        actionListener.shareTo("qq", "share_qq_zone", cardBitmap);
                        break;
                    case ShareCardItem.TYPE_SINA:
                        actionListener.shareTo("wei_bo", "share_wb", cardBitmap);
                        break;
                    case ShareCardItem.TYPE_SYSTEM:
                        actionListener.onSystemShare();
                        break;
                    default:
                        shared = false;
                        break;
                }

                dismiss();
            }
        });
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    private void onDismissed(DialogInterface dialogInterface) {
        // Runs on cancel, on back, or after a tap on an unknown type; after a handled share it
        // stays silent.
        if (finishListener != null && !shared) {
            finishListener.onFinish();
        }
    }

    public static ShareCardDialog showShareCard(Context context, ShareCardData data,
                                                ShareActionListener listener, FinishListener finishListener) {
        ShareCardDialog cardDialog = new ShareCardDialog(context, data);
        // Listeners are set before show() so both are in place before any tap or dismiss can
        // happen.
        cardDialog.actionListener = listener;
        cardDialog.finishListener = finishListener;
        cardDialog.show();
        return cardDialog;
    }

    @Override
    public View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share_card, null);
        contentView.findViewById(R.id.tvCancel).setOnClickListener(this::onCancelClicked);

        bindCardViews(contentView);

        List<ShareCardItem> shareItems = ShareCardItem.defaultItems();
        RecyclerView shareList = contentView.findViewById(R.id.rlView);
        // One column per item: 5 items give 5 columns. When App.CHANNEL matches
        // CHANNEL_YINGYONGBAO, the TYPE_WECHAT_SESSION and TYPE_WECHAT_TIMELINE entries are left
        // out, giving 3 columns.
        setupShareList(shareList, shareItems, shareItems.size());

        return contentView;
    }

    public Bitmap captureView(View view) {
        // Returns null for a null view, and that null is then passed on as the shared bitmap.
        if (view == null) return null;

        view.setDrawingCacheEnabled(true);

        // Copies the cache bitmap, because turning the cache off on the next line releases it.
        Bitmap viewBmp = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return viewBmp;
    }

    public interface ShareActionListener {

        /**
         * 分享到第三方
         *
         * @param platform  第三方平台
         * @param eventName 事件名称
         */
        void shareTo(String platform, String eventName, Bitmap bmp);

        /**
         * 分享到系统
         */
        void onSystemShare();
    }

    public interface FinishListener {
        void onFinish();
    }

    /**
     * One grid entry: its type selects the share branch in onItemClicked, iconRes is drawn above
     * the label, and labelRes supplies the label text.
     */
    private static class ShareCardItem {
        /**
         * Type values are ids matched in onItemClicked, not positions in the grid.
         */
        private static final int TYPE_SYSTEM = 9;

        public static final int TYPE_WECHAT_SESSION = 1;
        public static final int TYPE_WECHAT_TIMELINE = 2;
        public static final int TYPE_WECHAT_FAVORITE = 3;

        public static final int TYPE_QQ_SESSION = 4;
        public static final int TYPE_QZONE = 6;

        public static final int TYPE_SINA = 5;



        private int type;
        private int iconRes;
        private int labelRes;

        public ShareCardItem(int type, int iconRes, int labelRes) {
            this.type = type;
            this.iconRes = iconRes;
            this.labelRes = labelRes;
        }

        /**
         * The order here is the on-screen order. The two TYPE_WECHAT entries are added only when
         * App.CHANNEL differs, ignoring case, from App.CHANNEL_YINGYONGBAO.
         */
        public static List<ShareCardItem> defaultItems() {
            List<ShareCardItem> shareItems = new ArrayList<>();

            if (!App.CHANNEL_YINGYONGBAO.equalsIgnoreCase(App.CHANNEL)) {
                shareItems.add(new ShareCardItem(
                        TYPE_WECHAT_SESSION, R.drawable.ic_share_session, R.string.dialog_share_wx_session));

                shareItems.add(new ShareCardItem(
                        TYPE_WECHAT_TIMELINE, R.drawable.ic_share_timeline, R.string.dialog_share_wx_timeline));
            }

            shareItems.add(new ShareCardItem(
                    TYPE_QQ_SESSION, R.drawable.ic_share_qq, R.string.dialog_share_qq));

            shareItems.add(new ShareCardItem(
                    TYPE_SINA, R.drawable.ic_share_sina, R.string.dialog_share_sina));

            shareItems.add(new ShareCardItem(
                    TYPE_QZONE, R.drawable.ic_share_qzone, R.string.dialog_share_zone));

            return shareItems;
        }
    }
}
