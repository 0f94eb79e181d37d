/*
 * Shows a full-width share sheet with a grid of six share channels and a cancel button, and hands
 * the chosen channel to ShareCore. Before showing it, the caller stores the title, image URL,
 * text, URL and an optional listener through setContent; these fields are read only when an icon
 * is tapped. setContentView builds the fixed channel list and its adapter. Each tap records the
 * index, shares with the stored content, then dismisses the popup.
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

public class SharePopup extends BasePopup {
    public static final String COPY = "copy";
    /**
     * Assigned in the constructor after setContentView has attached the click listeners; those
     * listeners read it only on a tap, after construction has finished.
     */
    private ShareCore shareCore;
	public String naem;//zs赠送sy索要yq邀请
    private String title;
    private String imageUrl;
    private String text;
    private String url;
    /**
     * Index of the last tapped channel, null until the first tap; for example, tapping the QQ icon
     * sets it to 2.
     */
    public Integer positiona;
    private ShareCore.ShareCustomListener listener;


    public SharePopup(Context context) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_share_new, null, false));
        setWidth(-1);
        setHeight(-2);
        shareCore = new ShareCore(context);
    }

    public void setContent(String title, String imageUrl, String text, String url, ShareCore.ShareCustomListener listener) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.text = text;
        this.url = url;
        this.listener = listener;


    }
    /**
     * Shares without a listener, so neither taps nor cancel produce callbacks.
     */
    public void setContent(String title, String imageUrl, String text, String url) {
        setContent(title, imageUrl, text, url, null);

    }

    public void setContent(String content) {
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        RecyclerView rv = (RecyclerView) contentView.findViewById(R.id.rv_share);
        Button button = (Button) contentView.findViewById(R.id.bt);
        // The order fixes both the grid position and the value positiona takes. COPY is a custom
        // name for the link icon, and ShareCore receives it the same way as the platform names.
        List<ShareChannel> shareChannelList = new ArrayList<>();
        shareChannelList.add(new ShareChannel(R.mipmap.wx_dpi, Wechat.NAME));
        shareChannelList.add(new ShareChannel(R.mipmap.ic_wx_pyq, WechatMoments.NAME));
        shareChannelList.add(new ShareChannel(R.mipmap.ic_qq, QQ.NAME));
        shareChannelList.add(new ShareChannel(R.mipmap.ic_qq_kj, QZone.NAME));
        shareChannelList.add(new ShareChannel(R.mipmap.ic_wb, SinaWeibo.NAME));
        shareChannelList.add(new ShareChannel(R.mipmap.ic_fzlj, COPY));
        rv.setAdapter(new Adapter(shareChannelList));
        // Four columns lay out the six icons as four in the first row and two in the second.
        rv.setLayoutManager(new GridLayoutManager(contentView.getContext(), 4));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is reported to the listener with a null platform and 0 before the popup
                // closes.
                if (listener != null) {
                    listener.onCancel(null, 0);
                }
                dismiss();
            }
        });
    }


    /**
     * Binds each ShareChannel to an icon cell; the channel name decides where ShareCore shares.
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
					// The position captured at bind time is an index into shareChannelLista, which
					// never changes after setContentView.
					positiona=position;
                    shareCore.showShare(shareChannelLista.get(position).name, title,
                            imageUrl,
                            text, url,
                            listener);
                    // Dismisses right after starting the share, so each opening of the popup
                    // handles a single share.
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
