/*
 * Turns a server-supplied jump item into navigation. linkTo switches on the item's jump type and
 * hands it to a helper that reads se_jump_detail as a module code, a category id, a product id or
 * a web address. Destinations that need a signed-in user call isLogIn first; when no one is logged
 * in they send an explicit broadcast to the app's login receiver instead of opening the screen.
 * Category and main-tab jumps start no activity: they clear the screens above MainActivity and
 * post EventBus events so the main screen changes page. The class holds no state beyond its log
 * tag, so one instance can serve any number of calls.
 */
package com.belrimex.drink.util.link;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;

import com.belrimex.drink.R;
import com.belrimex.drink.activity.MyInvoiceActivity;
import com.belrimex.drink.activity.MyWalletActivity;
import com.belrimex.drink.activity.MyWalletSpActivity;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.core.MainActivity;
import com.belrimex.drink.core.main.ui.ArticleActivity;
import com.belrimex.drink.core.main.ui.PromotionActivity;
import com.belrimex.drink.core.mall.ui.ConfirmActivity;
import com.belrimex.drink.core.mall.ui.ProductDetailActivity;
import com.belrimex.drink.core.mall.ui.RechargeActivity;
import com.belrimex.drink.core.mall.ui.RechargeHdActivity;
import com.belrimex.drink.core.mall.ui.WeeklyBenefitsActivity;
import com.belrimex.drink.core.mine.barrel.BarrelAgreementDetailActivity;
import com.belrimex.drink.core.mine.newhb.RedBuyActivity;
import com.belrimex.drink.core.mine.ui.MyLocalActivity;
import com.belrimex.drink.core.mine.version.VersionActivity;
import com.belrimex.drink.core.order.ui.OrderActivity;
import com.belrimex.drink.core.setting.SettingActivity;
import com.belrimex.drink.core.web.WebActivity;
import com.belrimex.drink.data.bean.Awse;
import com.belrimex.drink.event.ChangePageEvent;
import com.belrimex.drink.event.GtIdEvent;
import com.belrimex.drink.widget.dialog.AlertDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 链接操作
 */

public class LinkOperator {
    private static final String TAG = "LinkOperator";
    /**
     * Type codes are compared as strings, so a jump type outside "1" to "7" does nothing at all. A
     * null type would throw NullPointerException, because a Java switch on a String dereferences
     * it. Types 5 and 6 both open the web page; 6 additionally requires login.
     */
    public void linkTo(Context context, Awse.ListBean awse) {
        switch (awse.getSe_jump_type()) {
            case "1":
                awseCommon(context, awse);
                break;
            case "2":
                awseModule(context, awse);
                break;
            case "3":
                awseProductType(context, awse);
                break;
            case "4":
                awseProduct(context, awse);
                break;
            case "5":
                awseLink(context, awse);
                break;
            case "6":
                // The broadcast names its receiver class inside this app's own package, so only
                // that receiver gets it. The requested destination is not opened, and nothing here
                // reopens it once login succeeds.
                if (!isLogIn()) {
                    Intent intent = new Intent();
                    intent.setClassName(context.getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    context.sendBroadcast(intent);
                }else {
                    awseLink(context, awse);
                }
                break;
            case "7":
                if (!isLogIn()) {
                    Intent intent = new Intent();
                    intent.setClassName(context.getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    context.sendBroadcast(intent);
                }else {
                    // Type 7 passes the raw detail string straight to the agreement screen and
                    // does no numeric parsing, unlike types 3 and 4.
                    BarrelAgreementDetailActivity.startActivity(context, awse.getSe_jump_detail());
                }
                break;
        }
    }

    /**
     * se_jump_detail is sent unchanged as the "url" extra and se_title as the "title" extra. No
     * login check is made here, so type 6 must check before calling.
     */
    private void awseLink(Context context, Awse.ListBean awse) {
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        intent.putExtra("url", awse.getSe_jump_detail());
        intent.putExtra("title", awse.getSe_title());
        context.startActivity(intent);
    }

    /**
     * The detail must be a decimal integer, for example "42" gives gId 42. A non-numeric value
     * throws NumberFormatException before any activity starts. Opening a product never requires
     * login.
     */
    private void awseProduct(Context context, Awse.ListBean awse) {
        Intent intent = new Intent();
        intent.setClass(context, ProductDetailActivity.class);
        intent.putExtra("gId", Integer.parseInt(awse.getSe_jump_detail()));
        context.startActivity(intent);
    }

    /**
     * 跳转商品类别
     * @param context 上下文
     * @param awse 跳转信息
     */
    private void awseProductType(Context context, Awse.ListBean awse) {
        // The order matters. Screens above MainActivity are cleared first, then the tab switch to
        // page 1 is posted. The category id goes last as a sticky event, so a subscriber that
        // registers after the page change still receives it. Parsing happens after the page event,
        // so a bad id still switches the tab and then throws.
        crowdOutOtherActivityOnMain(context);
        EventBus.getDefault().post(new ChangePageEvent(1));
        EventBus.getDefault().postSticky(new GtIdEvent(Integer.parseInt(awse.getSe_jump_detail())));
    }

    /**
     * Codes 201 to 215 are handled and any other code is ignored. A single Intent is reused by
     * every branch. It gets either a receiver class name for the login broadcast or a target
     * activity, never both.
     */
    private void awseModule(Context context, Awse.ListBean awse) {
        Intent intent = new Intent();
        switch (awse.getSe_jump_detail()) {
            case "201":
                if (!isLogIn()) {
                    intent.setClassName(context.getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    context.sendBroadcast(intent);
                } else {
                    intent.setClass(context, MyInvoiceActivity.class);
                    context.startActivity(intent);
                }
                break;
            case "202":
                if (!isLogIn()) {
                    intent.setClassName(context.getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    context.sendBroadcast(intent);
                } else {
                    intent.setClass(context, MyLocalActivity.class);
                    context.startActivity(intent);
                }
                break;
            case "203":
                // Unlike the neighbouring codes, the page-2 switch works without a login check.
                crowdOutOtherActivityOnMain(context);
                EventBus.getDefault().post(new ChangePageEvent(2));
                break;
            case "204":
                if (!isLogIn()) {
                    intent.setClassName(context.getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    context.sendBroadcast(intent);
                } else {
                    intent.setClass(context, SettingActivity.class);
                    context.startActivity(intent);
                }
                break;
            case "205":
                // The codes map to order status values as follows: 205 gives 1, 206 gives 4, 207
                // gives 5, 208 gives 9 and 209 gives -1. Each value is passed to OrderActivity
                // under "status".
                goOrder(context, intent, 1);
                break;
            case "206":
                goOrder(context, intent, 4);
                break;
            case "207":
                goOrder(context, intent, 5);
                break;
            case "208":
                goOrder(context, intent, 9);
                break;
            case "209":
                goOrder(context, intent, -1);
                break;
            case "210":
                intent.setClass(context, ArticleActivity.class);
                context.startActivity(intent);
                break;
            case "211":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", "优惠活动说明");
                intent.putExtra("url", "http://wechat.drinkshop.example/v1/vueactivity/explain/#/explainSpecial");
                context.startActivity(intent);
                break;
            case "212": // 常见问题
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", "常见问题");
                intent.putExtra("url", "http://wechat.drinkshop.example/v1/vueactivity/explain/#/explainquestion");
                context.startActivity(intent);
                break;
            case "213":
                // The underline and colour cover offset 8 up to the end of the text. With an
                // 8-character prefix string the text is 18 characters long, and the span from 8 to
                // 18 covers exactly the 10 appended digits. The appended digits keep the length at
                // least 10, so setSpan cannot run past the end.
                SpannableStringBuilder builder = new SpannableStringBuilder(context.getString(R.string.welcome_call_kefu));
                builder.append("4000000000");
                builder.setSpan(new UnderlineSpan(), 8, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)),
                        8, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                new AlertDialog.Builder(context)
                        .setTitle(R.string.kefu_phone)
                        .setMessage(builder)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.call_action, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // ACTION_DIAL only opens the dialer with the number filled in and
                                // places no call, so no call permission is needed. This local
                                // intent shadows the outer one, which is left untouched.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                                context.startActivity(intent);
                            }
                        })
                        .create().show();
                break;
            case "214":
                intent.setClass(context, VersionActivity.class);
                context.startActivity(intent);
                break;
            case "215":
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", "关于我们");
                intent.putExtra("url", "http://wechat.drinkshop.example/v1/vueactivity/explain/#/explainAboutUs");
                context.startActivity(intent);
                break;
        }
    }

    /**
     * The caller's Intent is filled in here, so it must arrive with neither a class nor a
     * component set. On the logged-in path the status is stored under "status".
     */
    private void goOrder(Context context, Intent intent, int o_status) {
        if (!isLogIn()) {
            intent.setClassName(context.getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
            context.sendBroadcast(intent);
        } else {
            intent.setClass(context, OrderActivity.class);
            intent.putExtra("status", o_status);
            context.startActivity(intent);
        }
    }

    /**
     * Codes 101 to 109 are handled and any other code is ignored. Codes 102, 107 and 109 open
     * their screens without checking login. Codes 104 and 105 currently take identical paths to
     * MyWalletActivity.
     */
    private void awseCommon(Context context, Awse.ListBean awse) {
        Intent intent = new Intent();
        switch (awse.getSe_jump_detail()) {
            case "101":
                if (!isLogIn()) {
                    intent.setClassName(context.getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    context.sendBroadcast(intent);
                } else {
                    intent.setClass(context, RechargeActivity.class);
                    context.startActivity(intent);
                }
                break;
            case "102":
                intent.setClass(context, PromotionActivity.class);
                context.startActivity(intent);
                break;
            case "103":
                if (!isLogIn()) {
                    intent.setClassName(context.getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    context.sendBroadcast(intent);
                } else {
                    intent.setClass(context, ConfirmActivity.class);
                    // ConfirmActivity gets the int FAST under "type". MyWalletSpActivity below gets
                    // the String "1" under the same key, so the two readers expect different
                    // types.
                    intent.putExtra("type", ConfirmActivity.FAST);
                    context.startActivity(intent);
                }
                break;
            case "104":
                if (!isLogIn()) {
                    intent.setClassName(context.getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    context.sendBroadcast(intent);
                } else {
                    intent.setClass(context, MyWalletActivity.class);
                    context.startActivity(intent);
                }
                break;
            case "105":
                if (!isLogIn()) {
                    intent.setClassName(context.getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    context.sendBroadcast(intent);
                } else {
                    intent.setClass(context, MyWalletActivity.class);
                    context.startActivity(intent);
                }
                break;
            case "106":
                if (!isLogIn()) {
                    intent.setClassName(context.getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    context.sendBroadcast(intent);
                } else {
                    intent.setClass(context, MyWalletSpActivity.class);
                    // The value is the String "1", not an int.
                    intent.putExtra("type", "1");
                    context.startActivity(intent);
                }
                break;
            case "107":
                intent.setClass(context, RedBuyActivity.class);
                context.startActivity(intent);
                break;
            case "108":
                if (!isLogIn()) {
                    intent.setClassName(context.getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    context.sendBroadcast(intent);
                } else {
                    intent.setClass(context, RechargeHdActivity.class);
                    context.startActivity(intent);
                }
                break;
            case "109":
                intent.setClass(context, WeeklyBenefitsActivity.class);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Login is read on every call from the app-wide user object held by MyApp, so a login that
     * happens between two jumps takes effect at once.
     */
    private boolean isLogIn() {
        return MyApp.getInstance().getUser_2().getData().isLogIn();
    }

    /**
     * 挤出其它Activity在主Activity上面的Activity
     */
    private void crowdOutOtherActivityOnMain(Context context) {
        // When the caller is MainActivity itself, nothing is finished. Otherwise MyApp is asked to
        // close the activities stacked on MainActivity, so the events posted next reach a main
        // screen that is in the foreground.
        Log.d(TAG, "crowdOutOtherActivityOnMain: " + context);
        if (!(context instanceof MainActivity)) {
            MyApp.getInstance().finishActivitiesOnActivity(MainActivity.class);
        }
    }
}
