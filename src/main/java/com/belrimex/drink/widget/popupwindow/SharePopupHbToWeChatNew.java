/*
 * Shows a bottom share sheet with WeChat, WeChat Moments, QR-code and cancel buttons. The
 * constructor inflates the layout, and the overridden setContentView binds each button to onClick.
 * setContent must be called before a share tap, because the stored title, image, text, url and
 * listener go straight to ShareCore.showShare. The QR-code button opens a second popup, anchored
 * to the toolbar, that shows the user's name, avatar and a QR image for the logged-in id. The
 * inner Adapter shares through any ShareChannel, and rewrites title or text first for Moments and
 * SinaWeibo.
 */
package com.belrimex.drink.widget.popupwindow;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.util.DisplayUtil;
import com.belrimex.drink.util.XImageUtils;
import com.belrimex.drink.util.share.ShareChannel;
import com.belrimex.drink.util.share.ShareCore;

import java.util.List;

public class SharePopupHbToWeChatNew extends BasePopup implements View.OnClickListener {

    public static final String COPY = "copy";
    private Activity mActivity;
    private Button btn_cancel;
    private ImageView iv_wechat;
    private ImageView iv_wechat_moments;
    private ShareCore shareCore;

    private String title;
    private String imageUrl;
    private String text;
    private String url;
    private ShareCore.ShareCustomListener listener;

    private RelativeLayout rl_qr_code;//二维码
    private BasePopup basePopup;//二维码弹窗
    private String userName = "";
    private String userIconUrl = "";
    private Toolbar mToolbar;
    /**
     * Set by an Adapter item click to the position of the tapped channel.
     */
    public Integer positiona;
    /**
     * Read only by the Adapter; its value "sy", "zs" or "yq" picks which prefix is added to title
     * or text.
     */
    public String name;

    /**
     * The user name, avatar URL and toolbar are kept for initCodePopup. Inflating here calls the
     * overridden setContentView, so the click listeners are attached before the popup can be
     * shown.
     */
    public SharePopupHbToWeChatNew(Activity activity, String userName, String userIconUrl, Toolbar mToolbar) {
        super(activity);
        this.mActivity = activity;
        this.userName = userName;
        this.userIconUrl = userIconUrl;
        this.mToolbar = mToolbar;
        setContentView(LayoutInflater.from(mActivity).inflate(R.layout.popup_share_hb_to_wechat_new, null, false));
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        shareCore = new ShareCore(mActivity);
    }

    /**
     * Nothing is copied or checked. Until this runs, every share field is null and a share tap
     * passes nulls to ShareCore.
     */
    public void setContent( String name,String title, String imageUrl, String text, String url, ShareCore.ShareCustomListener listener) {
        this.name=name;
        this.title = title;
        this.imageUrl = imageUrl;
        this.text = text;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void setContentView(View contentView) {
        // Each of the four ids must exist in the inflated layout. If one is missing, findViewById
        // returns null and the setOnClickListener call after it throws.
        super.setContentView(contentView);
        btn_cancel = contentView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        iv_wechat = contentView.findViewById(R.id.iv_wechat);
        iv_wechat.setOnClickListener(this);
        iv_wechat_moments = contentView.findViewById(R.id.iv_wechat_moments);
        iv_wechat_moments.setOnClickListener(this);
        rl_qr_code = contentView.findViewById(R.id.rl_qr_code);
        rl_qr_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wechat:
                shareWechatOrWechatMoments(Wechat.NAME);
                break;
            case R.id.iv_wechat_moments:
                shareWechatOrWechatMoments(WechatMoments.NAME);
                break;
            //二维码
            case R.id.rl_qr_code:
                // The QR popup is created and shown before this sheet is dismissed; basePopup is
                // its own field, so it stays open after the dismiss.
                initCodePopup();
                this.dismiss();
                break;
            case R.id.btn_cancel:
                // The listener is optional; onCancel receives null and 0.
                if (listener != null) {
                    listener.onCancel(null, 0);
                }
                this.dismiss();
                break;
            default:
                break;
        }
    }
    /**
     * Passes the ShareSDK platform NAME constant as the channel, and dismisses the sheet right
     * after the showShare call returns.
     */
    private void shareWechatOrWechatMoments(String shareChannel) {
        shareCore.showShare(shareChannel, title, imageUrl, text, url, listener);
        this.dismiss();
    }

    /**
     * 初始化二维码弹出弹窗
     */
    protected void initCodePopup() {

        // A fresh view and BasePopup are built on every call, replacing any earlier basePopup
        // reference.
        View view = mActivity.getLayoutInflater().inflate(R.layout.activity_qr_code, null, false);
        basePopup = new BasePopup(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置动画
        basePopup.setAnimationStyle(android.R.style.Animation_Dialog);

        ImageView iv = (ImageView) view.findViewById(R.id.qr_code_image);
        ImageView ivX = (ImageView) view.findViewById(R.id.qr_code_x);
        TextView two_dimension_code_name = (TextView) view.findViewById(R.id.qr_code_name);
        ImageView mine_touxiang_d = (ImageView) view.findViewById(R.id.mine_touxiang_d);

        SharedPreferences sp = mActivity.getSharedPreferences("loginUser", Activity.MODE_PRIVATE);
        // The id stored under "loginUser" is appended as the cId query value; it is empty when no
        // id is stored.
        String id = sp.getString("id", "");

        //显示用户
        if (!TextUtils.isEmpty(userName)) {
            two_dimension_code_name.setText(userName);
        }

        //显示头像
        if (!TextUtils.isEmpty(userIconUrl)) {
            // The avatar URL comes from jointPhotoUrl with 200, and the call also gets 40dp
            // converted to pixels for this device.
            XImageUtils.display(mine_touxiang_d, ApiConfig.jointPhotoUrl(userIconUrl, 200), DisplayUtil.dp2px(mActivity, 40));
        }

        //显示个人二维码
        XImageUtils.display(iv, ApiConfig.atHost("https://api.drink-service.example/2/backend/web/index.php?r=client/show-client-qrcode&cId="+id));

        ivX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCodePopup();
            }
        });
        // Shown at the top of the toolbar's window with zero offsets, so mToolbar must already be
        // attached to a window.
        basePopup.showAtLocation(mToolbar, Gravity.TOP, 0, 0);

    }
    //关闭二维码
    public void closeCodePopup() {
        // The null and isShowing checks make repeated calls do nothing; clearing the field lets
        // the next initCodePopup start fresh.
        if (basePopup != null && basePopup.isShowing()) {
            basePopup.dismiss();
            basePopup = null;

        }
    }
    /**
     * Binds one icon per ShareChannel. A tap shares through that channel's name, then dismisses
     * the outer sheet.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<ShareChannel> shareChannelLista;

        public Adapter(List<ShareChannel> shareChannelLista) {
            this.shareChannelLista = shareChannelLista;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyadapter_share_popup, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
            ViewHolder viewHolder = (ViewHolder) vh;
            viewHolder.iv.setImageResource(shareChannelLista.get(position).iconRec);


            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiona = position;
                    if (title.equals("【红包索要】51喝水平台")){

                    }else if ((title.equals("【51喝水平台】点我领取喝水大礼包啦！"))){
                    }
                    //分享微信朋友圈
                    if (shareChannelLista.get(position).name.equals("WechatMoments")) {

                        // A name matching none of the cases leaves title unchanged.
                        switch (name) {
                            case "sy":
                                title = "【51喝水红包索要】" + text;
                                break;
                            case "zs":
                                title = "【51喝水红包赠送】" + text;
                                break;
                            case "yq":
                                title = title + text;
                                break;
                        }
                    } else if (shareChannelLista.get(position).name.equals("SinaWeibo")) {
                        // Weibo rewrites text rather than title. For "yq", text becomes the
                        // current title followed by the old text.
                        switch (name) {
                            case "sy":
                                text = "【51喝水红包索要】" + text;
                                break;
                            case "zs":
                                text = "【51喝水红包赠送】" + text;
                                break;
                            case "yq":
                                text = title + text;
                                break;
                        }
                    }

                    shareCore.showShare(shareChannelLista.get(position).name, title, imageUrl, text, url, listener);
                    SharePopupHbToWeChatNew.this.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return shareChannelLista == null ? 0 : shareChannelLista.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView iv;

            public ViewHolder(View rootView) {
                super(rootView);
                iv = (ImageView) rootView.findViewById(R.id.iv);
            }
        }
    }
}
