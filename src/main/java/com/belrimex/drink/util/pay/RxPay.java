/*
 * Gives callers an Observable of payment outcome codes by passing the work to a fragment with no
 * UI attached to the activity. The fragment is found by the simple name of its class and is added
 * only when none exists yet, so RxPay instances on the same activity share one fragment. Each
 * payOnline call gives a fresh subject.
 */
package com.belrimex.drink.util.pay;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import io.reactivex.Observable;

public class RxPay {
  
  private RxPingFragment rxPingFragment;
  
  public RxPay(AppCompatActivity activity) {
    rxPingFragment = getRxFragment(activity);
  }
  
  private RxPingFragment getRxFragment(AppCompatActivity activity) {
    RxPingFragment rxPingFragment = findRxPhotoFragment(activity);
    if (rxPingFragment == null) {
      rxPingFragment = new RxPingFragment();
      FragmentManager fragmentManager = activity.getSupportFragmentManager();
      // commitAllowingStateLoss does not run the transaction at once, so the fragment's onCreate
      // and its EventBus registration happen later.
      fragmentManager.beginTransaction()
          .add(rxPingFragment, RxPingFragment.class.getSimpleName())
          .commitAllowingStateLoss();
    }
    return rxPingFragment;
  }
  
  private RxPingFragment findRxPhotoFragment(AppCompatActivity activity) {
    return (RxPingFragment) activity.getSupportFragmentManager()
        .findFragmentByTag(RxPingFragment.class.getSimpleName());
  }
  
  /**
   * The subject is created before the request starts. A PublishSubject passes on only the values
   * sent after subscription, so subscribe to the result right away.
   */
  public Observable<Integer> payOnline(String order_id,String channel) {
    rxPingFragment.initPublishSubject();
    rxPingFragment.payOnline(order_id,channel);
    return rxPingFragment.getPublishSubject();
  }
  
  public static final int SUCCESS = 1;//支付成功
  public static final int FAIL = 0;//支付失败
  public static final int CANCEL = -1;//支付取消
  
}
