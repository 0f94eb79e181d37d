/*
 * Shows a list of Article items in a RecyclerView. onCreate inflates one row layout per holder.
 * onBind then fills that row's image, title, description and date from the article at the same
 * position in the inherited list.
 */
package com.belrimex.drink.core.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.recyadapter.EnBaseRecyAdapter;
import com.belrimex.drink.base.recyadapter.TailRecyAdapter;
import com.belrimex.drink.data.bean.Article;
import com.belrimex.drink.util.XImageUtils;

import java.util.List;

public class ArticleRecyAdapter3 extends TailRecyAdapter<Article> {
    public ArticleRecyAdapter3(List<Article> list) {
        super(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the row's layout parameters are resolved against it.
        return new DefaultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyadapter_article, parent, false));
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position) {
        // This cast holds only because onCreate returns a DefaultViewHolder for every view type.
        DefaultViewHolder vh = (DefaultViewHolder) holder;
        // ApiConfig joins the stored photo path into a URL, using the argument 480, and
        // XImageUtils loads that URL into the image view.
        XImageUtils.display(vh.iv_pic, ApiConfig.jointPhotoUrl(list.get(position).getAl_photo(),480));
        vh.tv_title.setText(list.get(position).getAl_title());
        vh.tv_body.setText(list.get(position).getAl_desc());
        vh.tv_date.setText(list.get(position).getAl_date());
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter. Its child views
     * are found once here and reused on every bind instead of being searched for again.
     */
    class DefaultViewHolder extends EnBaseRecyAdapter<Article>.EnViewHolder {
        private ImageView iv_pic;
        private TextView tv_title;
        private TextView tv_body;
        private TextView tv_date;

        DefaultViewHolder(View view) {
            super(view);
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_body = (TextView) view.findViewById(R.id.tv_body);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
        }
    }
}
