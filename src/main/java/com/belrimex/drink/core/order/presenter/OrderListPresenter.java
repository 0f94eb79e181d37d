/*
 * Drives the order list: it loads a page of orders for a status, opens the detail screen for a
 * tapped order, and turns OrderListAdapter action codes into dialogs, cancel, urge and pay
 * requests, calls or screen launches. The action branches match OrderDetailPresenter's, but
 * screens start from the view's fragment and no UpdateUiEvent is posted. Requests switch threads
 * with RxUtils, and results return through OrderListContract.View. It also declares
 * OnPhoneSelectListener, the callback both presenters pass to the view's call dialog.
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
import com.belrimex.drink.core.order.ui.OrderDetailActivity;
import com.belrimex.drink.data.bean.Order;
import com.belrimex.drink.data.bean.PayMode;
import com.belrimex.drink.data.bean.Success;
import com.belrimex.drink.data.bean.Urge;
import com.belrimex.drink.data.http.retrofit.ComConsumer;
import com.belrimex.drink.error.ComException;
import com.belrimex.drink.util.PhoneUtil;
import com.belrimex.drink.util.pay.RxPay;
import com.belrimex.drink.util.rx.CustomObserver;
import com.belrimex.drink.util.rx.RxUtils;
import com.belrimex.drink.widget.dialog.AlertDialog;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

public class OrderListPresenter extends RxPresenter<OrderListContract.View> implements OrderListContract.Presenter {

    public static final String KEY_INTENT = "INTENT";

    public static final int INTENT = 100;

    private RxPay mRxPing;

    @Override
    public void attach(OrderListContract.View view) {
        super.attach(view);
        // Needs an AppCompatActivity host, and must run before a PAY action uses mRxPing.
        mRxPing = new RxPay(((AppCompatActivity) view.getActivity()));
    }

    @Override
    public void getOrderList(int status, int pageNum) {
        // Fetches one page for the given status and pageNum and passes the orders to the view's
        // getOrderList. The CustomObserver here gets mCompositeDisposable and the view but not the
        // extra true flag the action requests use.
        mDataManager.getOrderList(status, pageNum)
                .compose(RxUtils.ioToMain())
                .subscribe(new CustomObserver<List<Order>>(mCompositeDisposable, mView) {
                    @Override
                    public void onNext(@NonNull List<Order> orders) {
                        mView.getOrderList(orders);
                    }
                });
    }

    @Override
    public void itemClick(int status, Order order) {
        // The detail screen compares "status" with order states (4/5/9), so the order's own osId goes.
        detailOrder(Integer.parseInt(order.getOsId()), order.getOId());
    }

    @Override
    public void actionOrder(int action, final Order order) {
        // Codes other than the OrderListAdapter actions do nothing here.
        switch (action) {
            case OrderListAdapter.CANCEL:
                // osId and payId must parse as integers, or a NumberFormatException ends the
                // action before any dialog shows.
                int cancel = Integer.valueOf(order.getOsId());
                int payType = Integer.valueOf(order.getPayId());
                // Status 5 never cancels; its positive button opens the call dialog and dials the
                // chosen number.
                if (cancel == 5) {
                    new AlertDialog.Builder(mView.getContext())
                            .setTitle(R.string.warm_title)
                            .setMessage("您的商品正在路上，请耐心等待\n如需取消订单，请联系客服")
                            .setNegativeButton(R.string.wait_while, null)
                            .setPositiveButton(R.string.contact_kf, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    mView.showCallDialog(order, new OnPhoneSelectListener() {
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
                    // At status 4, only pay ids 1, 2 and 6 reach a confirm dialog that calls
                    // cancelOrder; any other id is sent to the call dialog.
                    if(payType==2||payType==6||payType==1){
                        new AlertDialog.Builder(mView.getContext())
                                .setTitle(R.string.warm_title)
                                .setMessage("订单取消后，支付金额将原路返回\n（需0~3个工作日）")
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        cancelOrder(order.getOId());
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
                                        mView.showCallDialog(order, new OnPhoneSelectListener() {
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

                }else{
                    // All other statuses confirm once and then cancel.
                    new AlertDialog.Builder(mView.getContext())
                            .setTitle(R.string.warm_tip)
                            .setMessage("您确定要取消该订单吗？")
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelOrder(order.getOId());
                                }
                            })
                            .create()
                            .show();
                }
                break;
            case OrderListAdapter.APPRAISE:
                appraiseOrder(order.getOId());
                break;
            case OrderListAdapter.AGAIN:
                // Only the first line item's gId is used, so the order needs at least one item.
                againOrder(Integer.parseInt(order.getOrderList().get(0).getGId()));
                break;
            case OrderListAdapter.PAY:
                // payId must be a key of ApiConfig's pay-mode map, whose entry supplies the
                // channel handed to RxPay.
                int payId = Integer.parseInt(order.getPayId());
                pay(order, ApiConfig.getPayModeMap().get(payId).getPayChannel());
                break;
            case OrderListAdapter.CALL:
                mView.showCallDialog(order, new OnPhoneSelectListener() {
                    @Override
                    public void phone(String phone) {
                        call(phone);
                    }
                });
                break;
            case OrderListAdapter.URGE:
                urgeOrder(order.getOId(),order.getFId(),order.getEId());
                break;
        }
    }

    private  void urgeOrder(String oId,String fId,String eId) {
        // Sends the same urge request as the detail screen, with the two fixed 1 arguments; the
        // reply goes to the view's urgeOrder.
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
        // Tracked by the CustomObserver given mCompositeDisposable rather than through
        // addDisposable. The handle override only calls super.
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

    private void detailOrder(int status,String orderId) {
        // Started for a result with request code 1001, so the outcome returns to the view's
        // fragment. The extras are keyed "oId" and "status".
        Intent intent = new Intent(getView().getContext(), OrderDetailActivity.class);
        intent.putExtra("oId", orderId);
        intent.putExtra("status", status);
        mView.getFragment().startActivityForResult(intent, 1001);
    }

    private void appraiseOrder(String orderId) {
        Intent intent = new Intent(getView().getContext(), AppraiseActivity.class);
        intent.putExtra("oid", orderId);
        // Launched from the fragment rather than the activity, as againOrder below is.
        mView.getFragment().startActivity(intent);
    }

    private void againOrder(int goodId) {
        Intent intent = new Intent(getView().getContext(), ProductDetailActivity.class);
        intent.putExtra("gId", goodId);
        mView.getFragment().startActivity(intent);
    }

    private void call(String phone) {
        // Dials through PhoneUtil with the view's activity, while the screen launches in this
        // class use the fragment.
        PhoneUtil.call(mView.getActivity(), phone);
    }

    private void pay(final Order order, String payType) {
        // Follows the same payment flow as the detail screen; the Integer result goes to payResult
        // with the original Order.
        mRxPing.payOnline(order.getOId(), payType)
                .compose(RxUtils.ioToMain(mView, true))
                .subscribe(new CustomObserver<Integer>(mCompositeDisposable,mView,true){
                    @Override
                    public void onNext(@NonNull Integer integer) {
                        mView.payResult(integer, order);
                    }
                });
    }

    /**
     * The view invokes this callback with the number the user picks in the call dialog, and both
     * presenters respond by dialing it.
     */
    public interface OnPhoneSelectListener {
        void phone(String phone);
    }
}
