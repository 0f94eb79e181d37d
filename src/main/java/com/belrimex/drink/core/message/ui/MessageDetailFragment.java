/*
 * Shows one site message passed in through newInstance as a Parcelable argument. A link row, when
 * shown, copies the message's jump fields to LinkOperator. Views are looked up in onViewCreated
 * and filled in onActivityCreated, which runs later, so the message is read only once its views
 * exist.
 */
package com.belrimex.drink.core.message.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.base.fragment.RxFragment;
import com.belrimex.drink.data.bean.Awse;
import com.belrimex.drink.data.bean.SiteMessage;
import com.belrimex.drink.util.link.LinkOperator;

public class MessageDetailFragment extends RxFragment {
    private final static String KEY_MSG = "MSG";
    private SiteMessage.ListBean mMsg;

    private LinearLayout click_url;
    private TextView tv_title;
    private TextView tv_content;

    private LinkOperator mOperator;

    public static MessageDetailFragment newInstance(SiteMessage.ListBean bean){
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_MSG,bean);
        MessageDetailFragment fragment = new MessageDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_detail,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTouchBack(view);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        click_url = (LinearLayout) view.findViewById(R.id.click_url);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the argument is null, the title, content and link row stay as inflated.
        mMsg = getArguments().getParcelable(KEY_MSG);
        mOperator = new LinkOperator();
        if (mMsg != null) {
            tv_title.setText(mMsg.getTitle());
            tv_content.setText(mMsg.getContent());
            // The link row shows when a jump type is present, but type "5" also needs a non-empty
            // jump value. Example: type "5" with an empty value hides the row, while type "3" with
            // an empty value still shows it.
            if (!TextUtils.isEmpty(mMsg.getJump_type()) && (!mMsg.getJump_type().equals("5") || !TextUtils.isEmpty(mMsg.getJump_value()))) {
                click_url.setVisibility(View.VISIBLE);
                click_url.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // LinkOperator takes an Awse.ListBean, so the message's jump type, jump
                        // value and title are copied into a new one on each click.
                        Awse.ListBean bean = new Awse.ListBean();
                        bean.setSe_jump_type(mMsg.getJump_type());
                        bean.setSe_jump_detail(mMsg.getJump_value());
                        bean.setSe_title(mMsg.getTitle());
                        mOperator.linkTo(getContext(), bean);
                    }
                });
            } else {
                click_url.setVisibility(View.GONE);
            }
        }
    }
}
