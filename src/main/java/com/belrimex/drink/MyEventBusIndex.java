/*
 * Maps each subscribing screen class to its event handler methods, so EventBus can look them up
 * from this table instead of scanning classes by reflection. The static initializer fills the map
 * once when the class is loaded, and getSubscriberInfo only reads it afterwards. Each entry names
 * a handler method and its event type, and may also give the delivery thread, priority and sticky
 * flag. Entries that omit these get EventBus defaults: delivery on the posting thread, priority
 * zero and no stickiness. Handler names and parameter types must match the real methods, since
 * EventBus resolves them by name when a subscriber registers.
 */
package com.belrimex.drink;

import com.belrimex.drink.activity.MyInvoiceFreightActivity;
import com.belrimex.drink.activity.MyWalletActivity;
import com.belrimex.drink.core.MainActivity;
import com.belrimex.drink.core.main.ui.MainFragment;
import com.belrimex.drink.core.mall.ui.ChangePayActivity;
import com.belrimex.drink.core.mall.ui.ConfirmActivity;
import com.belrimex.drink.core.mall.ui.ProductDetailActivity;
import com.belrimex.drink.core.mall.ui.ProfitActivity;
import com.belrimex.drink.core.mall.ui.ProfitMoneyFragment;
import com.belrimex.drink.core.mall.ui.RechargeDetailActivity;
import com.belrimex.drink.core.mall.ui.RechargeHdActivity;
import com.belrimex.drink.core.mall.ui.RechargeHdFragment;
import com.belrimex.drink.core.mall.ui.RechargeMoneyFragment;
import com.belrimex.drink.core.mall.ui.ShoppingFragment;
import com.belrimex.drink.core.mine.barrel.MyBarrelListActivity;
import com.belrimex.drink.core.mine.ui.MineFragment;
import com.belrimex.drink.core.mine.ui.MyFragment;
import com.belrimex.drink.core.order.ui.OrderDetailActivity;
import com.belrimex.drink.core.order.ui.OrderListFragment;
import com.belrimex.drink.data.bean.Address;
import com.belrimex.drink.data.bean.PayMode;
import com.belrimex.drink.data.bean.RegPro;
import com.belrimex.drink.data.bean.Service;
import com.belrimex.drink.event.CancelAgreementEvent;
import com.belrimex.drink.event.ChangePageEvent;
import com.belrimex.drink.event.GtIdEvent;
import com.belrimex.drink.event.LoginSuccessEvent;
import com.belrimex.drink.event.MessageEvent;
import com.belrimex.drink.event.OrderActionEvent;
import com.belrimex.drink.event.RechargeEvent;
import com.belrimex.drink.event.SiteMessageEvent;
import com.belrimex.drink.event.UpdateUiEvent;
import com.belrimex.drink.util.pay.PayStateEvent;
import com.belrimex.drink.util.pay.RxPingFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * event bus
 */
public class MyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class with one entry per class, so a second putIndex for the same class
     * would replace the first rather than merge methods.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Filled only inside this static block; class initialization completes before any lookup,
        // so the map is complete before getSubscriberInfo can read it.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag tells EventBus to also check the subscriber's superclasses for indexed
        // handlers. The string must match the method name exactly, including its leading capital
        // letter.
        putIndex(new SimpleSubscriberInfo(OrderListFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("OnOrderActionEvent", OrderActionEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(RechargeHdFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class),
        }));

        // ThreadMode.MAIN makes EventBus deliver the payment state on the Android main thread,
        // whatever thread posted it, so the handler can touch views.
        putIndex(new SimpleSubscriberInfo(MyInvoiceFreightActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventBusCome", PayStateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(RechargeDetailActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onChangeAddressEvent", Address.class),
        }));

        // A class that receives several event types needs one SubscriberMethodInfo line for each
        // handler.
        putIndex(new SimpleSubscriberInfo(ProfitMoneyFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onChangeAddressEvent", Address.class),
                new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class),
        }));

        // The five-argument form gives posting-thread delivery, priority 0 and sticky true, so on
        // registration the fragment also receives the latest GtIdEvent sent with postSticky, if
        // there is one.
        putIndex(new SimpleSubscriberInfo(ShoppingFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onMessageEvent", MessageEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onChangePagerEvent", GtIdEvent.class, ThreadMode.POSTING, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(MyBarrelListActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onCancelAgreementEvent", CancelAgreementEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(RechargeHdActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(ProfitActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(OrderDetailActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onOrderActionEvent", OrderActionEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(RechargeMoneyFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onRechargeEvent", RechargeEvent.class),
        }));

        // Four event types are handled here; only MessageEvent is forced onto the main thread, and
        // the others run on whichever thread posted them.
        putIndex(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class),
                new SubscriberMethodInfo("onChangePageEvent", ChangePageEvent.class),
                new SubscriberMethodInfo("onSiteMessageEvent", SiteMessageEvent.class),
                new SubscriberMethodInfo("onMessageEvent", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ChangePayActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onRechargeEvent", RechargeEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(MineFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onUpdateInfoEvent", UpdateUiEvent.class),
                new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(MyFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onUpdateInfoEvent", UpdateUiEvent.class),
                new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class),
                new SubscriberMethodInfo("onMessageEvent", MessageEvent.class, ThreadMode.MAIN),
        }));

        // RegPro is delivered sticky, like GtIdEvent above, so a payload posted before this
        // fragment registers still reaches onRegEvent.
        putIndex(new SimpleSubscriberInfo(MainFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onMessageEvent", MessageEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onRegEvent", RegPro.class, ThreadMode.POSTING, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(RxPingFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventBusCome", PayStateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MyWalletActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onRechargeEvent", RechargeEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(ProductDetailActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class),
        }));

        // The index stores the nested Service.DataBean class object, so the handler's parameter
        // must be exactly that nested type for the name lookup to succeed.
        putIndex(new SimpleSubscriberInfo(ConfirmActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onPayModeChangeEvent", PayMode.class),
                new SubscriberMethodInfo("onAddressChangeEvent", Address.class),
                new SubscriberMethodInfo("onRechargeEvent", RechargeEvent.class),
                new SubscriberMethodInfo("onStationChangeEvent", Service.DataBean.class),
        }));

    }

    /**
     * Keys the entry by the class recorded inside the info object, so the map key and the
     * subscriber class always agree.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this for each class it examines during registration. A null return for a
     * class not listed here makes EventBus fall back to finding that class's handlers by
     * reflection.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Both branches amount to returning the map lookup unchanged.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
