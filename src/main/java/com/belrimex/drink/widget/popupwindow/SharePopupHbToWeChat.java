/*
 * Shows a full-width share popup limited to two WeChat targets, friends and moments, plus a cancel
 * button, with all three clicks handled by the popup itself. setContent stores the mode code, the
 * content and the listener. Tapping either target passes that content to ShareCore unchanged, then
 * dismisses the popup; cancel notifies the listener before dismissing. The nested Adapter carries
 * the per-channel rewrite logic of the other share popups, but it writes its results back into the
 * fields.
 */
package com.belrimex.drink.widget.popupwindow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.belrimex.drink.R;
import com.belrimex.drink.util.share.ShareChannel;
import com.belrimex.drink.util.share.ShareCore;

import java.util.List;

/**
 * 分享弹窗，只分享到微信（朋友及朋友圈）
 */
public class SharePopupHbToWeChat extends BasePopup implements View.OnClickListener {

    private Button btn_cancel;                                    //取消
    private ImageView iv_wechat;                                  //微信好友分享按钮
    private ImageView iv_wechat_moments;                          //微信朋友圈分享按钮
    private ShareCore shareCore;                                  //分享核心工具类
    public String name;                                        //zs赠送sy索要yq邀请
    private String title;                                         //title
    private String imageUrl;                                      //图片
    private String text;                                          //text
    private String url;                                           //url
    private ShareCore.ShareCustomListener listener;              //分享监听
    public Integer positiona;
    public static final String COPY = "copy";


    public SharePopupHbToWeChat(Context context) {
        super(context);

        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_share_hb_to_wechat, null, false);
        // setContentView looks up the three controls and registers this popup as their click
        // listener, so the layout must contain btn_cancel, iv_wechat and iv_wechat_moments.
        setContentView(contentView);
        setWidth(-1);                           //设置页面填充满屏幕
        setHeight(-2);
        // Created after the listeners are attached; they read it only on a click, after the
        // constructor has returned.
        shareCore = new ShareCore(context);
    }

    //设置分享的内容
    public void setContent(String name, String title, String imageUrl, String text, String url, ShareCore.ShareCustomListener listener) {
        this.name = name;
        this.title = title;
        this.imageUrl = imageUrl;
        this.text = text;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);

        btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        iv_wechat = (ImageView) contentView.findViewById(R.id.iv_wechat);
        iv_wechat.setOnClickListener(this);
        iv_wechat_moments = (ImageView) contentView.findViewById(R.id.iv_wechat_moments);
        iv_wechat_moments.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; any other id is ignored.
        switch (view.getId()) {
            case R.id.btn_cancel:
                if (listener != null) {
                    // Cancel passes a null platform and 0 to the listener.
                    listener.onCancel(null, 0);
                }
                dismiss();
                break;
            case R.id.iv_wechat:
                shareWechatOrWechatMoments(Wechat.NAME);
                break;
            case R.id.iv_wechat_moments:
                shareWechatOrWechatMoments(WechatMoments.NAME);
                break;
        }
    }

    //分享微信或微信朋友圈
    private void shareWechatOrWechatMoments(String type) {
        // The title and text go out exactly as setContent stored them; this path does no rewrite
        // by mode code.
        shareCore.showShare(type, title,
                imageUrl,
                text, url,
                listener);
        dismiss();
    }


    /**
     * Renders ShareChannel items as tappable icons; the list is kept as given, and a null list
     * counts as zero items.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<ShareChannel> shareChannelLista;

        public Adapter(List<ShareChannel> shareChannelLista) {
            this.shareChannelLista = shareChannelLista;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyadapter_share_popup, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.iv.setImageResource(shareChannelLista.get(position).iconRec);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the tapped index before sharing.
                    positiona = position;
                    // the result of this check is not used
                    if (title.equals("【红包索要】51喝水平台") || title.equals("【51喝水平台】点我领取喝水大礼包啦！")) {
                    }
                    // The rewrites assign the title and text fields directly, so the new values
                    // carry into later shares until setContent runs again; with name "yq", title
                    // "T" and text "X", a moments tap leaves title as "TX".
                    if (shareChannelLista.get(position).name.equals("WechatMoments")) {
                        // name must be set before a moments or weibo tap, because the switch needs
                        // a non-null String; codes other than zs, sy and yq keep the stored
                        // values.
                        switch (name) {
                            case "zs":
                                title = "【51喝水红包赠送】" + text;
                                break;
                            case "sy":
                                title = "【51喝水红包索要】" + text;
                                break;
                            case "yq":
                                title += text;
                                break;
                        }
                    } else if (shareChannelLista.get(position).name.equals("SinaWeibo")) {
                        // For weibo, the text is rewritten and the title left alone; yq prefixes
                        // the current title to the text.
                        switch (name) {
                            case "zs":
                                text = "【51喝水红包赠送】" + text;
                                break;
                            case "sy":
                                text = "【51喝水红包索要】" + text;
                                break;
                            case "yq":
                                text = title + text;
                                break;
                        }
                    }
                    shareCore.showShare(shareChannelLista.get(position).name, title,
                            imageUrl,
                            text, url,
                            listener);
                    // Closes after each share, whichever channel was tapped.
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return shareChannelLista == null ? 0 : shareChannelLista.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv;

            public ViewHolder(View itemView) {
                super(itemView);
                iv = (ImageView) itemView.findViewById(R.id.iv);
            }
        }
    }

}
