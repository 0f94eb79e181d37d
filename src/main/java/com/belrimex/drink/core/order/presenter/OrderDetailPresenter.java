/*
 * Drives the order detail screen: it loads one order, runs a per-second countdown, fetches a red
 * packet to share, and turns OrderListAdapter action codes into dialogs, requests, payments, calls
 * or screen launches. Network and payment streams are switched with RxUtils and tracked through
 * addDisposable or the shared mCompositeDisposable. Request results go back to the view through
 * OrderDetailContract.View. attach must run before any PAY action, because it builds the RxPay
 * helper from the view's activity.
 */
package com.belrimex.drink.core.order.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.belrimex.drink.R;
import com.belrimex.drink.activity.AppraiseActivity;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.presenter.RxPresenter;
import com.belrimex.drink.core.mall.ui.ProductDetailActivity;
import com.belrimex.drink.core.order.adapter.OrderListAdapter;
import com.belrimex.drink.data.bean.BigRedPacketBean;
import com.belrimex.drink.data.bean.OrderDetail;
import com.belrimex.drink.data.bean.PayMode;
import com.belrimex.drink.data.bean.Success;
import com.belrimex.drink.data.bean.Urge;
import com.belrimex.drink.data.http.retrofit.ComConsumer;
import com.belrimex.drink.error.ComException;
import com.belrimex.drink.event.UpdateUiEvent;
import com.belrimex.drink.util.PhoneUtil;
import com.belrimex.drink.util.pay.RxPay;
import com.belrimex.drink.util.rx.CustomObserver;
import com.belrimex.drink.util.rx.RxUtils;
import com.belrimex.drink.widget.dialog.AlertDialog;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailPresenter extends RxPresenter<OrderDetailContract.View> implements OrderDetailContract.Presenter {

    /**
     * Built in attach because it needs the view's activity, so attach must run before any pay
     * action (PAY).
     */
    private RxPay mRxPing;

    @Override
    public void attach(OrderDetailContract.View view) {
        super.attach(view);
        // The cast requires the view's activity to be an AppCompatActivity; any other host makes
        // attach throw ClassCastException.
        mRxPing = new RxPay(((AppCompatActivity) view.getActivity()));
    }

    @Override
    public void getOrderDetail(String oId) {
        // Loads the order by id and passes it to the view's getOrderDetail. Errors go to
        // ComConsumer with the view, so getOrderDetail is not called on failure.
        addDisposable(mDataManager.getOrderDetail(oId)
                .compose(RxUtils.ioToMain(mView))
                .subscribe(new Consumer<OrderDetail>() {
                    @Override
                    public void accept(@NonNull OrderDetail order) throws Exception {
                        mView.getOrderDetail(order);
                    }
                }, new ComConsumer(mView)));
    }



    @Override
    public void countDown(final int time) {
        // Emits one tick per second, starting after a one-second wait. take(time) stops after time
        // ticks, and the map turns tick n into time - n - 1, so time 3 yields 2, 1, 0 and ends at
        // zero. Time 0 emits nothing, and a negative time makes take throw
        // IllegalArgumentException.
        addDisposable(Observable.interval(1, TimeUnit.SECONDS)
                .take(time)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(@NonNull Long aLong) throws Exception {
                        return (int) (time - aLong - 1);
                    }
                }).compose(RxUtils.ioToMain())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer integer) throws Exception {
                        mView.countDown(integer);
                    }
                }));
    }

    @Override
    public void actionOrder(int action, final OrderDetail orderDetail) {
        // Posted before the switch, so it goes out for every action code, including codes no case
        // matches and cancel dialogs the user dismisses.
        EventBus.getDefault().post(new UpdateUiEvent());
        switch (action) {
            case OrderListAdapter.CANCEL:
                // Both ids must parse as integers, or Integer.valueOf throws NumberFormatException
                // before any dialog shows.
                int cancel = Integer.valueOf(orderDetail.getOsId());
                int payType = Integer.valueOf(orderDetail.getPayId());
                // Status 5 offers no cancel: the positive button only opens the call dialog, and
                // the number picked there is dialed.
                if (cancel == 5) {
                    new AlertDialog.Builder(mView.getContext())
                            .setTitle(R.string.warm_title)
                            .setMessage("您的商品正在路上，请耐心等待\n如需取消订单，请联系客服")
                            .setNegativeButton(R.string.wait_while, null)
                            .setPositiveButton(R.string.contact_kf, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    mView.showCallDialog(orderDetail, new OrderListPresenter.OnPhoneSelectListener() {
                                        @Override
                                        public void phone(String phone) {
                                            call(phone);
                                        }
                                    });
                                }
                            })
                            .create()
                            .show();
                } else if(cancel == 4){
                    // At status 4 the pay id decides the dialog. Ids 1, 2 and 6 get a confirm
                    // dialog that cancels the order on the server; any other id only leads to the
                    // call dialog.
                    if(payType==2||payType==6||payType==1){
                        new AlertDialog.Builder(mView.getContext())
                                .setTitle(R.string.warm_title)
                                .setMessage("订单取消后，支付金额将原路返回\n（需0~3个工作日）")
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        cancelOrder(orderDetail.getOId());
                                    }
                                })
                                .create()
                                .show();
                    }else{
                        new AlertDialog.Builder(mView.getContext())
                                .setTitle(R.string.warm_title)
                                .setMessage("在线支付订单请联系客服退款")
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.contact_kf, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mView.showCallDialog(orderDetail, new OrderListPresenter.OnPhoneSelectListener() {
                                            @Override
                                            public void phone(String phone) {
                                                call(phone);
                                            }
                                        });
                                    }
                                })
                                .create()
                                .show();
                    }

                }else {
                    // Every other status gets a plain confirmation, and cancelOrder runs only
                    // after the positive button is pressed.
                    new AlertDialog.Builder(mView.getContext())
                            .setTitle(R.string.warm_tip)
                            .setMessage("您确定要取消该订单吗？")
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelOrder(orderDetail.getOId());
                                }
                            })
                            .create()
                            .show();
                }
                break;
            case OrderListAdapter.APPRAISE:
                appraiseOrder(orderDetail.getOId());
                break;
            case OrderListAdapter.AGAIN:
                // Reopens the product page for the first line item only, so the order must hold at
                // least one item and that item's gId must parse as an int.
                againOrder(Integer.parseInt(orderDetail.getOrderList().get(0).getGId()));
                break;
            case OrderListAdapter.PAY:
                // The pay id must parse and be a key in ApiConfig's pay-mode map; the PayMode
                // found there supplies the channel passed to RxPay.
                int payId = Integer.parseInt(orderDetail.getPayId());
                pay(orderDetail, ApiConfig.getPayModeMap().get(payId).getPayChannel());
                break;
            case OrderListAdapter.CALL:
                mView.showCallDialog(orderDetail, new OrderListPresenter.OnPhoneSelectListener() {
                    @Override
                    public void phone(String phone) {
                        call(phone);
                    }
                });
                break;
            case OrderListAdapter.URGE:
                // Urges with the order's oId, fId and eId.
                urgeOrder(orderDetail.getOId(), orderDetail.getFId(), orderDetail.getEId());
                break;
        }
    }

    @Override
    public void shareOrderRedPacket(String orderId) {
        // Requests the red packet for the order and hands it to the view's shareOrderRedPacket.
        // Errors go to ComConsumer built with true, as in the urge request.
        addDisposable((mDataManager.shareOrderRedPacket(orderId)
                .compose(RxUtils.<BigRedPacketBean>ioToMain())
                .subscribe(new Consumer<BigRedPacketBean>() {
                    @Override
                    public void accept(BigRedPacketBean bigRedPacketBean) throws Exception {
                        mView.shareOrderRedPacket(bigRedPacketBean);
                    }
                }, new ComConsumer(mView, true))));
    }

    private  void urgeOrder(String oId,String fId,String eId) {
        // The two 1 arguments are the same for every urge request, and the Urge reply goes
        // straight to the view's urgeOrder.
        addDisposable(mDataManager.urgeOrder(oId,1,1,fId,eId)
                .compose(RxUtils.ioToMain(mView, true))
                .subscribe(new Consumer<Urge>() {
                    @Override
                    public void accept(@NonNull Urge urge) throws Exception {
                        mView.urgeOrder(urge);
                    }
                }, new ComConsumer(mView, true)));
    }



    private void cancelOrder(String orderId) {
        // Not wrapped in addDisposable; instead the CustomObserver is given mCompositeDisposable
        // and the view. The handle override only calls super, so error handling is
        // CustomObserver's own.
        mDataManager.cancelOrder(orderId)
                .compose(RxUtils.ioToMain(mView, true))
                .subscribe(new CustomObserver<Success>(mCompositeDisposable,mView,true) {
                    @Override
                    public void onNext(@NonNull Success success) {
                        mView.cancelResult(success);
                    }

                    @Override
                    public void handle(@NonNull ComException e) {
                        super.handle(e);
                    }
                });
    }

    private void appraiseOrder(String orderId) {
        // Both AppraiseActivity and ProductDetailActivity start from the view's activity. The
        // extra keys, "oid" here and "gId" below, must match what those screens read.
        Intent intent = new Intent(getView().getContext(), AppraiseActivity.class);
        intent.putExtra("oid", orderId);
        mView.getActivity().startActivity(intent);
    }

    private void againOrder(int goodId) {
        Intent intent = new Intent(getView().getContext(), ProductDetailActivity.class);
        // gId is put as an int extra, parsed from the item's string id in actionOrder.
        intent.putExtra("gId", goodId);
        mView.getActivity().startActivity(intent);
    }

    private void call(String phone) {
        // Dials through PhoneUtil with the view's activity, for numbers chosen in the call dialog.
        PhoneUtil.call(mView.getActivity(), phone);
    }

    private void pay(final OrderDetail orderDetail, String payType) {
        // Starts online payment for the order on the given channel. The Integer result is passed
        // to payResult together with the same OrderDetail.
        mRxPing.payOnline(orderDetail.getOId(), payType)
                .compose(RxUtils.ioToMain(mView, true))
                .subscribe(new CustomObserver<Integer>(mCompositeDisposable,mView,true){
                    @Override
                    public void onNext(@NonNull Integer integer) {
                        mView.payResult(integer, orderDetail);
                    }
                });
    }
}
