/*
 * Runs one online payment and reports it on a PublishSubject of RxPay codes. payOnline fetches the
 * credential through the app's data manager and requires status 200. It then parses PayInfo and
 * either starts Alipay on a worker thread or sends a WeChat request. Alipay results come back
 * through mHandler, and WeChat-style codes arrive as PayStateEvent on EventBus, which is
 * registered in onCreate and unregistered in onDestroy. Each outcome either sends one code and
 * completes the subject, or sends an error. initPublishSubject must run before payOnline so that
 * the subject exists.
 */
package com.belrimex.drink.util.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.error.ComException;
import com.belrimex.drink.util.JsonUtils;
import com.belrimex.drink.util.rx.RxUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RxPingFragment extends Fragment {
  
  /**
   * Replaced for each payment. The handler, the EventBus callback and the error consumer all write
   * to whichever subject is current at the time.
   */
  private PublishSubject<Integer> mPublishSubject;
  
  /**
   * Holds the request subscriptions. clear in onDestroyView disposes any pending request and
   * leaves the container usable for later ones.
   */
  protected CompositeDisposable mCompositeDisposable;
  
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
    // A retained instance keeps its subject and handler across configuration changes, so a payment
    // started before a rotation can still report its result.
    setRetainInstance(true);
  }
  
  public void initPublishSubject() {
    mPublishSubject = PublishSubject.create();
  }
  
  public PublishSubject<Integer> getPublishSubject() {
    return mPublishSubject;
  }
  
  protected void addDisposable(Disposable disposable) {
    if (mCompositeDisposable == null) {
      mCompositeDisposable = new CompositeDisposable();
    }
    mCompositeDisposable.add(disposable);
  }
  
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (mCompositeDisposable != null)
      mCompositeDisposable.clear();
  }
  
  public void payOnline(final String order_id, final String channel) {
    // Any status other than 200 becomes a ComException carrying a lambda that calls payOnline
    // again with the same order and channel.
    addDisposable(MyApp.getInstance().getDataManager().payOnline(order_id,channel)
        .compose(RxUtils.ioToMain())
        .flatMap((Function<JsonObject, ObservableSource<JsonObject>>) jsonObject -> {
          Log.d("pay", "apply: " + jsonObject.toString());
          // status and result are read directly. A reply that lacks them throws inside flatMap,
          // and that exception reaches the error consumer below.
          if (jsonObject.get("status").getAsInt() == 200) {
            return Observable.just(jsonObject.get("result").getAsJsonObject());
          } else {
            return Observable.error(new ComException("支付失败，请稍后再试", () -> payOnline(order_id, channel)));
          }
        })
        .subscribe(new Consumer<JsonObject>() {
          @Override
          public void accept(@NonNull JsonObject jsonObject) throws Exception {
            // A missing credential, an empty Alipay string or an unmatched channel emits nothing
            // and leaves the subject open.
            if (jsonObject != null) {
              JsonObject json = JsonUtils.getJsonObject(jsonObject.get("credential"));
              if (json != null) {
                //拿到支付的实体类
                Gson gson = new Gson();
                PayInfo payInfo = gson.fromJson(json, PayInfo.class);
                if (payInfo != null) {
                  switch (channel) {
                    case "alipay":
                      String orderinfo = payInfo.getAlipay();
                      if (!TextUtils.isEmpty(orderinfo)) {
                        AliPay(orderinfo);
                      }
                      break;
                    case "wx":
                      WxPayBean wxPayBean = payInfo.getWx();
                      if (wxPayBean != null) {
                        WechatPay(wxPayBean);
                      }
                      break;
                  }
                }
              }
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(@NonNull Throwable throwable) throws Exception {
            // Request errors, including the ComException above, end the subject with onError.
            mPublishSubject.onError(throwable);
          }
        }));
  }
  
  private static final int SDK_PAY_FLAG = 1;
  
  /**
   * Bound to the Looper of the thread that constructs this fragment, where Alipay results are then
   * delivered.
   */
  @SuppressLint("HandlerLeak")
  private Handler mHandler = new Handler() {
    @SuppressWarnings("unused")
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case SDK_PAY_FLAG: {
          @SuppressWarnings("unchecked")
          PayResult payResult = new PayResult((Map<String, String>) msg.obj);
          String resultInfo = payResult.getResult();
          String resultStatus = payResult.getResultStatus();
          // 判断resultStatus 为9000则代表支付成功
          if (TextUtils.equals(resultStatus, "9000")) {
            //支付成功
            mPublishSubject.onNext(RxPay.SUCCESS);
          } else {
            // Status 6001 maps to CANCEL. Any other status other than 9000, including a null one,
            // maps to FAIL.
            if (TextUtils.equals(resultStatus, "6001")) {
              //手动取消了支付
              mPublishSubject.onNext(RxPay.CANCEL);
            } else {
              //其他情况表示支付失败
              mPublishSubject.onNext(RxPay.FAIL);
            }
          }
          // The subject completes after its single code. A later event sent to the same subject is
          // ignored.
          mPublishSubject.onComplete();
          break;
        }
      }
    }
  };
  
  /**
   * 支付宝支付
   *
   * @param orderinfo
   */
  private void AliPay(final String orderinfo) {
    // payV2 blocks until the Alipay flow finishes, so it runs on a new thread. Its result map is
    // handed to mHandler.
    Runnable payRunnable = new Runnable() {
      @Override
      public void run() {
        PayTask alipay = new PayTask(getActivity());
        Map<String, String> result = alipay.payV2(orderinfo, true);
        
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        mHandler.sendMessage(msg);
      }
    };
    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }
  
  /**
   * 微信支付
   *
   * @param wxPayBean
   */
  private void WechatPay(WxPayBean wxPayBean) {
    // Nothing is sent to the subject once the request goes out. The next value it receives comes
    // from onEventBusCome.
    IWXAPI msgApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
    // 将该app注册到微信
    msgApi.registerApp("YOUR_WECHAT_APP_ID");
    boolean isPaySupported = msgApi.isWXAppInstalled();
    //判断是否安装了微信客户端
    if (isPaySupported) {
      PayReq request = new PayReq();
      request.appId = "YOUR_WECHAT_APP_ID";
      request.partnerId = wxPayBean.getPartnerid();
      request.prepayId = wxPayBean.getPrepayid();
      request.packageValue = "Sign=WXPay";
      request.nonceStr = wxPayBean.getNoncestr();
      request.timeStamp = wxPayBean.getTimestamp();
      request.sign = wxPayBean.getSign();
      //发送请求到微信
      msgApi.sendReq(request);
    } else {
      //尚未安装微信客户端
      mPublishSubject.onError(new ComException("尚未安装微信客户端"));
    }
  }
  
  /**
   * Runs on the main thread whatever thread posted the event. Any code other than 0, -1 or -2
   * sends no value but still completes the subject; for example, code 3 only calls onComplete.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventBusCome(PayStateEvent event) {
    if (event != null) {
      switch (event.getPayStateCode()) {
        case -1:
          //支付失败
          mPublishSubject.onNext(RxPay.FAIL);
          break;
        case 0:
          //支付成功
          mPublishSubject.onNext(RxPay.SUCCESS);
          break;
        case -2:
          //手动取消了支付
          mPublishSubject.onNext(RxPay.CANCEL);
          break;
      }
      mPublishSubject.onComplete();
    }
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Undoes the registration made in onCreate. Because the fragment is retained, this runs when
    // the fragment is finally removed and not on a rotation.
    EventBus.getDefault().unregister(this);
  }
}
