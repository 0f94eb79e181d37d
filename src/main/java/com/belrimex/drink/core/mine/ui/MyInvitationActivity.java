/*
 * Shows the user's invitation code, lets them share an invitation link, and lists the people
 * returned for that code. onCreate asks MyInvitationPresenter for the code. Its success callback
 * writes the code into my_invitation and only then posts it, together with the user's ak and sn,
 * to the invite-judge endpoint. Each element of the returned array is kept as a JSON string in
 * use, and MylocalAdapter parses one string per row to show a name, phone and avatar. The share
 * button reads the code back from my_invitation, so the link carries whatever text that view holds
 * when the button is tapped.
 */
package com.belrimex.drink.core.mine.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.mine.presenter.MyInvitationPresenter;
import com.belrimex.drink.core.mine.view.MyInvitationView;
import com.belrimex.drink.data.bean.MyInvitation;
import com.belrimex.drink.util.DisplayUtil;
import com.belrimex.drink.util.XImageUtils;
import com.belrimex.drink.util.share.ShareCore;
import com.belrimex.drink.widget.popupwindow.SharePopupHb;
import com.belrimex.drink.widget.recycleview.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyInvitationActivity extends BaseActivity implements MyInvitationView {

      /**
       * These fields are package-private and annotated so that MyInvitationActivity_ViewBinding
       * can assign them directly.
       */
      @BindView(R.id.titlebar_back)
      ImageView titlebar_back;
      @BindView(R.id.titlebar_name)
      TextView titlebar_name;

      @BindView(R.id.my_invitaiton_share)
      Button my_invitaiton_share;
      @BindView(R.id.my_invitation)
      TextView my_invitation;
      @BindView(R.id.judge_recycle)
      RecyclerView judge_recycle;
      @BindView(R.id.my_invitation_linear)
      TextView my_invitation_linear;
      private   MylocalAdapter adapter;
      private Context context;
      public String url = "";
      /**
       * The adapter is handed this same list object, not a copy, so its rows are exactly what the
       * response loop added here.
       */
      private List<String> use = new ArrayList<>();
      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
              // The activity is kept as a Context so the anonymous listeners and callbacks below
              // can build the popup, layout manager and adapter.
              context = this;
              // The presenter answers through getProducesTypeSuccess, which is what starts the
              // invite-judge request.
              new MyInvitationPresenter(this).getProducesType(getApp().getUser_2());
            titlebar_back.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                        finish();
                  }
            });
              my_invitaiton_share.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                        SharePopupHb sharePopupUtil = new SharePopupHb(context);
                        try{
                              SharedPreferences sharedPreferences = getSharedPreferences("loginUser", 0);
                              String username =  sharedPreferences.getString("username","");
                              // The share link's data fragment is the invitation code, an
                              // underscore and the stored username. For example, code A1B2 and
                              // username u give "A1B2_u". Every listener method is empty, so the
                              // share outcome is ignored.
                              sharePopupUtil.setContent("yq", "【51喝水平台】点我领取喝水大礼包啦！", "http://share.example/images/drink/libao.png", "连接人与饮水，专业倡导健康饮水的订水平台。","http://share.example/v1/vueactivity/Invitation/#data="+my_invitation.getText().toString()+"_"+username, new ShareCore.ShareCustomListener() {
                                    @Override
                                    public void channelSelect(String channel) {
                                    }

                                    @Override
                                    public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                                    }

                                    @Override
                                    public void onError(Platform platform, int action, Throwable error) {
                                    }

                                    @Override
                                    public void onCancel(Platform platform, int action) {
                                    }
                              });
                              // The popup is anchored to the share button and pinned to the bottom
                              // of the screen.
                              sharePopupUtil.showAtLocation(my_invitaiton_share, Gravity.BOTTOM, 0, 0);
                        }catch (Exception e){
                              // Any failure while building or showing the popup is only printed;
                              // the user sees nothing.
                              e.printStackTrace();
                        }

                  }
            });
              titlebar_name.setText("邀请码");
      }

      @Override
      public void getProducesTypeSuccess(MyInvitation producesNameSuccess) {
            // Appending "" turns whatever getInviteCode returns into text. A null value would
            // appear as "null".
            my_invitation.setText(producesNameSuccess.getData().getInviteCode()+"");
            // This call must come after setText, because the request reads the code back from
            // my_invitation.
            goToCheckPhoneIsExist();
      }

      @Override
      protected void onDestroy() {
            super.onDestroy();
      }

      private void goToCheckPhoneIsExist() {

            String url = ApiConfig.getApiPostUrl(ApiConfig.Login.invite_judge);
            RequestParams params_phone = new RequestParams(url);
            params_phone.addBodyParameter("ak",getApp().getUser_2().getData().getAk());
            params_phone.addBodyParameter("sn",getApp().getUser_2().getData().getSn());
            params_phone.addBodyParameter("code",my_invitation.getText().toString());
            x.http().post(params_phone, new Callback.CommonCallback<String>() {
                  @Override
                  public void onSuccess(String result) {
                        try {
                              // The dialog is dismissed before parsing, so it closes even if the
                              // JSON handling throws.
                              getDialog().dismiss();
                              JSONObject obj = new JSONObject(result);
                              String status = obj.getString("status");
                              String message = obj.getString("message");
                              Log.v("result",result);
                              // For any reply other than status 200 with message OK, nothing in
                              // the list area changes.
                              if (status.equals("200") && message.equals("OK")) {
                                    String data = obj.getString("data");
                                    JSONArray json1 = new JSONArray(data);
                                    for (int i = 0; i < json1.length(); i++) {
                                          // String.valueOf on an object element gives its JSON
                                          // text. onBindViewHolder parses each of these strings
                                          // again for one row.
                                          use.add(String.valueOf(json1.get(i)));
                                    }
                                    // The my_invitation_linear view is hidden once at least one
                                    // entry exists. With an empty array, it keeps the visibility
                                    // set by the layout.
                                    if (use.size()!=0){
                                          my_invitation_linear.setVisibility(View.GONE);
                                    }
                                    // Each successful reply installs a fresh layout manager and
                                    // adapter on the RecyclerView.
                                    FullyLinearLayoutManager mLayoutManager = new FullyLinearLayoutManager(context);
                                    judge_recycle.setItemAnimator(new DefaultItemAnimator());//设置动画
                                    judge_recycle.setLayoutManager(mLayoutManager);
                                    adapter = new MylocalAdapter(context, use);
                                    judge_recycle.setAdapter(adapter);
                              }
                        } catch (Exception e) {
                              // Parsing failures are only printed, and the list is left as it was.
                              e.printStackTrace();
                        }
                  }
                  @Override
                  public void onError(Throwable ex, boolean isOnCallback) {
                        if (ex instanceof HttpException) {
                              if (((HttpException) ex).getCode() == 415)
                                    reLogin();
                        }else{
                              getDialog().dismiss();
                        }
                  }
                  @Override
                  public void onCancelled(CancelledException cex) {
                  }
                  @Override
                  public void onFinished() {
                  }
            });
      }
      @Override
      public int setView() {
            return R.layout.activity_my_invitation;
      }

      public class MylocalAdapter extends RecyclerView.Adapter<MylocalAdapter.MyViewHolder> {

            private Context mContext;
            private LayoutInflater inflater;
            private List<String> mDatas;
            public MylocalAdapter(Context context, List<String> datas) {
                  mContext = context;
                  mDatas = datas;
                  inflater = LayoutInflater.from(mContext);
            }

            @Override
            public int getItemCount() {
                  // The row count follows the shared use list.
                  return mDatas.size();
            }

            @Override
            public void onBindViewHolder(MyViewHolder holder, int position) {
                  try{
                        JSONObject data_ji = new JSONObject(mDatas.get(position));
                        // An empty shortname falls back to a fixed label instead of leaving the
                        // name blank.
                        if(data_ji.getString("shortname").equals("")){
                              holder.judge_name.setText("新客户");
                        }else{
                              holder.judge_name.setText(data_ji.getString("shortname"));
                        }
                        holder.judge_phone.setText(data_ji.getString("cau_username"));
                        // An empty photo_url shows the bundled default avatar. Otherwise the image
                        // path is pgt_path followed by photo_url, and 200 is passed to
                        // jointPhotoUrl.
                        if(data_ji.getString("photo_url").equals("")){
                              holder.judge_image.setImageResource(R.drawable.ic_touxiang_icon);
                        }else{
                              // The 40 passed to dp2px is in dp and is converted to pixels for the
                              // current screen.
                              XImageUtils.display(holder.judge_image, ApiConfig.jointPhotoUrl(data_ji.getString("pgt_path") + data_ji.getString("photo_url"),200),
                                      DisplayUtil.dp2px(getBaseContext(), 40));
                        }
                  }catch (Exception e){
                        // A missing key stops binding at that field. Views not yet set for this
                        // row keep whatever they held before.
                        e.printStackTrace();
                  }


            }
            @Override
            public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                  // attachToRoot is false because RecyclerView adds item views itself. The parent
                  // is passed only so the row's layout params are built correctly.
                  View view = inflater.inflate(R.layout.activity_judge, parent, false);
                  MyViewHolder viewHolder = new MyViewHolder(view);
                  return viewHolder;
            }
            /**
             * The holder looks up the avatar, name and phone views once, so binding does not
             * search the row each time.
             */
            class MyViewHolder extends RecyclerView.ViewHolder {
                  ImageView judge_image;
                  TextView judge_name, judge_phone;
                  public MyViewHolder(View view) {
                        super(view);
                        judge_image = (ImageView) view.findViewById(R.id.judge_image);
                        judge_name = (TextView) view.findViewById(R.id.judge_name);
                        judge_phone = (TextView) view.findViewById(R.id.judge_phone);
                  }
            }
      }
}
