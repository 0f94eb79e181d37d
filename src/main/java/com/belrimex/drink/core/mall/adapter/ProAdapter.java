/*
 * Lists promotions in a selection popup and marks each as joinable or not for the current client
 * and order total. onBind sets the selection icon and name, then showInfo fills the discount and
 * threshold texts and picks a type label and badge background. showItem uses the canJoin result to
 * decide whether the row is enabled. Both read the client's order counts from clientInfo, and
 * canJoin also compares totalPrice, which setTotalMoney replaces.
 */
package com.belrimex.drink.core.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.data.bean.ClientInfoN;
import com.belrimex.drink.data.bean.Product;
import com.belrimex.drink.widget.popupwindow.adapter.NewSelectAdapter;

import java.util.List;

public class ProAdapter extends NewSelectAdapter<Product.DataBean.ProListBean>{

    /**
     * Source of the client's order counts, which decide new-user eligibility.
     */
    private ClientInfoN clientInfo;
    /**
     * Order amount compared against each promotion's minimum in canJoin.
     */
    private float totalPrice;

    public ProAdapter(ClientInfoN clientInfo, float totalPrice, List<Product.DataBean.ProListBean> list) {
        super(list);
        this.clientInfo = clientInfo;
        this.totalPrice = totalPrice;
    }

    /**
     * Takes effect only when rows are bound again, since canJoin reads it during binding.
     */
    public void setTotalMoney(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, Product.DataBean.ProListBean data, int position) {
        // The selection icon is set first; showInfo may then overwrite it with the X icon when the
        // promotion cannot be joined.
        if (data.isSelect()) {
            ((ViewHolder) holder).iv_select.setImageResource(R.drawable.ic_vec_selected);
            setPositionSelect(position);
        } else {
            ((ViewHolder) holder).iv_select.setImageResource(R.drawable.ic_vec_unselect);
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_name.setText(data.getPName());

        showInfo(viewHolder, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ProAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyadapter_activitys_popup, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_type, tv_name, tv_canJoin;
        ImageView iv_select;
        //tv_red 满减或有折扣时显示的减免金额
        TextView tv_discount, tv_conditional;//tv_conditional 需满M元可减免N元 显示的M元(这里tv_discount为N元)

        public ViewHolder(View itemView) {
            super(itemView);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_canJoin = itemView.findViewById(R.id.tv_canJoin);
            iv_select = itemView.findViewById(R.id.iv_select);

            tv_discount = itemView.findViewById(R.id.tv_red);
            tv_conditional = itemView.findViewById(R.id.tv_conditional);
        }

    }

    private void showInfo(ProAdapter.ViewHolder holder, Product.DataBean.ProListBean info) {
        holder.tv_discount.setText("立减" + info.getDiscount() + "元");
        holder.tv_conditional.setText("满¥" + info.getConditional());
        // Types without a case (for example 26) show no type label and no background.
        switch (info.getPType()) {
            case Product.DataBean.ProListBean.Type.ONE:
                showItem(holder, "降价", canJoin(info), info);
                holder.tv_canJoin.setBackgroundResource(R.drawable.bg_pro_one);
                break;
            case Product.DataBean.ProListBean.Type.MUCH:
                showItem(holder, "折扣", canJoin(info), info);
                holder.tv_canJoin.setBackgroundResource(R.drawable.bg_pro_much);
                break;
            case Product.DataBean.ProListBean.Type.SECOND_HALF:
                showItem(holder, "半价", canJoin(info), info);
                holder.tv_canJoin.setBackgroundResource(R.drawable.bg_pro_second_half);
                break;
            case Product.DataBean.ProListBean.Type.FULL_CUT:
                showItem(holder, "满减", canJoin(info), info);
                holder.tv_canJoin.setBackgroundResource(R.drawable.bg_pro_full_cut);
                break;
            case Product.DataBean.ProListBean.Type.GIFT:
                showItem(holder, "买赠", canJoin(info), info);
                holder.tv_canJoin.setBackgroundResource(R.drawable.bg_pro_gift);
                break;
            case Product.DataBean.ProListBean.Type.GROUP:
                showItem(holder, "组合", canJoin(info), info);
                holder.tv_canJoin.setBackgroundResource(R.drawable.bg_pro_group);
                break;
            default:
                showItem(holder, "", canJoin(info), info);
                // Resource 0 clears any background left on a recycled row.
                holder.tv_canJoin.setBackgroundResource(0);
                break;
        }

    }

    /**
     * A non-empty canJoin result becomes the row text and disables the row with the X icon. An
     * empty result enables the row and labels it for new users only when the promotion is
     * new-client-only and the client has no orders at all.
     */
    private void showItem(ProAdapter.ViewHolder holder, String tv_type, String canJoin, Product.DataBean.ProListBean bean) {
        holder.tv_type.setText(tv_type);
        if (!TextUtils.isEmpty(canJoin)) {
            holder.tv_canJoin.setText(canJoin);
            holder.iv_select.setImageResource(R.drawable.ic_vec_x);
            holder.itemView.setEnabled(false);
        } else {
            boolean newUser = bean.getNewClient().equals("1");
            // Total orders is the sum of five status counts; the first two arrive as strings and
            // are parsed, so a non-numeric value throws NumberFormatException.
            int orderAllNumber = Integer.parseInt(clientInfo.getOrderStatus().getNewX()) +
                    Integer.parseInt(clientInfo.getOrderStatus().getPay()) +
                    clientInfo.getOrderStatus().getAccept() +
                    clientInfo.getOrderStatus().getArrived() +
                    clientInfo.getOrderStatus().getRate();
            String nr = newUser && orderAllNumber == 0 ? "新用户专享" : "不限制新老用户";
            holder.tv_canJoin.setText(nr);
            holder.itemView.setEnabled(true);
        }
    }

    /**
     * Returns the reasons the client cannot join, joined with " | ", or an empty string when the
     * client can join. Closed and full promotions return at once with a single reason. Example:
     * newClient "1", a client with 2 orders, totalPrice 50 and conditional "80" give "新用户专享 | 需满
     * ¥80元".
     */
    private String canJoin(Product.DataBean.ProListBean info) {
        StringBuilder sb = new StringBuilder();
        //display = 0 即是活动已关闭 是不能参加的
        if (info.getDisplay() == 0) {
            sb.append("活动已关闭");
            return sb.toString();
        }
        //当limit = 1(限制参与人数) && limit_num = 0(活动限制人数为0) 时,不能参加
        if (info.getLimit() != 0 && info.getLimit_num() == 0) {
            sb.append("参与活动人数已满");
            return sb.toString();
        }
        //活动限制为新用户 && 我的总订单数为零时 可参加活动
        boolean newUser = info.getNewClient().equals("1");

        // True only for a new-client promotion when the client already has orders, which excludes
        // the client.
        if (newUser && Integer.parseInt(clientInfo.getOrderStatus().getNewX()) +
                Integer.parseInt(clientInfo.getOrderStatus().getPay()) +
                clientInfo.getOrderStatus().getAccept() +
                clientInfo.getOrderStatus().getArrived() +
                clientInfo.getOrderStatus().getRate() != 0) {
            if (sb.length() != 0) {
                sb.append(" | ");
            }
            sb.append("新用户专享");
        }

        //不满足最低订单金额不能参加
        if (totalPrice < Float.parseFloat(info.getConditional())) {
            if (sb.length() != 0) {
                sb.append(" | ");
            }
            sb.append("需满 ¥");
            sb.append(info.getConditional());
            sb.append("元");
        }
        return sb.toString();
    }

}
