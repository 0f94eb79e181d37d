/*
 * Shows the same six-channel share grid as a full-width popup, but adjusts the title or text per
 * channel according to a mode code stored with the content. setContent must run before an icon is
 * tapped, because the tap handler reads naem, title and text from the fields. On a tap, the
 * handler records the index, builds the share title and text for that channel, passes them to
 * ShareCore and dismisses. Cancel notifies the listener and dismisses.
 */
package com.belrimex.drink.widget.popupwindow;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.belrimex.drink.R;
import com.belrimex.drink.util.share.ShareChannel;
import com.belrimex.drink.util.share.ShareCore;

import java.util.ArrayList;
import java.util.List;

public class SharePopupHb extends BasePopup {
    public static final String COPY = "copy";
    private ShareCore shareCore;
    public String naem;//zs赠送sy索要yq邀请
    private String title;
    private String imageUrl;
    private String text;
    private String url;
    public Integer positiona;
    private ShareCore.ShareCustomListener listener;


    public SharePopupHb(Context context) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_share_new, null, false));
        setWidth(-1);
        setHeight(-2);
        shareCore = new ShareCore(context);
    }

    /**
     * Stores the mode code and the content; each call replaces all six values, including replacing
     * the listener with null if null is passed.
     */
    public void setContent(String naem, String title, String imageUrl, String text, String url, ShareCore.ShareCustomListener listener) {
        this.naem = naem;
        this.title = title;
        this.imageUrl = imageUrl;
        this.text = text;
        this.url = url;
        this.listener = listener;


    }


    public void setContent(String content) {
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        RecyclerView rv = (RecyclerView) contentView.findViewById(R.id.rv_share);
        Button button = (Button) contentView.findViewById(R.id.bt);
        // Channel names come from the share library's NAME constants, and the tap handler compares
        // them against string literals to choose a rewrite.
        List<ShareChannel> shareChannelList = new ArrayList<>();
        shareChannelList.add(new ShareChannel(R.mipmap.wx_dpi, Wechat.NAME));
        shareChannelList.add(new ShareChannel(R.mipmap.ic_wx_pyq, WechatMoments.NAME));
        shareChannelList.add(new ShareChannel(R.mipmap.ic_qq, QQ.NAME));
        shareChannelList.add(new ShareChannel(R.mipmap.ic_qq_kj, QZone.NAME));
        shareChannelList.add(new ShareChannel(R.mipmap.ic_wb, SinaWeibo.NAME));
        shareChannelList.add(new ShareChannel(R.mipmap.ic_fzlj, COPY));
        rv.setAdapter(new Adapter(shareChannelList));
        rv.setLayoutManager(new GridLayoutManager(contentView.getContext(), 4));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is reported with a null platform and 0, then the popup closes.
                if (listener != null) {
                    listener.onCancel(null, 0);
                }
                dismiss();
            }
        });
    }


    /**
     * Binds each channel to an icon cell and holds the per-channel rewrite logic that runs on a
     * tap.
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
                    // Stores the tapped index so the caller can read it after the popup closes.
                    positiona = position;
                    // Starts from the stored values; only moments and weibo taps change one of
                    // them.
                    String shareTitle = title;
                    String shareText = text;
                    // the result of this check is not used
                    if (title.equals("【红包索要】51喝水平台") || title.equals("【51喝水平台】点我领取喝水大礼包啦！")) {
                    }
                    // These literals must equal the NAME constants the channel list was built
                    // from, or neither rewrite runs. The rewritten values are kept in locals, so
                    // the fields stay as setContent left them for any later share from this popup.
                    if (shareChannelLista.get(position).name.equals("WechatMoments")) {
                        // naem must be non-null here, because switching on a null String throws.
                        // Codes other than zs, sy and yq leave the title as stored. With naem
                        // "yq", title "T" and text "X", the moments title becomes "TX"; zs or sy
                        // replace the stored title with a fixed prefix plus the text.
                        switch (naem) {
                            case "zs":
                                shareTitle = "【51喝水红包赠送】" + text;
                                break;
                            case "sy":
                                shareTitle = "【51喝水红包索要】" + text;
                                break;
                            case "yq":
                                shareTitle += text;
                                break;
                        }
                    } else if (shareChannelLista.get(position).name.equals("SinaWeibo")) {
                        // The weibo branch rewrites the text instead of the title: with naem "yq",
                        // title "T" and text "X", the shared text is "TX" and the title goes out
                        // unchanged.
                        switch (naem) {
                            case "zs":
                                shareText = "【51喝水红包赠送】" + text;
                                break;
                            case "sy":
                                shareText = "【51喝水红包索要】" + text;
                                break;
                            case "yq":
                                shareText = title + text;
                                break;
                        }
                    }
                    // Channels other than moments and weibo share the stored title and text
                    // unchanged.
                    shareCore.showShare(shareChannelLista.get(position).name, shareTitle,
                            imageUrl,
                            shareText, url,
                            listener);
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
