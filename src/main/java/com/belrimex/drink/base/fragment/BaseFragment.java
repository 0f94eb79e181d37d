/*
 * Base fragment that fetches the shared DataManager in onCreate, builds its root view through
 * xUtils injection, and binds ButterKnife fields to that view in onViewCreated. In onDestroy it
 * unbinds them and registers itself with the application's reference watcher. Loading indicators
 * are delegated to the host activity as a BaseActivity. Errors appear as a Snackbar whose action
 * comes from the ComException. Login requests go out as a broadcast addressed by class name.
 */
package com.belrimex.drink.base.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrimex.drink.R;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.data.DataManager;
import com.belrimex.drink.error.ComException;
import com.renvevex.snackbar.Snackbar;

import org.xutils.x;

public class BaseFragment extends Fragment implements BaseView
{
    /**
     * Assigned in onCreate from the application, so it is null before then.
     */
    protected DataManager mDataManager;
    /**
     * Created in onViewCreated and released in onDestroy.
     */
    private Unbinder binder;

    @SuppressWarnings({"Unused", "WeakerAccess"})
    public MyApp getApp()
    {
        return ((MyApp) getActivity().getApplication());
    }

    @SuppressWarnings({"Unused", "WeakerAccess"})
    public int getBarHeight()
    {
        // Stays 0 below API 21 or when the platform has no such dimen, since getIdentifier returns
        // 0 for a missing resource.
        int result = 0;
        if (Build.VERSION.SDK_INT >= 21)
        {
            int resourceId = getResources().getIdentifier
                (
                    "status_bar_height",
                    "dimen",
                    "android"
                );
            if (resourceId > 0)
            {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so subclasses can use mDataManager from their own onCreate
        // onward.
        mDataManager = getApp().getDataManager();
    }

    @Nullable
    @Override
    public View onCreateView
        (
                LayoutInflater inflater,
                @Nullable ViewGroup container,
                @Nullable Bundle savedInstanceState
        )
    {
        // xUtils creates and injects the layout for this fragment, and the view it returns is what
        // onViewCreated later binds.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated
            (
                    @NonNull View view,
                    @Nullable Bundle savedInstanceState
            )
    {
        super.onViewCreated(view, savedInstanceState);
        // Binds only once the view exists, so the ButterKnife fields point into this fragment's
        // own layout.
        binder = ButterKnife.bind(this, view);
    }

    @SuppressWarnings({"Unused", "WeakerAccess"})
    @ColorInt
    public int getColor(@ColorRes int colorId)
    {
        return ContextCompat.getColor(getContext(), colorId);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Registered after destruction, so the watcher can report this fragment if it is still
        // referenced later.
        MyApp.getRefWatcher(getActivity()).watch(this);
        binder.unbind();
    }

    @Override
    public void showLoad()
    {
        ((BaseActivity) getActivity()).showLoad();
    }

    @Override
    public void dismissLoad(boolean success, String content)
    {
    }

    /**
     * Final, so every subclass shows the action loader through the host activity.
     */
    @Override
    public final void showActionLoad()
    {
        ((BaseActivity) getActivity()).showActionLoad();
    }

    @Override
    public void dismissLoad()
    {
        ((BaseActivity) getActivity()).dismissLoad();
    }

    @Override
    public final void dismissActionLoad()
    {
        ((BaseActivity) getActivity()).dismissActionLoad();
    }

    //**************************************
    //
    //<editor-fold desc="异常">
    //
    //**************************************

    @Override
    public void onTakeException(@NonNull ComException e)
    {
        // Forwards with the re-login flag set to false; the two-argument form does not read the
        // flag and only shows the message.
        onTakeException(false, e);
    }

    @Override
    public void onTakeException(boolean reLogInNTit, @NonNull ComException e)
    {
        toastMag(e);
    }

    @Override
    public void reLogin()
    {
        // With no host activity there is no context to send from, so nothing is sent.
        if (null != getActivity())
        {
            Intent intent = new Intent();
            // An explicit intent naming the receiver class inside the app's own package, so only
            // that receiver gets it.
            intent.setClassName
            (
                getActivity().getPackageName(),
                "com.belrimex.drink.receiver.LogInReceiver"
            );
            getActivity().sendBroadcast(intent);
        }
    }

    public final void toastMag(final ComException e)
    {
        View view = getView();
        if (null == view)
        {
            // Falls back to the window's decor view when the fragment has no view, before
            // onCreateView or after its view is destroyed.
            view = getActivity().getWindow().getDecorView();
        }
        Snackbar.make
        (
            view,
            e.getMessage(),
            0
        ).setAction
        (
            null == e.getActionName() ? getString(R.string.i_know) : e.getActionName(),
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The action runs the exception's listener only when one is set.
                    if (null != e.getListener())
                    {
                        e.getListener().errorAction();
                    }
                }
            }
        ).show();
    }

    public final void toastMsg(String msg)
    {
        // Wraps the plain text in a ComException so it goes through the same Snackbar path.
        ComException e = new ComException(msg);
        toastMag(e);
    }

    //</editor-fold>

    //**************************************
    //
    //<editor-fold desc="登录">
    //
    //**************************************

    @SuppressWarnings("unused")
    public void goLogin()
    {
        // A BaseActivity host handles login itself; other hosts broadcast to the login receiver
        // only when the user is not logged in.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).goLogin();
        } else {
            if (!MyApp.getInstance().getUser_2().getData().isLogIn()) {
                Intent intent = new Intent();
                intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                getActivity().sendBroadcast(intent);
            } else {
                // Otherwise a short toast tells the user they are already logged in and can log
                // out to log in again.
                Toast.makeText(getActivity(),"您已登录，可在退出账户，重新登录！",Toast.LENGTH_SHORT).show();
            }
        }
    }

    //</editor-fold>

}
